package com.nordano.afc.simulator.ticket;

/**
 * 票卡类型: a ticket's main type (its family, AFCTicketFamily) and sub type; equal when both are.
 */
public class TicketType {

	private final int superType;

	private final int subType;

	public TicketType(int superType, int subType) {
		this.superType = superType;
		this.subType = subType;
	}

	public int getSuperType() {
		return superType;
	}

	public int getSubType() {
		return subType;
	}

	@Override
	public boolean equals(Object other) {
		return other instanceof TicketType && ((TicketType) other).superType == superType
				&& ((TicketType) other).subType == subType;
	}

	@Override
	public int hashCode() {
		// 256 * superType + subType: type 2,5 gives 517. Equal types always give equal codes.
		return superType * 256 + subType;
	}

	@Override
	public String toString() {
		return superType + "," + subType;
	}
}
