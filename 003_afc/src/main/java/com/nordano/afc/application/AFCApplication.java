package com.nordano.afc.application;

import com.nordano.afc.config.AFCConfiguration;
import com.nordano.afc.topology.MetroNode;
import com.nordano.commons.application.Application;
import com.nordano.commons.config.NetworkConfig;

/**
 * AFC应用: the framework's Application as the AFC programs use it (settings, services, data).
 */
public class AFCApplication extends Application {

	/** Application data key of the stations, a Map of station id to MetroStation. */
	public static final int STATION_MAP = 102000;

	/** Application data key of the system settings (TSY_CONFIG), a Map of key to value. */
	public static final String SYSTEM_CONFIG = "SYSTEM_CONFIG";

	/** The program's name (AFCConfiguration), AFC when none is set. */
	public static String getApplicationName() {
		AFCConfiguration config = getConfig(AFCConfiguration.class);
		return null == config || null == config.getApplicationName() ? "AFC" : config.getApplicationName();
	}

	/** The version of the class's jar (its manifest), or "dev" when it runs from classes. */
	public static String getVersion(Class<?> type) {
		// The package can be null, and the manifest may lack Implementation-Version. Both give
		// "dev".
		String version = type.getPackage() == null ? null : type.getPackage().getImplementationVersion();
		return null == version ? "dev" : version;
	}

	/** The system setting of the key (SYSTEM_CONFIG), null when it has none. */
	public static String getSystemStringConfig(String key) {
		java.util.Map<?, ?> config = (java.util.Map<?, ?>) getData(SYSTEM_CONFIG);
		// Any value type is turned into text, so the Integer 5 gives "5".
		return null == config || null == config.get(key) ? null : String.valueOf(config.get(key));
	}

	/** The level of this node: station 0 (NetworkConfig) is the line centre. */
	public static AFCNodeLevel getAFCNodeType() {
		NetworkConfig network = getConfig(NetworkConfig.class);
		// A missing station number counts as 0, so a node without settings acts as the line
		// centre.
		return null == network || null == network.getStationNo() || network.getStationNo() == 0 ? AFCNodeLevel.LC
				: AFCNodeLevel.SC;
	}

	/** This node's line (NetworkConfig), 0 when the settings name none. */
	public static short getLineId() {
		NetworkConfig network = getConfig(NetworkConfig.class);
		// shortValue keeps only the low 16 bits, so 70000 becomes 4464.
		return null == network || null == network.getLineNo() ? 0 : network.getLineNo().shortValue();
	}

	/** This node's station (NetworkConfig), 0 for the line centre or when the settings name none. */
	public static int getStationId() {
		NetworkConfig network = getConfig(NetworkConfig.class);
		return null == network || null == network.getStationNo() ? 0 : network.getStationNo();
	}

	/** This node's number (NetworkConfig), 0 when the settings name none. */
	public static long getNodeId() {
		NetworkConfig network = getConfig(NetworkConfig.class);
		return null == network || null == network.getNodeNo() ? 0 : network.getNodeNo();
	}

	/** This node's level as a number, the ordinal of getAFCNodeType(). */
	public static short getNodeType() {
		// Follows the declaration order of AFCNodeLevel. Reordering its constants changes this
		// number.
		return (short) getAFCNodeType().ordinal();
	}

	/** The level, as a number, of the node of this number: node 0 is the line centre, the others stations. */
	public static short getNodeType(long nodeId) {
		// Agrees with getNodeType() as long as nodes are numbered as their stations
		// (getNodeId(int)).
		return (short) (nodeId == 0 ? AFCNodeLevel.LC : AFCNodeLevel.SC).ordinal();
	}

	/** The node number of the station: a node is numbered as its station. */
	public static long getNodeId(int stationId) {
		return stationId;
	}

	/** This node, by its number and level. */
	public static MetroNode getAFCNode() {
		// Number and level are read once. The returned node does not follow later changes to the
		// settings.
		final long id = getNodeId();
		final AFCNodeLevel level = getAFCNodeType();
		return new MetroNode() {
			public long id() {
				return id;
			}

			public AFCNodeLevel level() {
				return level;
			}
		};
	}
}
