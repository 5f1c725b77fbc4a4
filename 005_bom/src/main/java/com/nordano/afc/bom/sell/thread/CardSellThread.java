package com.nordano.afc.bom.sell.thread;

import com.nordano.afc.bom.define.TransSnType;
import com.nordano.afc.bom.file.IFileManagerDispatcher;
import com.nordano.afc.bom.hardware.com.CardReader;
import com.nordano.afc.bom.hardware.com.ICommand;
import com.nordano.afc.bom.hardware.com.ICommandAck;
import com.nordano.afc.bom.hardware.printer.BomPrinter;
import com.nordano.afc.bom.sell.ISellCallback;
import com.nordano.afc.bom.sn.service.ISNService;
import com.nordano.afc.bom.util.PriceUtil;
import com.nordano.afc.datafile.TransRecord_t;
import com.nordano.afc.dic.AFCDeviceFileType;
import com.nordano.commons.application.Application;
import com.nordano.commons.config.NetworkConfig;

import java.nio.charset.StandardCharsets;
import java.util.Date;

/**
 * Issues the sale's tickets one by one on the card reader (each card written with its type and
 * value), telling the callback the count so far; then prints the receipt when asked and tells it
 * the sale is finished. A card the reader refuses ends the sale with an error, an empty ticket box
 * with NEWCARD, and a reader that gives no answer with a time-out.
 */
public class CardSellThread extends BaseSellThread {

	/** The reader's command that writes a ticket on a new card. */
	public static final byte ISSUE = 0x31;

	/** The reader's answer when its ticket box holds no card. */
	public static final byte NO_CARD = 0x10;

	private final CardReader cardReader;
	private final BomPrinter printer;
	private final IFileManagerDispatcher<TransRecord_t> files;
	private final ISNService snService;
	/**
	 * Tickets issued so far. The receipt prints this count, so a sale stopped early shows fewer
	 * than were asked for.
	 */
	private int sold;
	/**
	 * Set on any reader failure, so update sends no FINISH after the failure was already reported.
	 */
	private boolean failed;

	public CardSellThread(CardReader cardReader, BomPrinter printer, IFileManagerDispatcher<TransRecord_t> files,
			ISNService snService) {
		super("CardSellThread");
		this.cardReader = cardReader;
		this.printer = printer;
		this.files = files;
		this.snService = snService;
	}

	@Override
	public void sell() {
		// isRun is checked only between tickets, so a stop never cuts off a card write in
		// progress.
		for (int i = 0; i < ticketNumber && isRun; i++) {
			ICommandAck ack = cardReader.sendCommand(new IssueCommand(ticketType, ticketMoney));
			// A null answer counts as a time-out. Any code other than 0 is a failure, and NO_CARD
			// is handled separately.
			if (null == ack || 0 != ack.getAckCode()) {
				failed = true;
				if (null == ack) {
					timeout();
				} else if (NO_CARD == ack.getAckCode()) {
					notify.send(ISellCallback.NEWCARD);
				} else {
					notify.send("写卡失败，" + ERROR_CODE_MESSAGE + ack.getAckCode() + "。");
				}
				return;
			}
			// The transaction is handed on only after the reader accepts the card, and only then
			// does the count go to the callback.
			files.putTransData(AFCDeviceFileType.singleTicket, record(ack));
			notify.send(++sold);
		}
		// Reached only if no card failed, since a failure returns above without printing.
		if (isNeedPrint) {
			printer.initPrinter();
			printer.printTitle("售票凭证");
			printer.printMainBody("票种 " + ticketType + "  数量 " + sold + "  面值 " + PriceUtil.formatPriceToView(ticketMoney)
					+ "  押金 " + PriceUtil.formatPriceToView(depositAmount) + "  实收 " + PriceUtil.formatPriceToView(payMoney));
			printer.printAndFeedPaper();
		}
	}

	/** The sale's transaction of one ticket, numbered by the ticket transactions' sequence, with the id of its card. */
	private TransRecord_t record(ICommandAck ack) {
		NetworkConfig network = Application.getConfig(NetworkConfig.class);
		TransRecord_t record = new TransRecord_t();
		record.setTransType((short) 1);
		// The answer's data is the card id, read as ASCII.
		record.setTicketId(new String(ack.getData(), StandardCharsets.US_ASCII));
		record.setTicketFamily(ticketType);
		record.setLineId(network.getLineNo().shortValue());
		record.setStationId(network.getStationNo());
		record.setDeviceId(network.getNodeNo());
		// A number is taken and committed for each ticket, so every transaction gets a number of
		// its own.
		record.setTransSN(snService.nextSn(TransSnType.TICKET_TRANS));
		snService.updateNextSn(TransSnType.TICKET_TRANS);
		record.setTransTime(new Date());
		// The value is ticketMoney in fen.
		record.setTransValue(ticketMoney);
		return record;
	}

	@Override
	public void update() {
		if (!failed) {
			notify.send(ISellCallback.FINISH);
		}
	}

	/** Write a ticket of the type and value on the card in the reader. */
	public static class IssueCommand implements ICommand {
		/**
		 * The command's payload: the ticket type as a byte and the value in fen.
		 */
		public final byte ticketType;
		public final int value;

		public IssueCommand(byte ticketType, int value) {
			this.ticketType = ticketType;
			this.value = value;
		}

		public byte getCommandCode() {
			return ISSUE;
		}
	}
}
