/*
 * Replacement for the missing framework interface
 * com.nordano.commons.hostmonitor.IGraphicInfoProvider: the points of the host monitor's charts.
 */
package com.nordano.commons.hostmonitor;

import com.nordano.commons.ui.graphic.YPoints;

public interface IGraphicInfoProvider {

	/** The next points of chart index (1, 2, 3 ...), or null when there is none. */
	YPoints getGraphicInfo(int index);
}
