/*
 * Replacement for the missing framework interface
 * com.nordano.commons.ibus.connection.IConnectionListener: told when a node's connection opens or
 * closes.
 */
package com.nordano.commons.ibus.connection;

import com.nordano.commons.ibus.Connection;

public interface IConnectionListener {

	void connected(Connection connection);

	void disconnected(Connection connection);
}
