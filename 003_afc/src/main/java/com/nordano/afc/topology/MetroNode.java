package com.nordano.afc.topology;

import com.nordano.afc.application.AFCNodeLevel;

/**
 * 网络节点: a line, a station or a device, by its number and its level.
 */
public interface MetroNode {

	long id();

	AFCNodeLevel level();
}
