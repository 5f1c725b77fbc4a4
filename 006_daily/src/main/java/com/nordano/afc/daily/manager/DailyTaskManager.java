/*
 * Turns one task group's ordered list of task records into scheduler jobs and submits them. The
 * first task, and any task without pre-task ids, becomes a TimerJob starting at firstTime. Every
 * other task becomes a JobAfterJob chained after jobs built earlier from the same list. All
 * actions share one DailyTaskContext. Set the group, task list and times before
 * scheduleDailyTasks, which cancels the group's previous jobs before rebuilding.
 */
package com.nordano.afc.daily.manager;

import com.nordano.afc.daily.define.DailyTaskContext;
import com.nordano.afc.daily.define.DailyTaskResult;
import com.nordano.afc.daily.entity.TsyDailyTask;
import com.nordano.afc.daily.job.BaseDailyJobAction;
import com.nordano.commons.exception.ApplicationException;
import com.nordano.commons.reflect.ClassUtil;
import com.nordano.commons.scheduler.IntervalUnit;
import com.nordano.commons.scheduler.Job;
import com.nordano.commons.scheduler.JobAfterJob;
import com.nordano.commons.scheduler.JobScheduler;
import com.nordano.commons.scheduler.TimerJob;

import java.util.Date;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class DailyTaskManager {
	private static Log logger=LogFactory.getLog(DailyTaskManager.class);
	protected String taskGroup;
	private Date firstTime=new Date();
	private Date handleDay;
	/**
	 * 0 makes timers repeat daily and dependent jobs repeatable; any other value schedules a
	 * single run.
	 */
	private short executeType;
	
	private List<TsyDailyTask> taskList=null;
	/**
	 * 简单任务调度类
	 */
	protected JobScheduler jobScheduler=JobScheduler.newScheduler();
	
	/**
	 * 调度中运行的任务
	 */
	protected List<Job<?>> scheduledJobs;
	
	protected void clearScheduledTasks(){
		logger.info("日终任务组"+taskGroup+"取消已调度的相关线程,重新调度相关线程");
		// Cancels by the first old job's group name, which equals taskGroup for every job built
		// here.
		if(scheduledJobs!=null&&!scheduledJobs.isEmpty())
			jobScheduler.cancelAll(scheduledJobs.get(0).getGroupName());
	}
	public List<Job<?>> createAllJobs(){
		List<Job<?>> jobList=new LinkedList<Job<?>>();
		if(taskList==null||taskList.isEmpty()){
			logger.warn(taskGroup+"没有任何有效任务.");
			return jobList;
		}
		Map<Integer,Job<?>> mapJob=new HashMap<Integer,Job<?>>();
		DailyTaskContext context=new DailyTaskContext();
		context.setHandleDay(handleDay);
		context.setExecuteType(executeType);
		// The last element's id is taken as the maximum, so the list must be ordered by task id
		// ascending.
		context.setMaxTaskId(taskList.get(taskList.size()-1).getTaskId());
		
		// The first task is always scheduled as a timer, even if it lists pre-task ids.
		int firstTaskId=taskList.get(0).getTaskId();
		for(TsyDailyTask task:taskList){
			BaseDailyJobAction job=ClassUtil.getClassInstance(task.getTaskClass());
			if(job==null){
				throw new ApplicationException("TaskId="+task.getTaskId()+"的任务根据配置找不到其实现类:"+task.getTaskClass()+",无法初始化.");
			}
			job.setTask(task);
			job.setTaskContext(context);

			String jobName=task.getTaskName();
			
			// Predecessors must come earlier in the list because mapJob only holds jobs already
			// built; e.g. task 5 with "2,3" needs tasks 2 and 3 before it, else
			// ApplicationException.
			if(task.getPreTaskIds()!=null&&firstTaskId!=task.getTaskId()){
				JobAfterJob taskJob=new JobAfterJob(jobName,taskGroup,job);
				String preTaskIds=task.getPreTaskIds();
				
				for(String sId:preTaskIds.split(",")){
					// Each comma-separated piece is parsed as is, so "2, 3" fails with
					// NumberFormatException on " 3".
					int id=Integer.valueOf(sId);
					Job preJob=mapJob.get(id);
					if(preJob==null)
						throw new ApplicationException("TaskId="+task.getTaskId()+"的任务在已经调度的任务中找不到其前置任务：前置任务TaskId="+id);
					taskJob.after(preJob);
					if(task.getTimeout()>0){
						// Timeout is configured in seconds: 30 becomes 30000 ms. It is set once
						// per predecessor, with the same value each time.
						taskJob.setTimeout(task.getTimeout()*1000l);
					}
				}
				
				if(executeType==0)
					taskJob.setRepeatable(true);
				jobList.add(taskJob);
				mapJob.put(task.getTaskId(), taskJob);
			}else{
				TimerJob<DailyTaskResult> taskJob=new TimerJob<DailyTaskResult>(jobName,taskGroup,job);
				if(executeType==0)
					taskJob.at(firstTime).every(1, IntervalUnit.DAY);
				else
					taskJob.at(firstTime);
				if(task.getTimeout()>0){
					taskJob.setTimeout(task.getTimeout()*1000l);
				}
				jobList.add(taskJob);
				mapJob.put(task.getTaskId(), taskJob);
			}
			logger.debug("日终任务组"+taskGroup+"加入任务："+task.getTaskName()
					+",任务ID="+task.getTaskId()+",前置任务ID="+task.getPreTaskIds());
		}
		logger.debug("日终任务组"+taskGroup+"任务数="+jobList.size());
		return jobList;
	}
	
	/**
	 * 启动日终任务
	 */
	public void scheduleDailyTasks(){
		try{
			clearScheduledTasks();
			scheduledJobs=createAllJobs();
			// createAllJobs never returns null; an empty task list submits an empty array.
			if(scheduledJobs!=null){
				Job<?>[] schedulJobsArray=new Job[scheduledJobs.size()];
				int i=0;
				for(Job<?> job:scheduledJobs){
					schedulJobsArray[i++]=job;
				}
				jobScheduler.submit(schedulJobsArray);
			}
		}catch(Exception e){
			logger.error("调度任务组"+taskGroup+"异常",e);
			// Wraps any failure so callers see an ApplicationException after it is logged.
			throw new ApplicationException("调度任务组"+taskGroup+"异常", e);
		}
	}
	public String getTaskGroup() {
		return taskGroup;
	}
	public void setTaskGroup(String taskGroup) {
		this.taskGroup = taskGroup;
	}
	
	public Date getFirstTime() {
		return firstTime;
	}
	public void setFirstTime(Date firstTime) {
		this.firstTime = firstTime;
	}
	public List<TsyDailyTask> getTaskList() {
		return taskList;
	}
	public void setTaskList(List<TsyDailyTask> taskList) {
		this.taskList = taskList;
	}
	public Date getHandleDay() {
		return handleDay;
	}
	public void setHandleDay(Date handleDay) {
		this.handleDay = handleDay;
	}
	public short getExecuteType() {
		return executeType;
	}
	public void setExecuteType(short executeType) {
		this.executeType = executeType;
	}
	
	
}
