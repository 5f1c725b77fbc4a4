package com.nordano.afc.application;

import com.nordano.commons.application.Application;

/**
 * AFC应用: the framework's Application as the AFC programs use it (settings, services, data).
 */
public class AFCApplication extends Application {

	/** Application data key of the stations, a Map of station id to MetroStation. */
	public static final int STATION_MAP = 102000;
}
