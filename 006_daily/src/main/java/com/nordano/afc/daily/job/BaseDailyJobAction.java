/*
 * Runs one daily task under the scheduler. doBiz can first check that the predecessor tasks are
 * done, then doJobAction writes a log row, calls the overridable execute and records its outcome.
 * The task and context are supplied through setters before doBiz runs, while the services are
 * looked up from Application in the constructor. getHandleDay delegates to the shared
 * HandleDayProvider, passing this action, and doBiz always resets it afterwards.
 */
package com.nordano.afc.daily.job;

import com.nordano.afc.daily.define.DailyTaskContext;
import com.nordano.afc.daily.define.DailyStatus;
import com.nordano.afc.daily.define.DailyTaskResult;
import com.nordano.afc.daily.entity.TsyDailyLog;
import com.nordano.afc.daily.entity.TsyDailyTask;
import com.nordano.afc.daily.provider.HandleDayProvider;
import com.nordano.afc.daily.service.IDailyTaskService;
import com.nordano.afc.manager.SystemConfigManager;
import com.nordano.commons.application.Application;
import com.nordano.commons.scheduler.JobAction;
import com.nordano.commons.scheduler.JobContext;

import java.util.Date;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * 日切基础类
 */
public class BaseDailyJobAction implements JobAction<DailyTaskResult>{
	private static Log logger=LogFactory.getLog(BaseDailyJobAction.class);
	/**
	 * Must be set through setTask before doBiz; its pre-task ids, id and name are read there.
	 */
	protected TsyDailyTask task;
	protected IDailyTaskService taskService;
	private HandleDayProvider handleDayProvider;
	/**
	 * Its execute type picks the log write: 0 calls saveTsyDailyLog, any other value calls
	 * updateTsyDailyLog.
	 */
	protected DailyTaskContext taskContext;
	
	public BaseDailyJobAction(){
		getService();
	}
	
	public BaseDailyJobAction(DailyTaskContext taskContext){
		this.taskContext=taskContext;
		getService();
	}
	
	/**
	 * Lookup failures are logged and not rethrown, so the service fields can stay null.
	 */
	private void getService(){
		try {
			taskService=Application.getService(IDailyTaskService.class);
			handleDayProvider=Application.getService(HandleDayProvider.class);
		} catch (Exception e) {
			logger.error("初始化Service失败",e);
		}
	}
	
	/**
	 * 执行任务
	 */
	@Override
	public DailyTaskResult doBiz(JobContext ctx){
		TsyDailyLog daliyLog = null;
		try{
			// The predecessor check runs only when this config flag is true; when it is false, or
			// the task has no pre-task ids, the task runs directly.
			boolean isCheck=SystemConfigManager.getConfigItemForBoolean("IS_CHECK_PRE_DAILY_TASK");
			if(isCheck){
				logger.debug("系统配置需要检查前置任务是否完成.");
				String preTaskIds=task.getPreTaskIds();
				if(preTaskIds!=null){
					boolean b=taskService.checkPreTaskIsDone(preTaskIds,getHandleDay());
					if(b){
						return doJobAction(ctx);
					}else{
						logger.error(task.getTaskName()+"在操作日："+getHandleDay()+"的前置任务没有完成");
						daliyLog=new TsyDailyLog();
						daliyLog.setHandleDay(getHandleDay());
						daliyLog.setTaskId(task.getTaskId());
						// Status 2 is logged without start or end times when predecessors are
						// unfinished, and doBiz returns null without calling execute.
						daliyLog.setProcessStatus((short)2);
						if(taskContext.getExecuteType()==0){
							taskService.saveTsyDailyLog(daliyLog);
						}else{
							taskService.updateTsyDailyLog(daliyLog);
						}
						return null;
					}
				}else{
					return doJobAction(ctx);
				}
			}else{
				return doJobAction(ctx);
			}
		}catch(Exception e){
			// Any exception, including the RuntimeException that doJobAction rethrows after
			// logging a failure, is logged here and swallowed, so the caller gets null.
			logger.error("执行TASK："+task.getTaskName()+"异常",e);
		}finally{
			// Runs on every path, including the early returns, so the provider's handle day is
			// reset after each run.
			resetHandleDay();
		}
		return null;
	}
	/**
	 * 执行任务实体
	 * @param ctx
	 * @return
	 */
	private DailyTaskResult doJobAction(JobContext ctx){
		TsyDailyLog daliyLog;
		//写日志
		daliyLog=new TsyDailyLog();
		daliyLog.setHandleDay(getHandleDay());
		daliyLog.setTaskId(task.getTaskId());
		daliyLog.setProcessStartTime(new Date());
		// Status 3 is written before execute runs; a task that throws is logged as failed.
		daliyLog.setProcessStatus((short)3);
		if(taskContext.getExecuteType()==0){
			taskService.saveTsyDailyLog(daliyLog);
		}else{
			taskService.updateTsyDailyLog(daliyLog);
		}
		
		logger.debug("开始执行"+task.getTaskName());
		
		DailyTaskResult res;
		try{
			res=execute(ctx);
		}catch(RuntimeException e){
			daliyLog.setProcessEndTime(new Date());
			daliyLog.setProcessStatus(DailyStatus.HANDLE_FAIL);
			taskService.updateTsyDailyLog(daliyLog);
			throw e;
		}
		
		logger.debug("执行"+task.getTaskName()+"结束");
		
		daliyLog.setProcessEndTime(new Date());
		// The final status comes from the result, so execute must return a non-null
		// DailyTaskResult.
		daliyLog.setProcessStatus(res.getProcessStatus());
		taskService.updateTsyDailyLog(daliyLog);
		
		return res;
	}
	
	/**
	 * 真正执行任务的方法
	 * @param ctx
	 * @return
	 */
	public DailyTaskResult execute(JobContext ctx){
		return new DailyTaskResult();
	}
	
	public DailyTaskContext getTaskContext() {
		return taskContext;
	}

	public void setTaskContext(DailyTaskContext taskContext) {
		this.taskContext = taskContext;
	}
	public Date getHandleDay(){
		return handleDayProvider.getHandleDay(this);
	}
	
	private void resetHandleDay(){
		handleDayProvider.resetHandleDay(this);
	}

	public TsyDailyTask getTask() {
		return task;
	}

	public void setTask(TsyDailyTask task) {
		this.task = task;
	}
	
}
