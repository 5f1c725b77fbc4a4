package com.nordano.afc.topology;

import com.nordano.afc.application.AFCNodeLevel;

import java.io.Serializable;

/**
 * 网络节点: a line, a station or a device, by its number and its level; commands carry them to the
 * server.
 */
public interface MetroNode extends Serializable {

	/**
	 * The number is unique only together with level(): a line and a station can both return 1.
	 */
	long id();

	AFCNodeLevel level();
}
