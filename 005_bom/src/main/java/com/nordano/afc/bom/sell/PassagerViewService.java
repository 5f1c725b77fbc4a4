package com.nordano.afc.bom.sell;

import com.nordano.afc.bom.sell.data.TicketInfoData;
import com.nordano.afc.bom.sell.observable.SellInfoObservable;
import com.nordano.afc.bom.util.PriceUtil;
import com.nordano.afc.bom.view.pv.PassagerView;

/**
 * The passenger display's texts: a sale's figures, and the exit ticket's names and type (the ticket
 * type of the family, as the sell tree's tickets number them).
 */
public class PassagerViewService implements IPassagerViewService {

	public void setSellPassagerView(SellInfoObservable sellInfo) {
		TicketInfoData ticket = sellInfo.getSellInfoData();
		PassagerView.getInstance().setTitleLabelText("车票发售 Ticket Issue");
		// Label and value pairs in order, five rows plus one blank pair. Amounts are in fen and
		// shown in yuan, e.g. 400 shows as ":4.00 元".
		PassagerView.getInstance().setLabel(new String[] {
				"车票金额 Ticket Price", ":" + PriceUtil.formatPriceToView(ticket.getTicketMoney()) + " 元",
				"购买张数 Quantity", ":" + ticket.getSellNumber() + " 张",
				"应收金额 Amount Due", ":" + PriceUtil.formatPriceToView(sellInfo.getDueAmount()) + " 元",
				"实收金额 Amount Paid", ":" + PriceUtil.formatPriceToView(sellInfo.getPaidAmount()) + " 元",
				"找零金额 Change", ":" + PriceUtil.formatPriceToView(sellInfo.getChange()) + " 元", "", "" });
	}

	/**
	 * Every ticketType gets the same names.
	 */
	public String[] getExitTikectCNAndENName(int ticketType) {
		return new String[] { "出站票", "Exit Ticket" };
	}

	/**
	 * Identity mapping: the exit ticket type is the family type.
	 */
	public int getExitTicketTypeByTicketFamilyType(int ticketFamilyType) {
		return ticketFamilyType;
	}
}
