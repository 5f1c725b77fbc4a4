/*
 * Singleton thread that keeps each daily task group scheduled at its configured time. The
 * constructor loads the group names once, from ServerConfig or else from the task service. On each
 * cycle, if DAILY_TASK_IS_STOP is true it cancels every manager and clears both maps. Otherwise it
 * compares each group's configured time with the last time it scheduled and reschedules changed
 * groups through a DailyTaskManager per group. The cycle then reloads the polling interval.
 */
package com.nordano.afc.daily.manager;

import com.nordano.afc.config.ServerConfig;
import com.nordano.afc.daily.entity.TsyDailyTask;
import com.nordano.afc.daily.service.IDailyTaskService;
import com.nordano.afc.manager.SystemConfigManager;
import com.nordano.commons.application.Application;
import com.nordano.commons.thread.EnhancedThread;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * 日终调度服务器
 */
public class DailyTaskServer extends EnhancedThread{
	private static Log logger=LogFactory.getLog(DailyTaskServer.class);
	/**
	 * 任务管理器map，key为日终任务组名称
	 */
	private Map<String, DailyTaskManager> taskManagerMap = new HashMap<String, DailyTaskManager>();
	private static DailyTaskServer instance =new DailyTaskServer();
	private IDailyTaskService taskService;
	/**
	 * Filled once in the constructor; each element's toString value is used as a group name.
	 */
	private List groupList;
	/**
	 * 获取调度器实例
	 * @return
	 */
	public static DailyTaskServer getInstance(){
		return instance;
	}
	/**
	 * 调度器的构造方法
	 */
	private DailyTaskServer(){
		super("日终调度服务器");
		initTaskGroup();
	}
	
	/**
	 * Used in milliseconds when DAILY_TASK_INTERVAL is not positive.
	 */
	private long defaultInterval=60000;
	/**
	 * 任务组和调度时间的对应关系集合
	 */
	private Map<String, String> taskScheduleMap = new HashMap<String, String>();
	/**
	 * 初始化任务组,从配置文件中获取<br/>
	 * 如果配置文件中没有配置，则从数据库中获取
	 */
	private void initTaskGroup(){
		try {
			taskService=Application.getService(IDailyTaskService.class);
			logger.debug("开始加载需要运行的日终任务组.");
			ServerConfig sc=Application.getConfig(ServerConfig.class);
			if(sc!=null&&sc.getTaskGroups()!=null){
				String configTaskGroups=sc.getTaskGroups();
				logger.debug("配置文件配置需要启动日终任务组："+configTaskGroups);
				groupList=new ArrayList();
				// The list is split without trimming: "A,B" gives A and B, but "A, B" gives " B".
				for(String taskGroup:configTaskGroups.split(",")){
					groupList.add(taskGroup);
				}
			}else{
				logger.debug("配置文件中未配置日终任务组,默认启动数据库中的全部任务.");
				IDailyTaskService taskService=
					Application.getService(IDailyTaskService.class);
				groupList=taskService.getTaskGroupList();
			}
			logger.debug("加载需要运行的日终任务组结束,一共需要运行"+groupList.size()+"组任务.");
		} catch (Exception e) {
			logger.error("初始化日终组异常",e);
		}
		
	}
	
	/**
	 * 执行日终调度，间隔长度为系统参数中设定的时间间隔。如果没有默认为60s跑一次
	 */
	@Override
	public void execute() {
		try{
			if(SystemConfigManager.getConfigItemForBoolean("DAILY_TASK_IS_STOP")){
				stopDaliyTask();
			}else{
				checkDaliyTask();
			}
			logger.debug("日终调度服务器中一共有"+taskManagerMap.keySet().size()+"组任务在被调度.");
			resetInterval();
		}catch(Exception e){
			logger.error("日终调度失败",e);
		}
	}
	/**
	 * 关闭所有的日终任务调度
	 */
	public void stopDaliyTask(){
		synchronized(taskManagerMap){
			logger.info("日终调度关闭");
			if(taskManagerMap.isEmpty()){
				return;
			}
			// Each manager cancels its jobs. Clearing both maps then makes every group compare as
			// unscheduled on the next cycle that is not stopped.
			for(String key:taskManagerMap.keySet()){
				DailyTaskManager taskManager=taskManagerMap.get(key);
				logger.info("关闭日终调度组："+taskManager.getTaskGroup());
				taskManager.clearScheduledTasks();
			}
			taskManagerMap.clear();
		}
		
		synchronized(taskScheduleMap){
			taskScheduleMap.clear();
		}
	}
	/**
	 * 检查日终调度任务
	 */
	private void checkDaliyTask(){
		try{
			for(Object o:groupList){
				String taskGroup=o.toString();
				
				String configTime=getConfigTime(taskGroup);
				
				// A null previous time, on the first cycle or after a stop, compares unequal, so
				// the group is scheduled; a change such as "01:00" to "02:30" also triggers it.
				boolean b=compareTime(taskScheduleMap.get(taskGroup),configTime);
				if(!b){
					logger.info("日终任务组"+taskGroup+"调度时间改变，原来调度时间="
							+taskScheduleMap.get(taskGroup)
							+",现在调度时间="+configTime);
					scheduleTaskGroup(taskGroup,configTime);
					// Recorded even if scheduleTaskGroup failed, because that method logs and
					// swallows its errors.
					taskScheduleMap.put(taskGroup, configTime);
				}
			}
		}catch(Exception e){
			logger.error("日终调度失败",e);
		}
	}
	
	/**
	 * 调度日终任务组方法
	 * @param taskGroup
	 * @param scheduleTime
	 */
	public void scheduleTaskGroup(String taskGroup, String scheduleTime){
		try {
			
			List<TsyDailyTask> taskList= taskService.getTaskList(taskGroup,null);
				
			DailyTaskManager taskManager= taskManagerMap.get(taskGroup);
			// The manager is kept per group so its clearScheduledTasks can cancel the previously
			// submitted jobs.
			if( taskManager==null){
				taskManager= new DailyTaskManager();
				taskManagerMap.put(taskGroup, taskManager);
			}
			// handleDay and executeType are not set here, so a new manager keeps null and 0, which
			// means daily repetition.
			taskManager.setFirstTime(changeScheduleTimeToDate(scheduleTime));
			taskManager.setTaskGroup(taskGroup);
			taskManager.setTaskList(taskList);
			
			taskManager.scheduleDailyTasks();
			
		} catch (Exception e) {
			logger.error("调度日终任务组:"+taskGroup+"异常",e);
		}
	}

	/**
	 * 取得配置的执行时间点<br/>
	 * 如果配置了默认日终时间的参数键，则取该参数，否则通过TaskGroup来取得
	 * @param taskGroup
	 * @return
	 */
	private String getConfigTime(String taskGroup){
		// If DAILY_TASK_TIME_DEFAULT_KEY names another config item, all groups share that item's
		// time; otherwise the group name itself is the config key.
		String defaultConfigKey=SystemConfigManager.getConfigItem("DAILY_TASK_TIME_DEFAULT_KEY");
		if(defaultConfigKey!=null)
			return SystemConfigManager.getConfigItem(defaultConfigKey);
		else
			return SystemConfigManager.getConfigItem(taskGroup);
	}
	/**
	 * 比较日终任务组的时间是否改变
	 * @param scheduleTime 调度时间
	 * @param configTime   配置时间
	 * @return
	 */
	private boolean compareTime(String scheduleTime, String configTime){
		if(scheduleTime==null)return false;
		if(scheduleTime.equals(configTime))
			return true;
		return false;
	}
	/**
	 * 更新执行时间间隔方法
	 */
	private void resetInterval(){
		int configInterval=SystemConfigManager.getConfigItemForInt("DAILY_TASK_INTERVAL");
		// Configured in seconds: 30 gives 30000 ms.
		if(configInterval>0)
			interval=configInterval*1000L;
		else
			interval=defaultInterval;
	}
	/**
	 * 将日终任务组开始执行时间转换为Date类型
	 * @param scheduleTime 日终任务组执行时间
	 * @return
	 */
	private Date changeScheduleTimeToDate(String scheduleTime){
		// Expects "HH:mm"; "02:30" gives today at 02:30:00, keeping the current milliseconds. An
		// earlier hour than now yields a time in the past.
		String[] times=scheduleTime.split(":");
		Calendar cal=Calendar.getInstance();
		cal.set(Calendar.HOUR_OF_DAY, Integer.valueOf(times[0]));
		cal.set(Calendar.MINUTE, Integer.valueOf(times[1]));
		cal.set(Calendar.SECOND, 0);
		return cal.getTime();
	}
}
