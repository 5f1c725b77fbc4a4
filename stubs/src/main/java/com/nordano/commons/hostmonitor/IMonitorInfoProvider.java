/*
 * Replacement for the missing framework interface
 * com.nordano.commons.hostmonitor.IMonitorInfoProvider: the rows of the host monitor's text panel.
 */
package com.nordano.commons.hostmonitor;

import java.util.List;

public interface IMonitorInfoProvider {

	/** The rows to show, or null when there is nothing yet. */
	List<MonitorInfo> getMonitorInfo();
}
