/*
 * Replacement for the missing framework class com.nordano.commons.ibus.AdjacentNode: a node this
 * node talks to directly, its connections and the listeners told when one opens or closes.
 */
package com.nordano.commons.ibus;

import com.nordano.commons.ibus.connection.ConnectionType;
import com.nordano.commons.ibus.connection.IConnectionListener;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class AdjacentNode {

	private final long address;

	private ConnectionType connectionType = ConnectionType.LONG;

	private final List<Connection> connections = new CopyOnWriteArrayList<Connection>();

	private final List<IConnectionListener> listeners = new CopyOnWriteArrayList<IConnectionListener>();

	public AdjacentNode(long address) {
		this.address = address;
	}

	public long getAddress() {
		return address;
	}

	public ConnectionType getConnectionType() {
		return connectionType;
	}

	public void setConnectionType(ConnectionType connectionType) {
		this.connectionType = connectionType;
	}

	public void addConnectionListener(IConnectionListener listener) {
		listeners.add(listener);
	}

	/** An open connection, passive or made by this node; null for none. */
	public Connection peek(boolean passive) {
		for (Connection connection : connections) {
			if (connection.isPassive() == passive && connection.isOpen()) {
				return connection;
			}
		}
		return null;
	}

	public int getConnectionCount(boolean passive) {
		int count = 0;
		for (Connection connection : connections) {
			if (connection.isPassive() == passive && connection.isOpen()) {
				count++;
			}
		}
		return count;
	}

	public void opened(Connection connection) {
		connections.add(connection);
		for (IConnectionListener listener : listeners) {
			listener.connected(connection);
		}
	}

	public void closed(Connection connection) {
		if (connections.remove(connection)) {
			for (IConnectionListener listener : listeners) {
				listener.disconnected(connection);
			}
		}
	}
}
