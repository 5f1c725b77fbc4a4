package com.nordano.afc.topology.service;

import com.nordano.afc.topology.MetroDevice;
import com.nordano.afc.topology.MetroLine;
import com.nordano.afc.topology.MetroStation;
import com.nordano.commons.application.IService;

import java.util.List;

/**
 * 网络节点服务: the lines, stations and devices of the network; a null or empty array of numbers
 * asks for all.
 */
public interface IMetroNodeService extends IService {

	List<MetroLine> getMetroLine(Short[] lineIds);

	List<MetroStation> getMetroStation(Short[] lineIds, Integer[] stationIds);

	/**
	 * Filtered by station number only, not by line, so one number can match stations on several
	 * lines.
	 */
	List<MetroDevice> getMetroDevice(Integer[] stationIds, Long[] deviceIds);
}
