/*
 * Declares the parameter version queries: one summary row for the local node, paged per-node
 * version rows for chosen subordinate nodes, a table-name setter for the last-update lookup, and
 * per-TP version records.
 */
package com.nordano.afc.parameter.service;

import com.nordano.afc.parameter.entity.TapEodVersionInquiry;
import com.nordano.afc.topology.MetroDeviceId;
import com.nordano.commons.application.IService;

import java.util.List;

public interface IVersionQueryService extends IService
{
	public Object[] topLineParameterVersionQuery();
	
	public List<Object[]> nextLinesParameterVersionQuery(List<MetroDeviceId> nodeList, int page, int pageSize);
	
	public void setStyleTableName(String tableName);
	
	public List<TapEodVersionInquiry> getTpEodVersionInquiry(short lineId, int stationId, long nodeId);
}
