/*
 * Gives a tree of lines, stations and devices fetched on demand from IMetroNodeService: the roots
 * are all lines, and each expansion queries one node's children unless the depth stops there.
 * Labels come from each entity's toString, which is its name.
 */
package com.nordano.afc.view.provider;

import com.nordano.afc.application.AFCNodeLevel;
import com.nordano.afc.topology.MetroLine;
import com.nordano.afc.topology.MetroStation;
import com.nordano.afc.topology.service.IMetroNodeService;
import com.nordano.commons.application.Application;
import com.nordano.commons.ui.tree.ITreeProvider;

import java.util.Collections;
import java.util.List;

/**
 * 线路车站树: the network's lines, their stations and the stations' devices (IMetroNodeService),
 * down to the depth set (LC: lines only, SC: with stations, SLE: with devices).
 */
public class CommonTreeProvider implements ITreeProvider {

	/**
	 * SC by default: lines with their stations, no devices; the checks below compare levels by
	 * their declaration order in AFCNodeLevel.
	 */
	private AFCNodeLevel depth = AFCNodeLevel.SC;

	public void setDepth(AFCNodeLevel depth) {
		this.depth = depth;
	}

	public List<?> getRoots() {
		return service().getMetroLine(null);
	}

	public List<?> getChildren(Object parent) {
		if (parent instanceof MetroLine && depth.compareTo(AFCNodeLevel.SC) >= 0) {
			return service().getMetroStation(new Short[] { ((MetroLine) parent).getLineID() }, null);
		}
		if (parent instanceof MetroStation && depth.compareTo(AFCNodeLevel.SLE) >= 0) {
			// Devices are asked for by station number alone.
			return service().getMetroDevice(new Integer[] { ((MetroStation) parent).getId().getStationId() }, null);
		}
		return Collections.emptyList();
	}

	public String getText(Object node) {
		// String.valueOf gives "null" for a null node or for an entity with no name.
		return String.valueOf(node);
	}

	private IMetroNodeService service() {
		try {
			return Application.getService(IMetroNodeService.class);
		} catch (Exception e) {
			// A lookup failure becomes an unchecked exception, so tree callers need not catch it.
			throw new IllegalStateException("IMetroNodeService加载失败", e);
		}
	}
}
