/*
 * Holds the list of command nodes and notifies observers when a new list is set. The list is kept
 * by reference, so edits to it send no notice unless sellTreeChanged is called.
 */
package com.nordano.afc.bom.sell.observable;

import com.nordano.afc.bom.sell.tree.ICommandNode;

import java.util.ArrayList;
import java.util.List;
import java.util.Observable;

public class SellTreeObservable extends Observable {

	private List<ICommandNode> nodeList = new ArrayList<ICommandNode>();

	public void setNodeList(List<ICommandNode> nodeList) {
		this.nodeList = nodeList;
		sellTreeChanged();
	}

	public void sellTreeChanged() {
		setChanged();
		notifyObservers();
	}

	public List<ICommandNode> getNodeList() {
		return nodeList;
	}

}
