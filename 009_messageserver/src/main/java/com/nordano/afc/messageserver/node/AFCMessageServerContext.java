/*
 * Tracks client and server peer nodes as NodeSession objects in two Hashtable maps keyed by node
 * id. Client sessions come from two places: route configuration, before the client connects, or
 * the NetAddress of an arriving client. The address-based path can also mark the session
 * registered and have the owning server fire a client-registered event. A client session linked to
 * an adjacent node gets a connection listener that clears its connected flag on disconnect. Server
 * sessions are added once per id, and getNodes merges both maps into one list.
 */
package com.nordano.afc.messageserver.node;

import com.nordano.afc.messageserver.AFCMessageServer;
import com.nordano.afc.messageserver.event.AFCMsgServerEventCode;
import com.nordano.afc.messageserver.event.ClientRegisteredEvent;
import com.nordano.commons.application.Application;
import com.nordano.commons.ibus.AdjacentNode;
import com.nordano.commons.ibus.Connection;
import com.nordano.commons.ibus.connection.IConnectionListener;
import com.nordano.commons.ibus.route.NetAddress;
import com.nordano.commons.ibus.route.config.RouteAddress;
import com.nordano.commons.messageserver.message.Address;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class AFCMessageServerContext {

	private Log logger = LogFactory.getLog(AFCMessageServerContext.class);

	// 客户端节点信息：key-客户结点号、value-NodeSession信息
	private Map<Long, NodeSession> client_nodes = new Hashtable<Long, NodeSession>();
	/**
	 * Server peers keyed by node id, filled by addServerNodeInfo. The address-based
	 * addClientNodeInfo also reads it to name a client with the same id.
	 */
	private Map<Long, NodeSession> server_nodes = new Hashtable<Long, NodeSession>();

	/**
	 * Owning server; it supplies the adjacent-node manager and fires client-registered events.
	 */
	private AFCMessageServer server;

	public AFCMessageServerContext(AFCMessageServer server) {
		this.server = server;
	}

	/**
	 * 配置在服务端上的客户端
	 */
	public void addClientNodeInfo(Long nodeId, RouteAddress routeAddress) {
		NodeSession client = new NodeSession(nodeId);
		client.setLogicAdress(nodeId);
		client.setIp(routeAddress.getIpAddress());
		client.setName(routeAddress.getRouteName());
		AdjacentNode adjNode = server.getAdjacentNodeManager().getNode(nodeId);
		// The client's node is known before it connects, so that its disconnection is seen.
		if (adjNode == null) {
			adjNode = new AdjacentNode(nodeId);
			server.getAdjacentNodeManager().putNode(adjNode);
		}
		client.setAdjacentNode(adjNode);
		if (adjNode != null) {
			// The listener reacts only to disconnection and never sets the flag back to true. The
			// flag becomes true again only when the address-based overload is called with
			// registered true.
			adjNode.addConnectionListener(new IConnectionListener() {
				public void connected(Connection connection) {
				}

				public void disconnected(Connection connection) {
					System.err.println("客户端节点：" + client + " 断开连接。" + connection);
					client.setConnect(false);
				}
			});
		}
		// put overwrites any session already stored under this id, losing its registered flag.
		client_nodes.put(nodeId, client);
		logger.info("节点号=" + routeAddress + " 加入到Map。");
	}

	/**
	 * Returns false for null and for any address that is not a NetAddress. It creates a connected
	 * session the first time an id is seen and reuses the stored one afterwards. When registered
	 * is true, the session is marked connected and registered and an event fires on every such
	 * call, so repeated registrations fire repeatedly.
	 */
	public boolean addClientNodeInfo(Address clientAddress, boolean registered) {
		if (clientAddress == null) {
			return false;
		}
		if (!((Object) clientAddress instanceof NetAddress)) {
			return false;
		}
		NetAddress clientNet = (NetAddress) (Object) clientAddress;
		Long nodeId = clientNet.getLogicAddress();
		NodeSession nodeInfo = client_nodes.get(nodeId);
		if (nodeInfo == null) {
			NodeSession client = new NodeSession(nodeId);
			client.setConnect(true);
			client.setLogicAdress(nodeId);
			client.setIp(clientNet.getNetAddress().toString());
			// Unlike the route-based overload, no adjacent node is created here. A client unknown
			// to the manager therefore keeps a null adjacent node and gets no disconnect listener.
			AdjacentNode adjNode = server.getAdjacentNodeManager().getNode(nodeId);
			client.setAdjacentNode(adjNode);
			if (adjNode != null) {
				adjNode.addConnectionListener(new IConnectionListener() {
					public void connected(Connection connection) {
					}

					public void disconnected(Connection connection) {
						System.err.println("客户端节点：" + client + " 断开连接。" + connection);
						client.setConnect(false);
					}
				});
			}
			// The name comes only from a server entry with the same id; otherwise it stays null,
			// and toString prints it as null.
			if (server_nodes.containsKey(nodeId)) {
				client.setName(server_nodes.get(nodeId).getName());
			}
			client_nodes.put(nodeId, client);
			nodeInfo = client;
			logger.info("节点号=" + clientNet + " 加入到Map。");
		} else {
			logger.debug("节点号=" + clientNet + " 的NodeInfo已经在Map，不需重复加入。");
		}
		if(registered) {
			nodeInfo.setConnect(registered);
			nodeInfo.setRegister(registered);
			server.fireClientRegistered(new ClientRegisteredEvent(AFCMsgServerEventCode.clientRegistered, null, server, nodeInfo));
		}
		return true;
	}

	/**
	 * Returns null for an unknown id.
	 */
	public NodeSession getClientNodeInfo(Long nodeId) {
		if (client_nodes.containsKey(nodeId)) {
			return client_nodes.get(nodeId);
		}
		return null;
	}

	public NodeSession getServerNodeInfo(Long nodeId) {
		return server_nodes.get(nodeId);
	}

	/**
	 * Returns the map's live values view, so later additions show through it.
	 */
	public Collection<NodeSession> getClientNodes() {
		return client_nodes.values();
	}

	public Collection<NodeSession> getServerNodes() {
		return server_nodes.values();
	}
	
	/**
	 * The first session for an id wins; later calls with the same id only log at debug level.
	 */
	public void addServerNodeInfo(Long nodeId, NodeSession serverNode) {
		if (!server_nodes.containsKey(nodeId)) {
			logger.info("节点号："+String.format(Application.getDeviceIdFormat(), nodeId) +
					",逻辑地址："+String.format(Application.getDeviceIdFormat(), serverNode.getLogicAdress())+",IP：" + serverNode.getIp() + " 加入到Map。");
			server_nodes.put(nodeId, serverNode);
		} else {
			logger.debug("节点号："+String.format(Application.getDeviceIdFormat(), nodeId) +
					",逻辑地址："+String.format(Application.getDeviceIdFormat(), serverNode.getLogicAdress())+",IP：" + serverNode.getIp() + " 的NodeInfo已经在Map，不需重复加入。");
		}
	}

	/**
	 * Returns a new list with server sessions first, then clients; an id present in both maps
	 * appears twice.
	 */
	public List<NodeSession> getNodes(){
		List<NodeSession> nodes = new ArrayList<NodeSession>();
		nodes.addAll(getServerNodes());
		nodes.addAll(getClientNodes());
		return nodes;
	}
	
}
