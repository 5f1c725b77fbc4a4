/*
 * Lets an operator rerun daily tasks for a chosen handle day, either a single task or a whole task
 * group. The single-task form loads the task through the injected task service. It refuses tasks
 * flagged with ifRedo 1 and tasks whose prerequisite tasks have not finished. It then either
 * starts the task alone on a SignalDailyTaskThread or passes the task and its follow-up tasks to a
 * new DailyTaskManager. Group scheduling from both forms goes through scheduleTask, which marks
 * the run as manual with execute type 1.
 */
package com.nordano.afc.daily.service;

import com.nordano.afc.daily.define.DailyTaskContext;
import com.nordano.afc.daily.entity.TsyDailyTask;
import com.nordano.afc.daily.manager.DailyTaskManager;
import com.nordano.afc.daily.manager.SignalDailyTaskThread;
import com.nordano.commons.util.lang.DateTimeUtil;

import java.util.Date;
import java.util.LinkedList;
import java.util.List;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class DailyTaskManagerService  implements IDaiyTaskManagerService{

	private static Log logger=LogFactory.getLog(DailyTaskManagerService.class);
	
	private IDailyTaskService taskService;
	
	/**
	 * 操作员手动重做日终任务。只执行当前任务时直接启动单任务线程，
	 * 需要执行后续任务时以任务组方式调度当前任务及其后续任务。
	 * @param handleDay 处理日
	 * @param taskId 任务编号
	 * @param isExeFollowUp 是否同时执行后续任务
	 * @return 0成功，1异常，2不允许重做，3前置任务未完成
	 */
	public short redoDailyTask(Date handleDay,int taskId,boolean isExeFollowUp){
		try{
			//实例化该任务工作对象直接执行。
			TsyDailyTask task = taskService.getDailyTask(taskId);
			//此处需要判断为主动还是被动调度任务，主动调度任务不执行，直接返回			
			if(task.getIfRedo()==1){//1表示主动调度任务返回不执行任务提示
				// Code 2 tells the caller this task is not rerun; an unknown task id makes
				// getDailyTask return null, and the exception that follows ends in code 1.
				return 2;
			}			

			//获去前置任务，如果没有则直接执行，如果有则判断前置任务的执行状态，没有完成则不能重做。
			String perTaskIds = task.getPreTaskIds();
			// A null preTaskIds means the task has no prerequisites; otherwise every listed id
			// needs a finished log for handleDay, or code 3 is returned.
			if(perTaskIds!=null){
				boolean b= taskService.checkPreTaskIsDone(perTaskIds,handleDay);
				if(!b){
					return 3;
				}
			}

			if(isExeFollowUp){//如果要执行后续任务，则以任务组方式，以当前日终任务做前置任务，包括当前任务的后续任务。（@param isExeFollowUp true）
				List<TsyDailyTask> taskList = new LinkedList<TsyDailyTask>();
				taskList.add(task);//这里将当前任务做为前置任务
				// Follow-ups are tasks in the same group with a higher taskIndex and a non-null
				// preTaskIds, in index order, so the current task stays at the head of the list.
				List<TsyDailyTask> followUpList = taskService.getFollowUpTaskList(task.getTaskGroup(), task.getTaskIndex());
				logger.debug("任务"+task.getTaskName()+",taskId="+task.getTaskId()+"的后续任务还有："+followUpList.size()+"个.");
				taskList.addAll(followUpList);
				// A scheduling failure becomes code 1; success returns 0 once the tasks are
				// scheduled, not once they have run.
				if(!this.scheduleTask(handleDay, task.getTaskGroup(), taskList)){
					return 1;
				}
			}else{//只要执行当前任务,（@param isExeFollowUp 为false）
				// Runs only this task on its own thread with a fresh context of execute type 1;
				// the method returns 0 as soon as the thread starts.
				DailyTaskContext context = new DailyTaskContext();
				context.setExecuteType((short) 1);
				context.setHandleDay(handleDay);
				new SignalDailyTaskThread(context, task).start();
			}
			
			return 0;
		}catch(Exception e){
			logger.error("重做日终任务："+taskId+",处理日:"+handleDay+"异常",e);
			return 1;
		}
	}
	
	/**
	 * 操作员手动重做任务组，重新调度该任务组中的所有有效任务
	 * @param handleDay 处理日
	 * @param taskGroup 任务组
	 * @return
	 */
	public boolean redoDailyTask(Date handleDay,String taskGroup){
		// A null id array selects every task of the group with taskStatus 0, ordered by taskIndex.
		List<TsyDailyTask> taskList = taskService.getTaskList(taskGroup, null);
		return this.scheduleTask(handleDay, taskGroup, taskList);
	}
	
	private boolean scheduleTask(Date handleDay,String taskGroup,List<TsyDailyTask> taskList){
		try{
			// Each call builds its own manager, so separate manual runs share no scheduler state
			// here.
			DailyTaskManager taskManager = new DailyTaskManager();
			//手动触发设为当前时间
			taskManager.setFirstTime(new Date());
			//任务组名加上处理日
			String sd = DateTimeUtil.formatDateToString(handleDay, "yyyy-MM-dd");
			// Adding the handle day gives runs of the same group on different days distinct names:
			// the group name, a hyphen, then the day as yyyy-MM-dd.
			taskManager.setTaskGroup(taskGroup+"-"+sd);
			taskManager.setTaskList(taskList);
			taskManager.setHandleDay(handleDay);
			taskManager.setExecuteType((short) 1);
			
			// Any exception from building or scheduling is logged and reported to the caller as
			// false.
			taskManager.scheduleDailyTasks();
			logger.debug("任务组"+taskGroup+"手动调度操作时间"+sd+"的日终任务");
			return true;
		}catch(Exception e){
			logger.error("重新调度日终任务处理日:"+handleDay+"异常",e);
			return false;
		}
	}
	
	public IDailyTaskService getTaskService() {
		return taskService;
	}

	public void setTaskService(IDailyTaskService taskService) {
		this.taskService = taskService;
	}
}
