/*
 * Device stand-in for the booking office's card reader (there is none here): each issue command
 * writes a new card, a line "serial ticket-type value" added to a file, and is answered OK with the
 * card's serial number; other commands are answered OK. Its ticket box holds the stock of blank
 * cards (the file's lines count those taken): an empty box is answered NO_CARD, a file that cannot
 * be written an error, and a stopped reader gives no answer (null).
 */
package standin;

import com.nordano.afc.bom.hardware.com.CardReader;
import com.nordano.afc.bom.hardware.com.ICommand;
import com.nordano.afc.bom.hardware.com.ICommandAck;
import com.nordano.afc.bom.sell.thread.CardSellThread;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.Collections;

import org.apache.commons.io.FileUtils;

public class CardReaderStandIn extends CardReader {

	private final File cards;

	private final int stock;

	/**
	 * Volatile because stop() and start() may be called from a thread other than the one sending
	 * commands.
	 */
	private volatile boolean stopped;

	public CardReaderStandIn(String cards, int stock) {
		this.cards = new File(cards);
		this.stock = stock;
	}

	/**
	 * Synchronized so that two issues cannot read the same line count and write the same serial.
	 */
	@Override
	public synchronized ICommandAck sendCommand(final ICommand command) {
		// A stopped reader answers nothing, and the sale reports a timeout with no card issued.
		if (stopped) {
			return null;
		}
		Ack ack = new Ack(command.getCommandCode());
		if (command instanceof CardSellThread.IssueCommand) {
			CardSellThread.IssueCommand issue = (CardSellThread.IssueCommand) command;
			try {
				// The serial is one more than the lines written: after 999 lines the next card is
				// 1000, and an absent file starts at 1. A folder at this path makes the read
				// throw, which is answered with code 1.
				long serial = cards.exists() ? FileUtils.readLines(cards, StandardCharsets.UTF_8).size() + 1 : 1;
				// A serial equal to the stock is still issued; only serials past it are answered
				// NO_CARD.
				if (serial > stock) {
					ack.setAckCode(CardSellThread.NO_CARD);
					return ack;
				}
				FileUtils.writeLines(cards, "UTF-8",
						Collections.singletonList(String.format("%08d %d %d", serial, issue.ticketType, issue.value)), true);
				// The data is the serial as eight ASCII digits, e.g. 00000003, the card id that
				// the transactions carry.
				ack.setData(String.format("%08d", serial).getBytes(StandardCharsets.US_ASCII));
			} catch (IOException e) {
				ack.setAckCode((byte) 1);
			}
		}
		return ack;
	}

	private static class Ack implements ICommandAck {
		private final byte code;
		/**
		 * Stays 0 unless set, which is a plain OK.
		 */
		private byte ackCode;
		private byte[] data;

		Ack(byte code) {
			this.code = code;
		}

		public byte getCommandCode() {
			return code;
		}

		public byte getAckCode() {
			return ackCode;
		}

		public void setAckCode(byte ackCode) {
			this.ackCode = ackCode;
		}

		public void setData(byte[] data) {
			this.data = data;
		}

		public byte[] getData() {
			return data;
		}
	}

	@Override
	public PartState getState() {
		return PartState.normal;
	}

	@Override
	public boolean init() {
		return true;
	}

	@Override
	public boolean start() {
		stopped = false;
		return true;
	}

	@Override
	public boolean stop() {
		stopped = true;
		return true;
	}

	@Override
	public boolean test(Object... args) {
		return true;
	}
}
