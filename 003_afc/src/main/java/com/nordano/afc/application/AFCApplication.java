package com.nordano.afc.application;

import com.nordano.commons.application.Application;
import com.nordano.commons.config.NetworkConfig;

/**
 * AFC应用: the framework's Application as the AFC programs use it (settings, services, data).
 */
public class AFCApplication extends Application {

	/** Application data key of the stations, a Map of station id to MetroStation. */
	public static final int STATION_MAP = 102000;

	/** The level of this node: station 0 (NetworkConfig) is the line centre. */
	public static AFCNodeLevel getAFCNodeType() {
		NetworkConfig network = getConfig(NetworkConfig.class);
		return null == network || null == network.getStationNo() || network.getStationNo() == 0 ? AFCNodeLevel.LC
				: AFCNodeLevel.SC;
	}

	/** This node's line (NetworkConfig), 0 when the settings name none. */
	public static short getLineId() {
		NetworkConfig network = getConfig(NetworkConfig.class);
		return null == network || null == network.getLineNo() ? 0 : network.getLineNo().shortValue();
	}
}
