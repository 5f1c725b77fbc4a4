/*
 * Replacement for the missing framework class com.nordano.commons.authority.utils.XMLTreeUtils: the
 * deployment points of the authority module, the places where users may log in and roles hold.
 * Here they are the stations that the program keeps in its data under 102000
 * (AFCApplication.STATION_MAP: station number -> MetroStation, read through getStationName), the
 * same that the station tree (AuthorityStationTreeProvider) shows; a point's id is its station
 * number.
 */
package com.nordano.commons.authority.utils;

import com.nordano.commons.application.Application;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class XMLTreeUtils {

	/** The one deployment type: the stations. */
	public static final String STATION_TYPE_NAME = "车站";

	private static final int STATION_MAP = 102000;

	private static final XMLTreeUtils instance = new XMLTreeUtils();

	/** Point id -> name; null until read. */
	private Map<Long, String> points;

	/** The one instance (the name is the tree's). */
	public static XMLTreeUtils getInstace() {
		return instance;
	}

	/** (Re)reads the points from the program's stations. */
	public synchronized void initDeploymentInfo() {
		Map<Long, String> read = new TreeMap<Long, String>();
		Object stations = Application.getData(STATION_MAP);
		if (stations instanceof Map) {
			for (Map.Entry<?, ?> entry : ((Map<?, ?>) stations).entrySet()) {
				if (entry.getKey() instanceof Number && null != entry.getValue()) {
					read.put(((Number) entry.getKey()).longValue(), stationName(entry.getValue()));
				}
			}
		}
		points = read;
	}

	/** Every point's id (Application.getStationlineIdFormat), by deployment type name. */
	public synchronized Map<String, List<String>> getDeploymentPoints() {
		List<String> ids = new ArrayList<String>();
		for (Long id : points().keySet()) {
			ids.add(String.format(Application.getStationlineIdFormat(), id));
		}
		Map<String, List<String>> result = new LinkedHashMap<String, List<String>>();
		result.put(STATION_TYPE_NAME, ids);
		return result;
	}

	public List<String> getDeploymentTypeNames() {
		return Collections.singletonList(STATION_TYPE_NAME);
	}

	/** The point's name, or its number when the program has no such station. */
	public synchronized String getDeploymentName(long id) {
		String name = points().get(id);
		return null == name ? String.valueOf(id) : name;
	}

	/** The points, read again while the program has no stations yet. */
	private Map<Long, String> points() {
		if (null == points || points.isEmpty()) {
			initDeploymentInfo();
		}
		return points;
	}

	private static String stationName(Object station) {
		try {
			return String.valueOf(station.getClass().getMethod("getStationName").invoke(station));
		} catch (ReflectiveOperationException e) {
			return String.valueOf(station);
		}
	}
}
