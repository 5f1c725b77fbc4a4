/*
 * Reads path data from three tables with plain SQL through the inherited commonDAO and turns each
 * row into an entity. Paths are found for an origin and destination line and station pair, and the
 * sections of one path come back keyed by their index. A single section's weights are read by
 * section id. Any OPException from the DAO is rethrown as an ApplicationException whose message
 * names the table.
 */
package com.nordano.afc.fileserver.odflow;

import com.nordano.afc.odmonitor.entity.EffectivePath;
import com.nordano.afc.odmonitor.entity.EffectivePathSection;
import com.nordano.afc.odmonitor.entity.SectionValue;
import com.nordano.commons.exception.ApplicationException;
import com.nordano.commons.op.OPException;
import com.nordano.commons.service.ILogService;
import com.nordano.commons.service.Service;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class EffectivePathProvider extends Service implements IEffectivePathProvider {
	
	private ILogService logService;

	/**
	 * Returns one EffectivePath per matching row, with the four arguments copied into each; no
	 * match gives an empty list.
	 */
	public List getEffectivePaths(Short preLineId,Integer preStationId,Short lineId,Integer stationId) {
		String sql = "select t.path_id , t.probability from TCC_Effective_Paths t where t.pre_line_id = " 
			+ preLineId + " and t.pre_station_id = " + preStationId + " and t.line_id = "
			+ lineId + " and t.station_id = " + stationId;
		List<Object[]> list = null;
		try {
			list = commonDAO.getEntityListSQL(sql);
		} catch (OPException e) {
			throw new ApplicationException("从TCC_Effective_Paths中查找有效路径失败。",e);
		}
		
		List<EffectivePath> effectivePaths = new ArrayList<EffectivePath>();
		// Columns are read by position in select order and parsed from their string form, so any
		// driver number type converts as long as its text is a plain integer; a probability read
		// as 30 becomes Integer 30.
		for (Object[] object : list) {
			EffectivePath effectivePath = new EffectivePath();
			// path id
			effectivePath.setPathId(Integer.valueOf(object[0].toString()));
			// pre line id
			effectivePath.setPreLineId(preLineId);
			// pre station id
			effectivePath.setPreStationId(preStationId);
			// line id
			effectivePath.setLineId(lineId);
			// station id
			effectivePath.setStationId(stationId);
			// probability
			effectivePath.setProbability(Integer.valueOf(object[1].toString()));
			
			effectivePaths.add(effectivePath);
		}
		
		return effectivePaths;
	}

	/**
	 * Returns the path's sections keyed by section_index; the index comes from the second column
	 * and is not stored in the section itself.
	 */
	public Map getEffectivePathSections(Integer pathId) {
		String sql = "select t.section_id, t.section_index, t.time_weight, t.up_down_tag from TCC_Path_Sections t where t.path_id = "
			+ pathId;
		List<Object[]> list = null;
		try {
			list = commonDAO.getEntityListSQL(sql);
		} catch (OPException e) {
			throw new ApplicationException("从TCC_Path_Sections中查找有效路径路段失败。",e);
		}
		
		Map<Integer, EffectivePathSection> sections = new HashMap<Integer, EffectivePathSection>();
		
		for (Object[] object : list) {
			EffectivePathSection pathSection = new EffectivePathSection();
			
			// section id
			pathSection.setSectionId(Long.valueOf(object[0].toString()));
			// time weight
			pathSection.setTimeWeight(Integer.valueOf(object[2].toString()));
			// up down tag
			pathSection.setUpDownTag(Short.valueOf(object[3].toString()));
			
			// A repeated index overwrites the earlier section, and the HashMap keeps no order, so
			// path order comes only from the keys.
			sections.put(Integer.valueOf(object[1].toString()), pathSection);
		}
		
		return sections;
	}
	
	/**
	 * Unlike the two public lookups, an empty result here is an error, and only the first row is
	 * used if the section id matches several.
	 */
	private SectionValue getSectionValue(Long sectionId){
		String sql = "select t.line_id, t.pre_station_id, t.station_id, t.time_weight, t.distance_weight, t.transfer_flag, "
			+ "t.down_time_weight, t.down_distance_weight from TCC_Section_Values t where t.section_id = "
			+ sectionId;
		List<Object[]> list = null;
		try {
			list = commonDAO.getEntityListSQL(sql);
		} catch (OPException e) {
			throw new ApplicationException("从TCC_Section_Values中查找路段失败。",e);
		}
		if(list == null || list.isEmpty())
			throw new ApplicationException("在TCC_Section_Values中未找到路段号("+ sectionId +")信息。");
		
		Object[] object = list.get(0);
		
		SectionValue sectionValue = new SectionValue();
		// section id
		sectionValue.setSectionId(sectionId);
		// line id
		sectionValue.setLineId(Short.valueOf(object[0].toString()));
		// pre station id
		sectionValue.setPreStationId(Integer.valueOf(object[1].toString()));
		// station id
		sectionValue.setStationId(Integer.valueOf(object[2].toString()));
		// time weight
		sectionValue.setTimeWeight(Integer.valueOf(object[3].toString()));
		// distance weight
		sectionValue.setDistanceWeight(Integer.valueOf(object[4].toString()));
		// transfer flag
		sectionValue.setTransferFlag(Short.valueOf(object[5].toString()));
		// down time weight
		sectionValue.setDownTimeWeight(Integer.valueOf(object[6].toString()));
		// down distance weight
		sectionValue.setDownDistanceWeight(Integer.valueOf(object[7].toString()));
		
		return sectionValue;
	}

	public ILogService getLogService() {
		return logService;
	}

	public void setLogService(ILogService logService) {
		this.logService = logService;
	}
	
}
