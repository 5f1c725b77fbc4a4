/*
 * Replacement for the missing framework's adjacent-node manager: the nodes a bus knows, by logic
 * address.
 */
package com.nordano.commons.ibus;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class AdjacentNodeManager {

	private final Map<Long, AdjacentNode> nodes = new ConcurrentHashMap<Long, AdjacentNode>();

	public AdjacentNode getNode(long address) {
		return nodes.get(address);
	}

	public void putNode(AdjacentNode node) {
		nodes.put(node.getAddress(), node);
	}

	public List<AdjacentNode> getNodes() {
		return new ArrayList<AdjacentNode>(nodes.values());
	}
}
