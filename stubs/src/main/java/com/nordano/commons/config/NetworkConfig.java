/*
 * Replacement for the missing framework class com.nordano.commons.config.NetworkConfig: where this
 * node stands in the network, its line, station and node numbers.
 */
package com.nordano.commons.config;

import com.thoughtworks.xstream.annotations.XStreamAlias;

@XStreamAlias("NetworkConfig")
public class NetworkConfig extends ConfigurationItem {

	private Short lineNo;

	private Integer stationNo;

	/** This node's number, its logic address on the message bus. */
	private Long nodeNo;

	/** This node's device number, when it is a device. */
	private Long deviceId;

	public Short getLineNo() {
		return lineNo;
	}

	public Integer getStationNo() {
		return stationNo;
	}

	public Long getNodeNo() {
		return nodeNo;
	}

	public Long getDeviceId() {
		return deviceId;
	}
}
