/*
 * Holds a page step and a transaction code; setPageDown sets both before notifying, so an observer
 * never sees one updated without the other.
 */
package com.nordano.afc.bom.sell.observable;

import java.util.Observable;

public class TurnPageObservable extends Observable {

	private String	transCode	= "";

	private int		pageDown	= 0;

	public void pageChanged() {
		setChanged();
		notifyObservers();
	}

	public String getTransCode() {
		return transCode;
	}

	public int getPageDown() {
		return pageDown;
	}

	public void setPageDown(int pageDown, String transCode) {
		this.pageDown = pageDown;
		this.transCode = transCode;
		pageChanged();
	}


}
