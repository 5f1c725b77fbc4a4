/*
 * Handles any server event it receives by publishing that event's server in the Application
 * service registry. The server is registered under two keys: the concrete class and the interface.
 */
package com.nordano.afc.messageserver.listener;

import com.nordano.afc.messageserver.AFCMessageServer;
import com.nordano.afc.messageserver.IAFCMessageServer;
import com.nordano.afc.messageserver.event.AFCMsgServerEvent;
import com.nordano.commons.application.Application;

/**
 * 注册MessageServer到Application
 */
public class RegisterToApplicationListener implements AFCMsgServerEventListener {

	public static final String AFCMESAGESERVER_KEY = "afc_messageServer_key";
	@Override
	public void onEvent(AFCMsgServerEvent event) {
		IAFCMessageServer server = event.getServer();
		//注册到Application
		Application.registerService(AFCMessageServer.class, server);
		// With both keys registered, a lookup by either type finds the same instance.
		// BaseCommandService, for example, looks it up by AFCMessageServer.class.
		Application.registerService(IAFCMessageServer.class, server);
	}

}
