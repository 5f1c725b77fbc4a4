/*
 * Callback contract that receives one server event per call.
 */
package com.nordano.afc.messageserver.listener;

import com.nordano.afc.messageserver.event.AFCMsgServerEvent;

/**
 * 服务器事件监听器。
 */
public interface AFCMsgServerEventListener {

	void onEvent(AFCMsgServerEvent event);
}
