package com.nordano.afc.simulator.generator.impl;

import com.nordano.afc.messageserver.AFCMessageProtocolHandler;
import com.nordano.afc.messageserver.AFCMessageServer;
import com.nordano.afc.messageserver.IAFCMessageServer;
import com.nordano.afc.messageserver.RegisteToServerHandler;
import com.nordano.afc.messageserver.handler.IResponseHandlerManager;
import com.nordano.afc.simulator.device.AbstractAFCNode;
import com.nordano.afc.simulator.generator.IMessageServerProvider;
import com.nordano.afc.topology.MetroNode;
import com.nordano.commons.ibus.mina.MinaMessageServer;
import com.nordano.commons.ibus.route.config.RouteConfig;
import com.nordano.commons.ibus.util.RouteConfigLoader;
import com.nordano.commons.messageserver.message.Message;
import com.nordano.commons.messageserver.message.MessageServer;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 设备通信: each device is a node of the message bus with its own message server, numbered as the
 * device, with its own route and the servers' of the simulator's route table (routeFile: the
 * devices, each on a port of its own, and the station's server that they connect and register to);
 * and the messages the test tool offers, by name.
 */
public class SimulatorMessageServerProvider implements IMessageServerProvider {

	private String routeFile = "RouteConfig-simulator.xml";

	private IResponseHandlerManager responseHandlerManager;

	/**
	 * Insertion order is kept, so the messages come back in the order they were put in.
	 */
	private Map<String, Message> messageList = new LinkedHashMap<String, Message>();

	@Override
	public IAFCMessageServer getNodeMessageServer(MetroNode device) {
		return server(device.id());
	}

	@Override
	public IAFCMessageServer getNodeMessageServer(AbstractAFCNode node) {
		return server(node.getNodeId());
	}

	@Override
	public Map<String, Message> getMessageList() {
		return messageList;
	}

	/**
	 * Makes a new server on each call, its bus node numbered as the device. The route file is read
	 * again each time.
	 */
	private IAFCMessageServer server(long nodeId) {
		MinaMessageServer bus = new MinaMessageServer(nodeId);
		AFCMessageServer server = new AFCMessageServer(bus);
		RouteConfig routes = new RouteConfigLoader().loadeRouteConfig(routeFile);
		// Keeps the node's own route and every route whose connection flag is 0. Any other
		// device's route with another flag is dropped.
		routes.getRouteAddresses().removeIf(route -> route.getNodeId() != nodeId && route.getConnectionFlag() != 0);
		server.setRouteConfig(routes);
		server.setRegisteToServerHandler(new RegisteToServerHandler());
		// Null until the setter runs; each server gets whatever is set when it is made.
		server.setResponseHandlerManager(responseHandlerManager);
		// Messages with the default magic and version go to the AFC protocol handler on this same
		// bus.
		server.registerProtocolHandler(MessageServer.DEFAULT_MAGIC, MessageServer.DEFAULT_VERSION,
				new AFCMessageProtocolHandler(bus));
		return server;
	}

	public void setRouteFile(String routeFile) {
		this.routeFile = routeFile;
	}

	public void setResponseHandlerManager(IResponseHandlerManager responseHandlerManager) {
		this.responseHandlerManager = responseHandlerManager;
	}

	public void setMessageList(Map<String, Message> messageList) {
		this.messageList = messageList;
	}
}
