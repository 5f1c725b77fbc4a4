/*
 * Replacement for the missing framework class com.nordano.commons.ibus.route.config.RouteConfig:
 * the route table, <RouteConfig> holding a <Route> per node (this node's own included).
 */
package com.nordano.commons.ibus.route.config;

import com.thoughtworks.xstream.annotations.XStreamAlias;
import com.thoughtworks.xstream.annotations.XStreamImplicit;

import java.util.ArrayList;
import java.util.List;

@XStreamAlias("RouteConfig")
public class RouteConfig {

	@XStreamImplicit
	private List<RouteAddress> routeAddresses;

	public List<RouteAddress> getRouteAddresses() {
		return null == routeAddresses ? new ArrayList<RouteAddress>() : routeAddresses;
	}

	/** The route of the node at this logic address, or null. */
	public RouteAddress getRoute(long logicAddress) {
		for (RouteAddress route : getRouteAddresses()) {
			if (route.getPhysicalAddress() == logicAddress) {
				return route;
			}
		}
		return null;
	}
}
