/*
 * Reads every MetroStation and publishes them in the application data under STATION_MAP, keyed by
 * station number, where MetroNodeConvertor finds station names.
 */
package com.nordano.afc.service;

import com.nordano.afc.application.AFCApplication;
import com.nordano.afc.topology.MetroStation;
import com.nordano.commons.op.OPException;
import com.nordano.commons.service.Service;

import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * 系统资源服务: reads the stations from the database.
 */
public class TsyResourceService extends Service implements ITsyResourceService {

	@SuppressWarnings("unchecked")
	public void syncResouce() {
		// A TreeMap keeps the stations in the order of their numbers.
		Map<Integer, MetroStation> stations = new TreeMap<Integer, MetroStation>();
		try {
			for (MetroStation station : (List<MetroStation>) commonDAO.getEntityListHQL("from MetroStation")) {
				stations.put(station.getId().getStationId(), station);
			}
		} catch (OPException e) {
			// After a read failure the map, empty or partly filled, is still published.
			logger.error("读取车站失败", e);
		}
		AFCApplication.setData(AFCApplication.STATION_MAP, stations);
	}
}
