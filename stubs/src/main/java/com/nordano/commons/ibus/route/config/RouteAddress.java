/*
 * Replacement for the missing framework class com.nordano.commons.ibus.route.config.RouteAddress:
 * one node of the route table, <Route nodeId="" physicalAddress="" routeName="" ipAddress="" port=""
 * connectionFlag="0 a server this node connects to, 1 a client that connects in"
 * shortConnection="true a connection per exchange"/>.
 */
package com.nordano.commons.ibus.route.config;

import com.thoughtworks.xstream.annotations.XStreamAlias;
import com.thoughtworks.xstream.annotations.XStreamAsAttribute;

@XStreamAlias("Route")
public class RouteAddress {

	@XStreamAsAttribute
	private long nodeId;

	@XStreamAsAttribute
	private long physicalAddress;

	@XStreamAsAttribute
	private String routeName;

	@XStreamAsAttribute
	private String ipAddress;

	@XStreamAsAttribute
	private int port;

	@XStreamAsAttribute
	private int connectionFlag;

	@XStreamAsAttribute
	private boolean shortConnection;

	public long getNodeId() {
		return nodeId;
	}

	/** The node's logic address on the bus. */
	public long getPhysicalAddress() {
		return physicalAddress;
	}

	public String getRouteName() {
		return routeName;
	}

	public String getIpAddress() {
		return ipAddress;
	}

	public int getPort() {
		return port;
	}

	public int getConnectionFlag() {
		return connectionFlag;
	}

	public boolean isShortConnection() {
		return shortConnection;
	}

	@Override
	public String toString() {
		return routeName + "[" + nodeId + "@" + ipAddress + ":" + port + (shortConnection ? ", short]" : "]");
	}
}
