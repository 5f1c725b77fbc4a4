/*
 * Holds the sale in progress and notifies observers, with no argument, when the ticket data, count
 * or passenger change. Print flag, pay type and amounts are stored without notice.
 */
package com.nordano.afc.bom.sell.observable;

import com.nordano.afc.bom.sell.data.TicketInfoData;

import java.util.Observable;

public class SellInfoObservable extends Observable {

	private TicketInfoData sellInfoData = new TicketInfoData();
	private boolean isNeedPrint = false;

	//付款方式
	private byte payType;
	
	// 乘客信息
	private Object passengerInfo;
	
	//应付金额
	private int dueAmount;				
		
	//已付金额
	private int paidAmount;			
		
	//找零金额
	private int change;					


	
	public void setSellNumber(Integer sellNumber) {
		sellInfoData.setSellNumber(sellNumber);
		sellDataChanged();
	}

	/**
	 * The count is set on the old object before it is replaced, so anyone still holding that
	 * object sees 1; the fresh object starts at 1 too.
	 */
	public void resetSellInfo() {
		sellInfoData.setSellNumber(1);
		this.passengerInfo = null;
		sellInfoData = new TicketInfoData();
		sellDataChanged();
	}

	/**
	 * Writes the count into the passed object before storing it, so the caller's instance is
	 * modified, and a null argument fails before any state changes.
	 */
	public void setSellInfo(TicketInfoData sellInfoData, Integer sellNumber) {
		sellInfoData.setSellNumber(sellNumber);
		this.sellInfoData = sellInfoData;
		sellDataChanged();
	}

	public void sellDataChanged() {
		// notifyObservers does nothing unless the changed flag is set, and it clears the flag
		// afterward, so each call notifies once.
		setChanged();
		notifyObservers();
	}

	public TicketInfoData getSellInfoData() {
		return sellInfoData;
	}

	public boolean isNeedPrint() {
		return isNeedPrint;
	}

	public void setNeedPrint(boolean isNeedPrint) {
		this.isNeedPrint = isNeedPrint;
	}

	public Object getPassengerInfo() {
		return passengerInfo;
	}

	public void setPassengerInfo(Object passengerInfo) {
		this.passengerInfo = passengerInfo;
		sellDataChanged();
	}

	public int getDueAmount() {
		return dueAmount;
	}

	public void setDueAmount(int dueAmount) {
		this.dueAmount = dueAmount;
	}

	public int getPaidAmount() {
		return paidAmount;
	}

	public void setPaidAmount(int paidAmount) {
		this.paidAmount = paidAmount;
	}

	public int getChange() {
		return change;
	}

	public void setChange(int change) {
		this.change = change;
	}

	public byte getPayType() {
		return payType;
	}

	public void setPayType(byte payType) {
		this.payType = payType;
	}

}
