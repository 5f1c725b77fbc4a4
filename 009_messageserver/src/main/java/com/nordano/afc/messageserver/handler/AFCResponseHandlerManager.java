/*
 * Finds the response handler for a message by its ID. A map caches ID to handler; on a miss the
 * handler list is scanned in order, and the first handler that accepts the message is cached under
 * that ID. Registering adds to both the list and the map, while merging adds only to the list.
 */
package com.nordano.afc.messageserver.handler;

import com.nordano.commons.messageserver.message.Message;

import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.Set;

/**
 * 
 * 响应消息管理器
 */
public class AFCResponseHandlerManager implements IResponseHandlerManager {

	private HashMap<Long, AFCResponseHandler> responseHandlerMap = new HashMap<Long, AFCResponseHandler>();

	/**
	 * 通配的消息时，需要遍历所有的消息，通配消息最好不要太多
	 */
	private Collection<AFCResponseHandler> handlerList;

	public AFCResponseHandlerManager(
			Collection<AFCResponseHandler> handlerList) {
		this.handlerList = handlerList;
	}

	public AFCResponseHandlerManager() {
		this(new LinkedList<AFCResponseHandler>());
	}

	public AFCResponseHandler getResponseHandler(Message msg) {
		AFCResponseHandler msghandler = responseHandlerMap.get(msg.getID());
		// Misses that match nothing are not cached, so they rescan the list each time and return
		// null. Once cached, an ID keeps its handler even if another handler would accept later
		// messages with that ID.
		if (msghandler == null) {
			for (AFCResponseHandler handler : handlerList) {
				if (handler.isAdaptable(msg)) {
					responseHandlerMap.put(msg.getID(), handler);
					msghandler = handler;
					break;
				}
			}
		}
		return msghandler;
	}

	public boolean registerResponseHandler(AFCResponseHandler msgHandler) {
		if (null == msgHandler)
			return false;
		handlerList.add(msgHandler);
		// The handler's own ID is used as the message ID key, replacing any handler cached there.
		responseHandlerMap.put(msgHandler.getID(), msgHandler);
		return true;
	}

	public boolean unRegisterResponseHandler(AFCResponseHandler msgHandler) {
		if (null == msgHandler)
			return false;
		handlerList.remove(msgHandler);
		Set<Long> msgIds = responseHandlerMap.keySet();
		Iterator<Long> iterator = msgIds.iterator();
		while (iterator.hasNext()) {
			long msgId = iterator.next();
			if (responseHandlerMap.get(msgId).equals(msgHandler)) {
				iterator.remove();
			}
		}
		return true;
	}

	public boolean unRegisterResponseHandler(long msgHandlerSID) {
		Iterator<AFCResponseHandler> iterator = handlerList.iterator();
		while (iterator.hasNext()) {
			AFCResponseHandler messageHandler = iterator.next();
			// Only the first list entry with this ID is removed, but every map entry whose handler
			// has it is dropped; the result is true even if nothing matched.
			if (messageHandler.getID() == msgHandlerSID) {
				iterator.remove();
				break;
			}
		}

		Set<Long> msgIds = responseHandlerMap.keySet();
		Iterator<Long> iterator1 = msgIds.iterator();
		while (iterator1.hasNext()) {
			long msgId = iterator1.next();
			if (responseHandlerMap.get(msgId).getID() == msgHandlerSID) {
				iterator1.remove();
			}
		}

		return true;
	}

	public void mergeResponseHandler(Collection<AFCResponseHandler> mergedHandlers) {
		if (null == mergedHandlers)
			return;
		if (null == handlerList)
			handlerList = new LinkedList<AFCResponseHandler>();
		handlerList.addAll(mergedHandlers);
	}

}
