/*
 * Runs the database cleanup job by looking up the daily task service on each run and calling its
 * cleanDataBase.
 */
package com.nordano.afc.daily.action.task;

import com.nordano.afc.daily.service.IDailyTaskService;
import com.nordano.commons.application.Application;
import com.nordano.commons.lang.PairValue;
import com.nordano.commons.taskserver.job.SingletonJobAction;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class DataBaseCleanJobAction extends SingletonJobAction {
	private static Log logger = LogFactory.getLog(DataBaseCleanJobAction.class);
	private IDailyTaskService taskService;

	@Override
	public PairValue<Integer, String> doBizAction() {
		PairValue<Integer, String> res = new PairValue<Integer, String>();
		try {
			taskService = Application.getService(IDailyTaskService.class);
			taskService.cleanDataBase();
		} catch (Exception e) {
			logger.error("数据库数据清理失败", e);
			res.setKey(4);
			res.setValue("数据库数据清理失败:" + e.getMessage());
		}
		return res;
	}

}
