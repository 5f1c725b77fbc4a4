/*
 * Keeps one process-wide map from message ID to receive handler, reached through getInstance;
 * TCPHandler.getReceiver queries it for each incoming ID. Handlers are keyed by their own getID
 * value.
 */
package com.nordano.afc.communication.tcp.manager;

import com.nordano.afc.communication.tcp.handler.IReceiverHandler;
import com.nordano.afc.communication.tcp.log.LogHelper;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 接收处理器管理类
 * 
 */
public class ReceiverManager {

	private LogHelper logger = new LogHelper(ReceiverManager.class);

	private static final ReceiverManager Instance = new ReceiverManager();

	private Map<Integer, IReceiverHandler> receivers = new HashMap<Integer, IReceiverHandler>();

	// 私有构造函数

	private ReceiverManager() {
	}

	public static ReceiverManager getInstance() {
		return Instance;
	}

	/**
	 * 寻找相应的接收处理器
	 * 
	 * @param pkgID
	 * @return
	 */
	public IReceiverHandler findReceiver(int pkgID) {
		// Returns null when no handler is registered for the ID.
		return receivers.get(pkgID);
	}

	/**
	 * 添加接收器
	 * 
	 * @param receiver
	 */
	public void addReceiver(IReceiverHandler receiver) {
		int id = receiver.getID();
		// A second handler with the same ID replaces the first after two warnings that name both
		// classes, so the latest registration wins.
		if (receivers.containsKey(id)) {
			logger.warn("已经存在ID值为：" + id + "[" + id
					+ "]的消息处理器,请检查处理器的ID号是否重复。");
			IReceiverHandler oldReceiverHandler = receivers.get(id);
			logger.warn("原处理类名：" + oldReceiverHandler.getClass().getSimpleName()
					+ "将替换的处理类名：" + receiver.getClass().getSimpleName());
		}
		receivers.put(id, receiver);
	}

	/**
	 * 添加多个接收处理器
	 * 
	 * @param receiverList
	 */
	public void addReceivers(List<IReceiverHandler> receiverList) {
		// Registers in list order, so for duplicate IDs the last one in the list is kept.
		for (IReceiverHandler receiverHandler : receiverList) {
			addReceiver(receiverHandler);
		}
	}
}
