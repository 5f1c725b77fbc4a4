/*
 * Base command for selling SJT tickets. Subclasses read the sale details from `sellInfo`.
 */
package com.nordano.afc.bom.ts.sell;

/**
 * 销售SJT票
 */
public abstract class SellSJTCmd extends TicketCmd {
	protected SJTSellInfo sellInfo;

	public SellSJTCmd(SJTSellInfo sellInfo) {
		// Keeps the caller's object itself, so later changes to it are visible to the command.
		this.sellInfo = sellInfo;
	}
}
