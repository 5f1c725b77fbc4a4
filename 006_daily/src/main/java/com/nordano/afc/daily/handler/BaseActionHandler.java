/*
 * Shared base for the daily-task handlers: it builds the task status rows for a task group, looks
 * up handle and business dates, and runs confirmed actions after a password dialog. Subclasses set
 * taskGroup in their constructors and store their inputs in fields during perform. They then call
 * checkLogin, which later runs their overridden doAction on the UI thread.
 */
package com.nordano.afc.daily.handler;

import com.nordano.afc.daily.entity.TsyDailyLog;
import com.nordano.afc.daily.entity.TsyDailyTask;
import com.nordano.afc.daily.listview.item.DialyTaskItem;
import com.nordano.afc.daily.service.IDailyTaskService;
import com.nordano.afc.daily.service.ISysConfigService;
import com.nordano.afc.manager.SystemConfigManager;
import com.nordano.afc.service.IDailyTimeService;
import com.nordano.afc.ui.dialog.PWDDialog;
import com.nordano.commons.application.Application;
import com.nordano.commons.application.IUser;
import com.nordano.commons.application.exception.ServiceException;
import com.nordano.commons.framework.ActionHandlerAdapter;
import com.nordano.commons.ui.widgets.Shell;
import com.nordano.commons.util.lang.DateTimeUtil;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Display;

public class BaseActionHandler extends ActionHandlerAdapter {
	/**
	 * Task group that each query and config lookup is scoped to; it stays null until a subclass
	 * constructor assigns it.
	 */
	protected String taskGroup;

	/**
	 * Builds one row per configured task, with its log of the first log's day, then one row per
	 * other log entry.
	 */
	public List<DialyTaskItem> getDailyLogList() throws ServiceException {
		IDailyTaskService dailyTaskService = (IDailyTaskService) Application
				.getService(IDailyTaskService.class);
		ISysConfigService sysConfigService = (ISysConfigService) Application
				.getService(ISysConfigService.class);

		// The query is anchored at the day getLastHandleDate returns, and DAILY_LOG_DAYS tells the
		// service how many days of logs to fetch.
		Date handleDay = getLastHandleDate(taskGroup);

		int dateCount = SystemConfigManager
				.getConfigItemForInt("DAILY_LOG_DAYS");
		List<Object[]> logList = dailyTaskService.getDailyLogList(handleDay,
				taskGroup, dateCount);

		List<DialyTaskItem> itemList = new ArrayList<DialyTaskItem>();
		int index = 0;
		List<Object[]> matched = new ArrayList<Object[]>();
		if (logList.isEmpty()) {
			return itemList;
		}
		Short preTaskStaus = (short) 0;
		// Each row holds its log in column 0, and only the first row's handle day is matched
		// against the configured tasks.
		TsyDailyLog log1 = (TsyDailyLog) logList.get(0)[0];
		List<TsyDailyTask> taskList = dailyTaskService.getTaskList(taskGroup, null);
		for (TsyDailyTask task : taskList) {
			TsyDailyLog log2 = null;
			for (Object[] row : logList) {
				TsyDailyLog each = (TsyDailyLog) row[0];
				// The null check keeps only the first matching log per task, so a second log for
				// the same task and day falls to the unmatched rows below.
				if (null == log2 && each.getTaskId().equals(task.getTaskId())
						&& each.getHandleDay().equals(log1.getHandleDay())) {
					log2 = each;
					matched.add(row);
				}
			}
			index++;
			DialyTaskItem item = new DialyTaskItem();
			item.setIndex(index);
			item.setTaskName(task.getTaskId());
			// Status 2 is the default for a task with no log that day, and a matched log
			// overwrites it below.
			item.setTaskStaus((short) 2);
			item.setClearDate(log1.getHandleDay());
			item.setTaskId(task.getTaskId());
			item.setPreTaskStaus(preTaskStaus);
			if (log2 != null) {
				// A status-3 log marks this row and every earlier row, and because preTaskStaus
				// keeps the value, every later row too. Example: for tasks A, B and C where only B
				// has status 3, all three rows get preTaskStaus 3; with no status-3 log, all rows
				// stay 0.
				if (log2.getProcessStatus().shortValue() == 3) {
					preTaskStaus = (short) 3;
					item.setPreTaskStaus(preTaskStaus);
					for (DialyTaskItem item2 : itemList) {
						item2.setPreTaskStaus(preTaskStaus);
					}
				}
				item.setTaskStaus(log2.getProcessStatus());
				item.setStartTime(log2.getProcessStartTime());
				item.setEndTime(log2.getProcessEndTime());
			}
			itemList.add(item);
		}
		// Logs not matched to a task still get rows, with their own handle day and the index
		// numbering continued.
		for (Object[] o : logList) {
			// contains compares arrays by identity, which works because matched holds the very row
			// objects taken from logList.
			if (matched.contains(o)) {
				continue;
			}
			TsyDailyLog log = (TsyDailyLog) o[0];
			DialyTaskItem item = new DialyTaskItem();
			index++;
			item.setIndex(index);
			item.setTaskName(log.getTaskId());
			item.setTaskStaus(log.getProcessStatus());
			item.setStartTime(log.getProcessStartTime());
			item.setEndTime(log.getProcessEndTime());
			item.setClearDate(log.getHandleDay());
			item.setTaskId(log.getTaskId());
			item.setPreTaskStaus(preTaskStaus);
			itemList.add(item);
		}
		return itemList;
	}

	protected Date getLastHandleDate(String taskGroup) {
		Date lastDate = null;
		try {
			IDailyTaskService taskService = null;
			taskService = (IDailyTaskService) Application
					.getService(IDailyTaskService.class);
			lastDate = taskService.getHandleDay(taskGroup);
		} catch (ServiceException e) {
			logger.error("获取IDailyTaskService失败。", e);
		}

		// The service's handle day is shifted by -1 day through getDateDiff before it is returned.
		return DateTimeUtil.getDateDiff(lastDate, -1);
	}

	protected Date getLastBusinessDate() {
		Date businessDate = null;
		try {
			IDailyTimeService taskService = null;
			taskService = (IDailyTimeService) Application
					.getService(IDailyTimeService.class);
			// The result is a new Date built from the business day's milliseconds, or null when
			// the service cannot be obtained.
			businessDate = new Date(taskService.getBusDay().getTime());
		} catch (ServiceException e) {
			logger.error("获取IDailyTimeService失败。", e);
		}

		return businessDate;
	}
	
	protected boolean doAction() {
		return true;
	}
	protected void checkLogin() {
		// asyncExec queues the dialog on the SWT UI thread and returns at once, so a caller's
		// perform returns its response before the password is checked.
		Display.getDefault().asyncExec(new Runnable() {
			public void run() {
				String uid = "";
				IUser user = Application.getUser();
				if (user != null) {
					uid = user.getUserID();
				}
				Shell tempShell = new Shell(Display.getDefault(), SWT.NONE);
				PWDDialog pwdDialog = new PWDDialog(tempShell, uid);
				pwdDialog.setPwdFocus();
				Boolean success = (Boolean) pwdDialog.open();
				if ((tempShell != null) && !tempShell.isDisposed()) {
					tempShell.dispose();
					tempShell = null;
				}
				// doAction runs only when the dialog returns Boolean TRUE; a null or false result
				// drops the action without a message.
				if ((success != null) && success) {
					doAction();
				}

			}
		});
	}
}
