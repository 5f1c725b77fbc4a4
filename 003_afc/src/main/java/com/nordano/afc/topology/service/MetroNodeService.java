/*
 * Reads lines, stations and devices through ICommonDAO with HQL that query builds: a base query,
 * an "in" filter for each array given, then the ordering. A null or empty array adds no filter and
 * so asks for all rows. DAO failures come back as ApplicationException.
 */
package com.nordano.afc.topology.service;

import com.nordano.afc.topology.MetroDevice;
import com.nordano.afc.topology.MetroLine;
import com.nordano.afc.topology.MetroStation;
import com.nordano.commons.application.IService;
import com.nordano.commons.exception.ApplicationException;
import com.nordano.commons.op.OPException;
import com.nordano.commons.service.ICommonDAO;

import java.util.ArrayList;
import java.util.List;

/**
 * 网络节点服务: the lines, stations and devices of the network from the database (METRO_LINE,
 * METRO_STATION, METRO_DEVICE).
 */
public class MetroNodeService implements IMetroNodeService, IService {

	private ICommonDAO commonDAO;

	public void setCommonDAO(ICommonDAO commonDAO) {
		this.commonDAO = commonDAO;
	}

	public List<MetroLine> getMetroLine(Short[] lineIds) {
		// The "1=1" lets every filter begin with " and ", whichever one comes first.
		return query("from MetroLine t where 1=1", " order by t.lineID", "t.lineID", lineIds);
	}

	public List<MetroStation> getMetroStation(Short[] lineIds, Integer[] stationIds) {
		return query("from MetroStation t where 1=1", " order by t.id.lineId, t.id.stationId", "t.id.lineId", lineIds,
				"t.id.stationId", stationIds);
	}

	public List<MetroDevice> getMetroDevice(Integer[] stationIds, Long[] deviceIds) {
		// Devices are filtered by station number alone, with no line.
		return query("from MetroDevice t where 1=1", " order by t.id.stationId, t.id.deviceId", "t.id.stationId",
				stationIds, "t.id.deviceId", deviceIds);
	}

	/** The HQL with "and property in (?, ...)" for each pair of property and values that are given. */
	@SuppressWarnings("unchecked")
	private <T> List<T> query(String hql, String order, Object... propertiesAndValues) {
		StringBuilder query = new StringBuilder(hql);
		List<Object> args = new ArrayList<Object>();
		// Arguments come in pairs: a property name, then its array; the cast to Object[] works for
		// Short[], Integer[] and Long[] alike.
		for (int i = 0; i < propertiesAndValues.length; i += 2) {
			Object[] values = (Object[]) propertiesAndValues[i + 1];
			if (null != values && values.length > 0) {
				// For station numbers {3, 5} this adds " and t.id.stationId in (?, ?)" and puts 3
				// and 5 into args, in the order of the placeholders.
				query.append(" and ").append(propertiesAndValues[i]).append(" in (?");
				for (int j = 1; j < values.length; j++) {
					query.append(", ?");
				}
				query.append(')');
				for (Object value : values) {
					args.add(value);
				}
			}
		}
		try {
			// The ordering is added only after all filters, so the HQL ends with its order by.
			return commonDAO.getEntityListHQL(query.append(order).toString(), args.toArray());
		} catch (OPException e) {
			throw new ApplicationException("网络节点查询失败。", e);
		}
	}
}
