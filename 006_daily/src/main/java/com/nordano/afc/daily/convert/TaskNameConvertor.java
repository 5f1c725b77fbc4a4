/*
 * Turns a task id cell into that task's name by fetching the daily task service on each call and
 * looking the task up. A null cell or a failed service lookup yields empty text.
 */
package com.nordano.afc.daily.convert;

import com.nordano.afc.daily.entity.TsyDailyTask;
import com.nordano.afc.daily.service.IDailyTaskService;
import com.nordano.commons.application.Application;
import com.nordano.commons.application.exception.ServiceException;
import com.nordano.commons.ui.anotation.data.ColumnViewData;
import com.nordano.commons.ui.convert.ConvertorAdapter;

public class TaskNameConvertor extends ConvertorAdapter {
	
	@Override
	public String getText(Object rowObject, Object itemObject, int row, int column, ColumnViewData view) {
		if(itemObject==null) {
			return "";
		}
		
		IDailyTaskService dailyTaskService;
		try {
			dailyTaskService = (IDailyTaskService)
				Application.getService(IDailyTaskService.class);
		} catch (ServiceException e) {
			return "";
		}
		
		// The cell value must be an Integer; any other type throws ClassCastException at this
		// cast.
		TsyDailyTask task=dailyTaskService.getDailyTask((Integer)itemObject);
		
		return task.getTaskName();
	}
}
