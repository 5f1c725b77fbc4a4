/*
 * Replacement for the missing framework interface com.nordano.commons.authority.IDeploymentProvider:
 * a tree of deployment points (stations, roles) to check.
 */
package com.nordano.commons.authority;

import java.util.List;
import java.util.Map;

public interface IDeploymentProvider {

	/** Fills the tree. */
	void initDeploymentTree();

	/** Unchecks every point. */
	void deChecked();

	/** The checked points, their ids by deployment type name; null when the tree gives none. */
	Map<String, List<String>> getDeploymentPoints();
}
