package com.nordano.afc.topology.convertor;

import com.nordano.afc.application.AFCApplication;
import com.nordano.afc.topology.MetroStation;
import com.nordano.commons.application.Application;
import com.nordano.commons.ui.anotation.data.ColumnViewData;
import com.nordano.commons.ui.convert.ConvertorAdapter;

import java.util.Map;

/**
 * 节点名称转换: shows a node number as its station's name and number ("name/number"), the number
 * alone when the program knows no such station or the column is a line's (线路...).
 */
public class MetroNodeConvertor extends ConvertorAdapter {

	@SuppressWarnings("unchecked")
	public String getText(Object rowObject, Object itemObject, int row, int column, ColumnViewData viewData) {
		if (!(itemObject instanceof Number)) {
			return super.getText(rowObject, itemObject, row, column, viewData);
		}
		// Numbers are cut to int before the lookup, since the station map is keyed by Integer.
		int id = ((Number) itemObject).intValue();
		String number = String.format(Application.getStationlineIdFormat(), id);
		// Until syncResouce has run there is no map, and numbers show on their own.
		Object stations = Application.getData(AFCApplication.STATION_MAP);
		// Columns whose names start with 线路 hold line numbers, so they are never looked up as
		// stations.
		MetroStation station = stations instanceof Map && !viewData.getName().startsWith("线路")
				? ((Map<Integer, MetroStation>) stations).get(id) : null;
		return null == station ? number : station.getStationName() + "/" + number;
	}
}
