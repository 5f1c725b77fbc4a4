/*
 * Mutable record of one peer node: its id, name, logical address, IP, optional adjacent-node link
 * and three flags. AFCMessageServerContext fills and flips these flags as nodes are configured,
 * register and disconnect.
 */
package com.nordano.afc.messageserver.node;

import com.nordano.commons.application.Application;
import com.nordano.commons.ibus.AdjacentNode;

public class NodeSession {

	private AdjacentNode adjacentNode;
	private long nodeId;
	private String name;
	private long logicAdress;
	private String ip;
	// 是否是短链接注册类型
	private boolean shortConnection;
	/**
	 * Volatile so that a write made from a disconnect callback is visible to readers on other
	 * threads.
	 */
	private volatile boolean isConnect;
	private volatile boolean isRegister;

	/**
	 * Leaves nodeId at 0 and name null until the setters run.
	 */
	public NodeSession() {
		super();
	}

	public NodeSession(long nodeId) {
		this(nodeId, null);
	}

	public NodeSession(long nodeId, String name) {
		super();
		this.nodeId = nodeId;
		this.name = name;
	}

	public long getNodeId() {
		return nodeId;
	}

	public void setNodeId(long nodeId) {
		this.nodeId = nodeId;
	}

	public long getLogicAdress() {
		return logicAdress;
	}

	public void setLogicAdress(long logicAdress) {
		this.logicAdress = logicAdress;
	}

	public String getIp() {
		return ip;
	}

	public void setIp(String ip) {
		this.ip = ip;
	}

	public boolean isConnect() {
		return isConnect;
	}

	public void setConnect(boolean isConnect) {
		this.isConnect = isConnect;
	}

	public boolean isRegister() {
		return isRegister;
	}

	public void setRegister(boolean isRegister) {
		this.isRegister = isRegister;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public AdjacentNode getAdjacentNode() {
		return adjacentNode;
	}

	public void setAdjacentNode(AdjacentNode adjacentNode) {
		this.adjacentNode = adjacentNode;
	}

	@Override
	public String toString() {
		// The Application device id format is spliced into the pattern. With a format such as
		// %08d, a node named Gate with id 12 prints as Gate(00000012); a null name prints as null.
		return String.format("%s(" + Application.getDeviceIdFormat() + ")", name, nodeId);
	}

	public void setShortConnection(boolean shortConnection) {
		this.shortConnection = shortConnection;
	}

	public boolean isShortConnection() {
		return shortConnection;
	}
	

}
