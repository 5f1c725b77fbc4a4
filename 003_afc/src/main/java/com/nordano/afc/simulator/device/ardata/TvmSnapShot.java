/*
 * Two running ticket-issue totals, a count and a value, each either set outright or increased by
 * an add method.
 */
package com.nordano.afc.simulator.device.ardata;

public class TvmSnapShot {

	private long totalNbofTicketIssue;

	private long totalValueofTicketIssue;

	public TvmSnapShot(){
		
	}
	
	public long getTotalNbofTicketIssue() {
		return this.totalNbofTicketIssue;
	}

	public void setTotalNbofTicketIssue(long totalNbofTicketIssue) {
		this.totalNbofTicketIssue = totalNbofTicketIssue;
	}

	public void addTotalNbofTicketIssue(long totalNbofTicketIssue) {
		// Adds to the stored count, so 10 plus 4 gives 14, and overflow past Long.MAX_VALUE wraps
		// silently.
		this.totalNbofTicketIssue += totalNbofTicketIssue;
	}

	public long getTotalValueofTicketIssue() {
		return this.totalValueofTicketIssue;
	}

	public void setTotalValueofTicketIssue(long totalValueofTicketIssue) {
		this.totalValueofTicketIssue = totalValueofTicketIssue;
	}

	public void addTotalValueofTicketIssue(long totalValueofTicketIssue) {
		this.totalValueofTicketIssue += totalValueofTicketIssue;
	}

}
