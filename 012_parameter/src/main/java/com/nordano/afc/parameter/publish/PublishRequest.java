/*
 * A request naming the target nodes and parameter types to publish. Both lists start empty and are
 * filled directly through the public fields.
 */
package com.nordano.afc.parameter.publish;

import com.nordano.afc.topology.MetroNode;
import com.nordano.commons.framework.Request;

import java.util.ArrayList;
import java.util.List;

public class PublishRequest extends Request {
	public List<MetroNode> targetNodes = new ArrayList<MetroNode>();
	
	public List<Short> parameterTypes = new ArrayList<Short>();
}
