/*
 * Holds the current transaction code, starting empty, and notifies observers, with no argument,
 * each time it is set, even to the same value.
 */
package com.nordano.afc.bom.sell.observable;

import java.util.Observable;

public class SellTransObservable extends Observable {

	private String	transCode	= "";

	public void sellDataChanged() {
		setChanged();
		notifyObservers();
	}

	public void setTransCode(String transCode) {
		this.transCode = transCode;
		sellDataChanged();
	}

	public String getTransCode() {
		return transCode;
	}

}
