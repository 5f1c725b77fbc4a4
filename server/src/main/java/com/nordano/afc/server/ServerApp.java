/*
 * Starts one node from a settings file and a route table. The settings go into Application first,
 * then the Spring context, whose beans wire the message server before it starts on a bus named by
 * the node number. The day-end thread and the configured task server start after the message
 * server.
 */
package com.nordano.afc.server;

import com.nordano.afc.config.FolderConfig;
import com.nordano.afc.config.ServerConfig;
import com.nordano.afc.config.WorkbenchFTPConfig;
import com.nordano.afc.daily.manager.DailyTaskServer;
import com.nordano.afc.messageserver.AFCMessageProtocolHandler;
import com.nordano.afc.messageserver.AFCMessageServer;
import com.nordano.afc.messageserver.RegisteToServerHandler;
import com.nordano.afc.messageserver.event.AFCMsgServerEventCode;
import com.nordano.afc.messageserver.handler.AFCMessageHandler;
import com.nordano.afc.messageserver.handler.IResponseHandlerManager;
import com.nordano.afc.messageserver.listener.RegisterToApplicationListener;
import com.nordano.commons.application.Application;
import com.nordano.commons.communication.ftp.FtpInfo;
import com.nordano.commons.config.NetworkConfig;
import com.nordano.commons.config.xml.XMLConfigurationProvider;
import com.nordano.commons.ibus.message.IPreferenceMatcher;
import com.nordano.commons.ibus.mina.MinaMessageServer;
import com.nordano.commons.messageserver.message.MessageServer;
import com.nordano.commons.taskserver.TaskServer;

import org.springframework.context.ConfigurableApplicationContext;
import org.springframework.context.support.ClassPathXmlApplicationContext;

/**
 * 服务器程序: loads the settings (server.xml) and the services (server-context.xml), then starts
 * the node's message server on the message bus with its route table (RouteConfig.xml), the
 * day-end task server and the task server's jobs. Another node
 * starts from the same code with its own files: ServerApp [settings [route table]].
 */
public class ServerApp {

	public static void main(String[] args) {
		// The first argument names the settings file and the second the route table; either one
		// missing falls back to server.xml or RouteConfig.xml.
		start(args.length > 0 ? args[0] : "server.xml", args.length > 1 ? args[1] : "RouteConfig.xml");
	}

	public static AFCMessageServer start(String settings, String routeFile) {
		// The provider must be set first, because loadConfiguration reads through it.
		Application.setConfigProvider(new XMLConfigurationProvider());
		// Only items of these classes are read; each replaces an earlier item of its class, and
		// one the file lacks stays from an earlier load.
		Application.loadConfiguration(settings, new Class[] { NetworkConfig.class, WorkbenchFTPConfig.class, FtpInfo.class,
				ServerConfig.class, ServerConfig.FTPConfig.class, FolderConfig.class, TaskServer.class, TaskServer.Task.class });
		ConfigurableApplicationContext context = new ClassPathXmlApplicationContext("server-context.xml");
		Application.setServices(context);
		// The bus takes the node number of the loaded NetworkConfig, so the settings, or an
		// earlier load, must hold one.
		MinaMessageServer bus = new MinaMessageServer(Application.getConfig(NetworkConfig.class).getNodeNo());
		bus.setPreferenceMatcher(context.getBean(IPreferenceMatcher.class));
		AFCMessageServer server = new AFCMessageServer(bus);
		server.setRouteFile(routeFile);
		server.setRegisteToServerHandler(new RegisteToServerHandler());
		server.setResponseHandlerManager(context.getBean(IResponseHandlerManager.class));
		server.addEventListener(AFCMsgServerEventCode.afterStart, new RegisterToApplicationListener());
		for (AFCMessageHandler handler : context.getBeansOfType(AFCMessageHandler.class).values()) {
			handler.setMessageServer(server);
		}
		server.registerProtocolHandler(MessageServer.DEFAULT_MAGIC, MessageServer.DEFAULT_VERSION,
				new AFCMessageProtocolHandler(bus));
		server.start();
		DailyTaskServer daily = DailyTaskServer.getInstance();
		// The day-end server is one Thread for the JVM, and a Thread starts only once, so a second
		// call leaves it running as it is.
		if (daily.getState() == Thread.State.NEW) {
			daily.start();
		}
		TaskServer tasks = Application.getConfig(TaskServer.class);
		// Null when no settings loaded in this JVM held a TaskServer item.
		if (null != tasks) {
			tasks.start();
		}
		return server;
	}
}
