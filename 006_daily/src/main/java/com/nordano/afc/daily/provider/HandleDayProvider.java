/*
 * Resolves the operating day for a daily job and, after a run, may save a new operating day for
 * the job's task group. getHandleDay prefers the day held in the job's task context and asks the
 * task service for the group's day only when the context has none. resetHandleDay picks a reset
 * path from handleType. Both handleType and taskService are injected through setters and must be
 * set before either method is called.
 */
package com.nordano.afc.daily.provider;

import com.nordano.afc.daily.job.BaseDailyJobAction;
import com.nordano.afc.daily.service.IDailyTaskService;
import com.nordano.commons.application.IService;

import java.util.Date;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class HandleDayProvider implements IService{
	
	private static Log logger=LogFactory.getLog(HandleDayProvider.class);
	//日终处理类型
	private short handleType;
	//任务服务对象，实现IDailyTaskService接口
	private IDailyTaskService taskService;
	
	/**
	 * 获取操作日，上下文中没有时从任务服务获取
	 * @return
	 */
	public Date getHandleDay(BaseDailyJobAction jobAction){
		// Any exception from the context or the service lookup is caught and logged, so callers
		// get null instead of an exception and must check for it.
		try{
			Date handleDay=jobAction.getTaskContext().getHandleDay();
			if(handleDay==null){
				handleDay=taskService.getHandleDay(jobAction.getTask().getTaskGroup());
			}
			
			return handleDay;
		}catch(Exception e){
			logger.error("获取运营日异常",e);
		}
		return null;
	}
	
	
	/**
	 * 重设操作日，判断依据是系统配置还是比较日期
	 * @param jobAction
	 */
	public void resetHandleDay(BaseDailyJobAction jobAction){
		try{
			// Type 1 resets from the system configuration and type 2 compares dates; any other
			// value, including the default 0 of an unset field, only logs a warning.
			switch(handleType){
			case 1://方式1.按系统配置重设
				resetBySystemConfig(jobAction);
				break;
			case 2://方式2.比较运营日与系统日期重设
				resetByDayCompare(jobAction);
				break;
			default:
				logger.warn("系统中未配置调度时间配置处理方式，handleType="+handleType);
			}
		}catch(Exception e){
			// Failures in either reset path are logged here and not passed on to the caller.
			logger.error("设置操作时间异常",e);
		}
	}
	
	/**
	 * 通过系统时间与配置时间比较重设
	 * @param jobAction
	 */
	private void resetBySystemConfig(BaseDailyJobAction jobAction) {
		//只有最后一个任务才设置日终操作时间
		if(jobAction.getTask().getTaskId()==jobAction.getTaskContext().getMaxTaskId()){
			// Runs only for the last task of the run, the one whose task id equals the context's
			// maximum task id.
			Date date = getHandleDay(jobAction);
			Date configDate = taskService.getHandleDay(jobAction.getTask().getTaskGroup());
			// The job action's handle day is saved only when the resolved day is at or after the
			// group's day from the service; if the context had no day, both values come from the
			// service, the difference is 0, and the write still happens.
			if(date.getTime()-configDate.getTime()>=0){
				taskService.resetHandleDayBySystemConfig(jobAction.getTask().getTaskGroup(), jobAction.getHandleDay());
			}
		}
	}
	
	/**
	 * 通过比较运营日与系统日期重设
	 * @param jobAction
	 */
	private void resetByDayCompare(BaseDailyJobAction jobAction) {
		//这里需要实现	
	}


	public short getHandleType() {
		return handleType;
	}

	public void setHandleType(short handleType) {
		this.handleType = handleType;
	}

	public IDailyTaskService getTaskService() {
		return taskService;
	}

	public void setTaskService(IDailyTaskService taskService) {
		this.taskService = taskService;
	}
	
	
}
