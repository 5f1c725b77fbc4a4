package com.nordano.afc.simulator.ticket;

import com.nordano.afc.dic.AFCTicketFamily;
import com.nordano.afc.simulator.config.SimulatorConfig;
import com.nordano.commons.application.Application;

import java.util.Iterator;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;

/**
 * 票池: the tickets of the simulation, shared by the devices' loops: unsold, sold (waiting at the
 * entry gates, or cards for adding value) and entered (waiting at the exit gates). init() makes
 * ticketCount single-journey tickets (family 1) and as many stored-value cards (family 2), unsold.
 */
public class TicketQueueManager {

	private static final TicketQueueManager instance = new TicketQueueManager();

	private final Queue<Ticket> unsale = new ConcurrentLinkedQueue<Ticket>();

	private final Queue<Ticket> sale = new ConcurrentLinkedQueue<Ticket>();

	private final Queue<Ticket> entry = new ConcurrentLinkedQueue<Ticket>();

	public static TicketQueueManager getInstance() {
		return instance;
	}

	/**
	 * Clears all three queues first, so a second call starts over. With a ticket count of 3 it
	 * makes six tickets, alternating by family: 1000000001, 2000000001, 1000000002, and so on up
	 * to 2000000003.
	 */
	public void init() {
		unsale.clear();
		sale.clear();
		entry.clear();
		int count = Application.getConfigItem(new SimulatorConfig()).getTicketCount();
		for (int i = 1; i <= count; i++) {
			unsale.add(new Ticket(String.valueOf(1000000000L + i), new TicketType(AFCTicketFamily.SINGLE_JOURNEY_T, 0)));
			unsale.add(new Ticket(String.valueOf(2000000000L + i), new TicketType(2, 1)));
		}
	}

	/** An unsold ticket, or null when there is none. */
	public Ticket getUnsaleTicket() {
		return unsale.poll();
	}

	/** An unsold single-journey ticket, or null when there is none. */
	public Ticket getUnsaleSJTTicket() {
		return take(unsale, true);
	}

	/** A sold ticket, or null when there is none. */
	public Ticket getSaleTicket() {
		return sale.poll();
	}

	/** A sold card (not a single-journey ticket), or null when there is none. */
	public Ticket getSaleCardTicket() {
		return take(sale, false);
	}

	/** An entered ticket, or null when there is none. */
	public Ticket getEntryTicket() {
		return entry.poll();
	}

	public void putUnsaleTicket(Ticket ticket) {
		unsale.add(ticket);
	}

	public void putSaleTicket(Ticket ticket) {
		sale.add(ticket);
	}

	public void putEntryTicket(Ticket ticket) {
		entry.add(ticket);
	}

	/**
	 * Scans in queue order for the first ticket of the wanted family. If another loop removes that
	 * ticket first, remove fails and the scan goes on. The queue's iterator tolerates such
	 * changes. Ticket has no equals, so removal is by identity.
	 */
	private static Ticket take(Queue<Ticket> queue, boolean singleJourney) {
		for (Iterator<Ticket> i = queue.iterator(); i.hasNext();) {
			Ticket ticket = i.next();
			boolean sjt = ticket.getTicketType().getSuperType() == AFCTicketFamily.SINGLE_JOURNEY_T;
			if (sjt == singleJourney && queue.remove(ticket)) {
				return ticket;
			}
		}
		return null;
	}
}
