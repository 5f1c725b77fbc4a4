package com.nordano.afc.service;

/**
 * 系统资源服务: the resources of the network that the screens show by name.
 */
public interface ITsyResourceService {

	/** Loads the stations into the application data (AFCApplication.STATION_MAP). */
	void syncResouce();
}
