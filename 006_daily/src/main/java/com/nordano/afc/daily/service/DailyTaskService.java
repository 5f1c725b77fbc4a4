/*
 * Data access for daily tasks and their logs, mostly HQL run through the inherited commonDAO, plus
 * some plain SQL and stored-procedure calls. It reads task definitions and group names and checks
 * whether prerequisite tasks have finished for a handle day. It saves and updates per-day task
 * logs keyed by handle day and task id. It also reads and resets a group's handle day and builds
 * log listings for display. DAO failures are wrapped in ApplicationException with a message.
 */
package com.nordano.afc.daily.service;

import com.nordano.afc.daily.entity.TsyDailyLog;
import com.nordano.afc.daily.entity.TsyDailyTask;
import com.nordano.commons.exception.ApplicationException;
import com.nordano.commons.op.OPException;
import com.nordano.commons.op.SqlRestrictions;
import com.nordano.commons.service.Service;
import com.nordano.commons.util.lang.DateTimeUtil;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class DailyTaskService extends Service implements IDailyTaskService{
	@SuppressWarnings("unchecked")
	public TsyDailyLog getDailyLog(Date handleDate, int taskId) {
		try {
			String hql = "from TsyDailyLog where handleDay=? and taskId=? ";
			List<TsyDailyLog> list = this.commonDAO.getEntityListHQL(hql, new Object[]{handleDate,taskId});
			// Only the first matching log is returned, and null when there is none.
			if(list.isEmpty())
				return null;
			return list.get(0);
		} catch (OPException e) {
			throw new ApplicationException("获取日终日志失败。",e);
		}
	}

	public List getTaskGroupList() {
		try {
			// Grouping returns each distinct taskGroup value once, so the list holds group values
			// rather than entities.
			String hql = "select taskGroup from TsyDailyTask group by taskGroup";
			List list = this.commonDAO.getEntityListHQL(hql,new Object[]{});
			return list;
		} catch (OPException e) {
			throw new ApplicationException("获取日终组列表失败。",e);
		}
	}


	public List<TsyDailyTask> getTaskList(String taskGroup,Integer[] taskIds){
		try {
			StringBuffer hql = new StringBuffer();
			hql.append("from TsyDailyTask where taskGroup=? ");
			// The text built by SqlRestrictions.in is appended directly after the group condition,
			// and the status filter and ordering follow it.
			if(taskIds!=null && taskIds.length>0){
				String strTaskIdArg = SqlRestrictions.in("taskId",taskIds);
				hql.append(strTaskIdArg);
			}
			// Only tasks with taskStatus 0 are returned, ordered by taskIndex.
			hql.append(" and taskStatus=0 ");
			hql.append(" order by taskIndex ");
			List list = this.commonDAO.getEntityListHQL(hql.toString(),new Object[]{taskGroup});
			return  list;
		} catch (OPException e) {
			throw new ApplicationException("获取日终组列表失败。",e);
		}
	}

	public String getTaskScheduleTime(String taskGroup) { 
		try {
			// The group name itself is used as the CONFIG_KEY, so each group's schedule time is
			// the config row named after that group.
			String sql = "select CONFIG_VALUE from TSY_CONFIG where CONFIG_KEY=?";
			List list = this.commonDAO.getEntityListSQL(sql,new Object[]{taskGroup});
			if(list.isEmpty())
				return null;
			return list.get(0).toString();
		} catch (OPException e) {
			throw new ApplicationException("获取日终组列表失败。",e);
		}
	}

	public TsyDailyTask getDailyTask(Integer taskId){
		try {
			String hql = "from TsyDailyTask where taskId=? ";
			@SuppressWarnings("unchecked")
			List<TsyDailyTask> list = this.commonDAO.getEntityListHQL(hql, new Object[]{taskId});
			if(list.isEmpty())
				return null;
			return list.get(0);
		} catch (OPException e) {
			throw new ApplicationException("获取日终任务失败。",e);
		}
	}
	
	@SuppressWarnings("unchecked")
	public boolean checkPreTaskIsDone(String perTaskIds,Date handleDay){
		try {
			// perTaskIds is a comma-separated id list placed directly into the in clause; a log
			// with processStatus 0 counts as finished.
			String hql =  "select count(*) from TsyDailyLog where taskId in (";
			hql+=perTaskIds+")";
			hql+=" and processStatus="+0;
			hql+=" and handleDay =?";
			List list = this.commonDAO.getEntityListHQL(hql,new Object[]{handleDay});
			int c = Integer.valueOf(list.get(0).toString());
			// The count must equal the number of ids in the string; for "3,5" with a finished log
			// only for 3, the count is 1 against 2, giving false, and a repeated id such as "3,3"
			// also gives false.
			if(c!=perTaskIds.split(",").length){
				return false;
			}
			return true;
		} catch (OPException e) {
			throw new ApplicationException("获取前置机任务执行状态失败。",e);
		} 
	}

	public void saveTsyDailyLog(TsyDailyLog log){
		try{
			this.commonDAO.saveObj(log);
		}catch(OPException e){
			throw new ApplicationException("保存日终日志失败。",e);
		}
	}
	@SuppressWarnings("unchecked")
	public List<Object[]> getDailyLogList(Date handleDay,String taskGroup){
		try{
			StringBuffer hql = new StringBuffer();
			// Each row is an Object[] that pairs a log with its task, limited to tasks with
			// ifInView 0 and ordered by taskIndex.
			hql.append("from TsyDailyLog l,TsyDailyTask t where l.taskId=t.taskId ");
			hql.append("and l.handleDay=? and t.taskGroup=? ");
			hql.append("and t.ifInView=0 ");
			hql.append("order by t.taskIndex  ");
	 
			return this.commonDAO.getEntityListHQL(hql.toString(),new Object[]{handleDay,taskGroup});
		}catch(OPException e){
			throw new ApplicationException("获取日终日志失败。",e);
		}
	}
	
	/**
	 * 获取当前任务之外的所有包含前置机任务的后续任务
	 * @param taskGroup
	 * @param taskIndex
	 */
	@SuppressWarnings("unchecked")
	public List<TsyDailyTask> getFollowUpTaskList(String taskGroup,int taskIndex){
		try{
			// The current task is left out by the strict index comparison, as is any task without
			// preTaskIds; this query has no taskStatus filter.
			String hql = "from TsyDailyTask where taskGroup=? and taskIndex>"+taskIndex+" and preTaskIds is not null ";
			hql+=" order by taskIndex";
			List list = this.commonDAO.getEntityListHQL(hql, new Object[]{taskGroup});
			return list;
		}catch(OPException e){
			throw new ApplicationException("获取日终组列表失败。",e);
		}		
	}
	
	public void updateTsyDailyLog(TsyDailyLog log){
		try{
			TsyDailyLog dl = this.getDailyLog(log.getHandleDay(), log.getTaskId());
			// When no log exists yet, the given log is saved first and the update below still runs
			// against that row.
			if(dl==null){
				commonDAO.saveObj(log);
			}
			StringBuffer hql = new StringBuffer();
			// processStatus is always written; each of the other four columns is set only when its
			// value is non-null, so a null keeps the stored value. Arguments are added in the same
			// order as the placeholders, and handleDay and taskId come last for the where clause.
			hql.append("update TsyDailyLog set processStatus=? ");
			List args = new ArrayList();
			args.add(log.getProcessStatus());
			if(log.getLastProcessTime()!=null){
				hql.append(",lastProcessTime=? ");
				args.add(log.getLastProcessTime());
			}
			if(log.getProcessDesc()!=null){
				hql.append(",processDesc=? ");
				args.add(log.getProcessDesc());
			}
			if(log.getProcessStartTime()!=null){
				hql.append(",processStartTime=? ");
				args.add(log.getProcessStartTime());
			}			
			if(log.getProcessEndTime()!=null){
				hql.append(",processEndTime=? ");
				args.add(log.getProcessEndTime());
			}
			args.add(log.getHandleDay());
			args.add(log.getTaskId());
			hql.append(" where handleDay=? and taskId=? ");
			commonDAO.executeHQLUpdate(hql.toString(), args.toArray());
		}catch(Exception e){
			// Catches every exception, not only OPException, and wraps it.
			throw new ApplicationException("更新日志任务失败。",e);
		}		
	}	
	
	/**
	 * 调用数据库，返回运营日
	 * @return
	 */
	public Date getHandleDay(String taskGroup){
		try{
			// Calls the GET_HANDLE_DAY procedure with the group as the first argument and casts
			// the returned object to Date.
			String sql = "GET_HANDLE_DAY(?,?)";
			return  (Date)commonDAO.callProcedureForObject4Oracle(sql, 91, new Object[]{taskGroup});
		}catch(Exception e){
			throw new ApplicationException("获取运营日失败。",e);			
		}
	}
	
	
	
	/**
	 * 重置系统配置中的操作日期
	 * @param taskGroup 任务组
	 * @param newHandleDay 重设操作日
	 */
	public void resetHandleDayBySystemConfig(String taskGroup,Date newHandleDay){
		try{
			String sql = "update TSY_CONFIG set CONFIG_VALUE=? where CONFIG_KEY=?";
			// Saves the day as yyyy-MM-dd text under the key taskGroup + "_LAST_HANDLE_DAY"; for
			// example, group G1 writes key G1_LAST_HANDLE_DAY.
			commonDAO.execSqlUpdate(sql, new Object[]{DateTimeUtil.formatDateToString(newHandleDay, "yyyy-MM-dd"),taskGroup+"_LAST_HANDLE_DAY"});
		}catch(OPException e){
			throw new ApplicationException("重设操作日失败。",e);			
		}
	}
	
	/**
	 * 获取多个日志表信息，比如最近3天
	 * @param handleDay 
	 * @param taskGroup
	 * @return
	 */
	@SuppressWarnings("unchecked")
	public List<Object[]> getDailyLogList(Date handleDay,String taskGroup, Integer dateCount){
		List<Object> args = new ArrayList<Object>();
		ArrayList<Object[]> retList = new ArrayList<Object[]>();
		
		// handleDay is the inclusive upper bound and handleDay minus dateCount days is the
		// exclusive lower bound; for example, dateCount 3 covers handleDay and the two days before
		// it.
		Date startDay = handleDay;
		Date endDay = DateTimeUtil.getDateDiff(handleDay, -dateCount);
		
		//查询日终日志表中最近一次日终操作时间
		Date lastHandleDay = null;
		try{
			// The inner query orders the group's started logs by start time, newest first, and
			// rownum=1 keeps the top row; with no such log, handleDay is used instead.
			String sql = "select HANDLE_DAY from (select HANDLE_DAY from TSY_DAILY_LOG t where PROCESS_START_TIME is not null and EXISTS " +
					"(select TASK_ID from TSY_DAILY_TASK where TASK_ID=t.TASK_ID and TASK_GROUP=?) " +
					"order by PROCESS_START_TIME desc) where rownum=1";
			List<Date> list = this.commonDAO.execSqlQuery(sql, new Object[]{taskGroup});
			if(!list.isEmpty()){
				lastHandleDay = new Date(list.get(0).getTime());
			}else{
				lastHandleDay = handleDay;
			}
		} catch (OPException e) {
			throw new ApplicationException("获取日终日志失败。",e);
		}
		
		// When daysBetweenDates gives zero or less for the last run day against handleDay, that
		// day's logs are fetched first, so they lead the result.
		if( DateTimeUtil.daysBetweenDates(lastHandleDay,handleDay) <= 0 ){
			retList.addAll(this.getDailyLogList(lastHandleDay,taskGroup));
			// If the same check against endDay also holds, the window is cut by one day through
			// --dateCount and lastHandleDay is cleared, which drops the exclusion below.
			if(DateTimeUtil.daysBetweenDates(lastHandleDay,endDay) <= 0 ){
				endDay = DateTimeUtil.getDateDiff(handleDay, -(--dateCount));
				lastHandleDay = null;
			}
		}
		
		try{
			String hql	= "from TsyDailyLog l,TsyDailyTask t where 1=1 ";
			
			if(startDay != null){
				// The join condition l.taskId=t.taskId is added only together with the startDay
				// bound.
				hql += "and l.taskId=t.taskId and l.handleDay<=? ";
				args.add(startDay);
			}
			
			if(endDay != null){
				hql += "and l.handleDay>? ";
				args.add(endDay);
			}
			
			if(lastHandleDay != null){
				// While lastHandleDay is still set, rows for that day are left out of this query.
				hql += "and l.handleDay !=? ";
				args.add(lastHandleDay);
			}
			
			if(taskGroup != null){
				hql += "and t.taskGroup=? ";
				args.add(taskGroup);
			}
			
			hql += " and t.ifInView=0 ";
			
			// Rows are sorted newest day first, then by task order within each day.
			hql += "order by l.handleDay desc,t.taskIndex asc";
			retList.addAll(this.commonDAO.getEntityListHQL(hql, args.toArray()));
			return retList;
		}catch(OPException e){
			throw new ApplicationException("获取日终日志失败。",e);
		}
	}
	
	
	@Override
	public Long getCurrentRuleVersion() {
		String sql = "select version_no from tcc_rules_version  where version_type=0";
		List list = null;
		try {
			list = commonDAO.execSqlQuery(sql, new Object[]{});
		} catch (OPException e) {
			logger.error("查询清分版本异常",e);
			throw new ApplicationException("查询清分版本异常。",e);
		}
		if(!list.isEmpty()){
			// The first version_no with version_type 0 is read as a BigDecimal and returned as a
			// long; -1 is returned when there is no such row.
			return ((BigDecimal)list.get(0)).longValue();
		}else{
			return -1L;
		}
	}

	@Override
	public void cleanDataBase() {
		try{
			String sql = "P_DELETE_HISTORY_DATA()";
			// Calls a stored procedure with no arguments, and any exception is wrapped in
			// ApplicationException.
			commonDAO.callProcedure(sql, new Object[]{});
		}catch(Exception e){
			throw new ApplicationException("数据库清理失败。",e);			
		}
	}

	@Override
	public void paramSwitchMonitor() {
		try{
			String sql = "P_PARAM_SWITCH()";
			commonDAO.callProcedure(sql, new Object[]{});
		}catch(Exception e){
			throw new ApplicationException("参数版本切换监控失败。",e);			
		}
	}
}
