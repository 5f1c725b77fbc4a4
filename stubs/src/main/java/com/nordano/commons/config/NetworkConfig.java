/*
 * Replacement for the missing framework class com.nordano.commons.config.NetworkConfig: where this
 * node stands in the network, its line and station numbers.
 */
package com.nordano.commons.config;

import com.thoughtworks.xstream.annotations.XStreamAlias;

@XStreamAlias("NetworkConfig")
public class NetworkConfig extends ConfigurationItem {

	private Integer lineNo;

	private Integer stationNo;

	public Integer getLineNo() {
		return lineNo;
	}

	public Integer getStationNo() {
		return stationNo;
	}
}
