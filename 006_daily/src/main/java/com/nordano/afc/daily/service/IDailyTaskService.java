package com.nordano.afc.daily.service;

import com.nordano.afc.daily.entity.TsyDailyLog;
import com.nordano.afc.daily.entity.TsyDailyTask;
import com.nordano.commons.application.IService;

import java.util.Date;
import java.util.List;

public interface IDailyTaskService extends IService {
	/**
	 * 根据系统配置获取当前系统调度时间
	 * @param taskGroup
	 * @return
	 */
	public String getTaskScheduleTime(String taskGroup);
	/**
	 * 获取任务集合
	 * @param taskGroup
	 */
	public List<TsyDailyTask> getTaskList(String taskGroup,Integer[] taskIds);
	/**
	 * 获取所有组名
	 * @return
	 */
	public List getTaskGroupList();
	/**
	 * 获取日终日志
	 * @param taskId
	 * @return
	 */
	public TsyDailyLog getDailyLog(Date handleDate,int taskId);
	
	/**
	 * 根据任务编号，获取任务信息
	 * @param taskId
	 * @return
	 */
	public TsyDailyTask getDailyTask(Integer taskId);
	/**
	 * 检查前置机任务是否完成了。
	 * @param perTaskIds
	 * @return
	 */
	public boolean checkPreTaskIsDone(String perTaskIds,Date handleDay);	

	/**
	 * 保存日终日志表
	 * @param log
	 */ 
	public void saveTsyDailyLog(TsyDailyLog log);	
	/**
	 * Saves the log first if none exists for that day and task, then updates its status and any
	 * non-null fields.
	 */
	public void updateTsyDailyLog(TsyDailyLog log);
	/**
	 * 运营人员查看历史日志
	 * @param handleDay 要查询历史的时间
	 * @param taskGroup 要查询的任务组
	 * @return
	 */
	public List<Object[]> getDailyLogList(Date handleDay,String taskGroup);
	/**
	 * 运营人员查看日终日志
	 * @param handleDay 要查询历史的时间
	 * @param taskGroup 要查询的任务组
	 * @param dateCount 最近天数（从handleDay算起）
	 * @return
	 */
	public List<Object[]> getDailyLogList(Date handleDay,String taskGroup,Integer dateCount);
	/**
	 * Returns later tasks in the group that have preceding tasks set, ordered by taskIndex.
	 */
	public List<TsyDailyTask> getFollowUpTaskList(String taskGroup, int taskIndex);
	/**
	 * 调用数据库存储过程，获取操作日期
	 * @return
	 */
	public Date getHandleDay(String taskGroup);
	/**
	 * 重置系统配置中的操作日期
	 * @param taskGroup 任务组
	 * @param newHandleDay 重设操作日
	 */
	public void resetHandleDayBySystemConfig(String taskGroup,Date newHandleDay);
	public Long getCurrentRuleVersion();
	
	//清理数据库
	public void cleanDataBase();
	
		//参数版本切换
	public void paramSwitchMonitor();
}
