/*
 * Runs parameter version switch monitoring as a singleton job. The constructor looks up the
 * commonLogService bean and sets its module. Each run writes a start entry, calls the daily task
 * service's paramSwitchMonitor, then calls the sendSwitchInfo hook, and finally writes a success
 * entry; every log entry is skipped while logService is null.
 */
package com.nordano.afc.daily.action.task;

import com.nordano.afc.daily.service.IDailyTaskService;
import com.nordano.afc.dic.ACCLogModuleCode;
import com.nordano.commons.application.Application;
import com.nordano.commons.lang.PairValue;
import com.nordano.commons.service.ILogService;
import com.nordano.commons.taskserver.job.SingletonJobAction;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class ParamSwitchMonitorJobAction extends SingletonJobAction {
	private static Log logger = LogFactory.getLog(ParamSwitchMonitorJobAction.class);
	protected int moduleId = ACCLogModuleCode.MODULE_TASK;
	private IDailyTaskService taskService;

	public ParamSwitchMonitorJobAction() {
		try {
			logService = (ILogService) Application.getServiceByBeanName("commonLogService");
			logService.setModule(ACCLogModuleCode.MODULE_TASK_EOD_SWITCH_MONITOR);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public PairValue<Integer, String> doBizAction() {
		PairValue<Integer, String> res = new PairValue<Integer, String>();
		try {
			if (logService != null) {
				getLogService().doBizLog("开始参数版本切换监控。");
			}
			taskService = Application.getService(IDailyTaskService.class);
			taskService.paramSwitchMonitor();
			sendSwitchInfo();
		} catch (Exception e) {
			logger.error("参数版本切换监控失败", e);
			if (logService != null) {
				getLogService().doBizErrorLog("参数版本切换监控失败。", e);
			}
			res.setKey(4);
			res.setValue("参数版本切换监控失败:" + e.getMessage() + "。");
			// Returning here keeps the success entry below from being written after a failure, and
			// the result carries code 4.
			return res;
		}
		if (logService != null) {
			getLogService().doBizLog("参数版本切换监控成功。");
		}
		return res;
	}

	/**
	 * Empty hook that runs after a successful monitor call; a subclass may override it, and any
	 * exception it throws is reported as a monitoring failure.
	 */
	protected void sendSwitchInfo() {
	}

	public ILogService getLogService() {
		return logService;
	}
}
