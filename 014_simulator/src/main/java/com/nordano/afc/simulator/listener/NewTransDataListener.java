/*
 * Callback contract for being told that a node produced new transaction data, together with a list
 * of associated file names.
 */
package com.nordano.afc.simulator.listener;

import com.nordano.afc.simulator.device.AbstractAFCNode;
import com.nordano.afc.simulator.generator.TransData;

import java.util.List;

public interface NewTransDataListener
{

	/**
	 * Description<i>新的交易数据产生通知</i>
	 * @param node
	 * @param data
	 * @param fileNames
	 */
	public void notifyNewTransData(AbstractAFCNode node,TransData data, List<Object> fileNames);
}
