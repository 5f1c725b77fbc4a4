/*
 * Aggregates parsed fare transactions into passenger-flow counters grouped by line, station, time
 * interval and ticket family, adds them to flow statistics tables, and makes sure those tables
 * hold rows for a date. calculateAndUpdate asks the injected convertor for each transaction's
 * ticket super type, transaction super type and detail, and lets StatPassengerFlow accumulate into
 * one map per enabled day mode. It then hands each map's values through updateODFlow to
 * batchExecute, which issues additive UPDATEs. The BUSINESS_DAY and SETT_DAY system settings
 * decide which of TMO_OD_FLOW_STATS and TMO_OD_FLOW_STATS_SET are updated here and initialized in
 * checkPassengerFlow. passengerConvertor and logService must be set before these methods are
 * called.
 */
package com.nordano.afc.fileserver.service.impl;

import com.nordano.afc.application.AFCApplication;
import com.nordano.afc.application.AFCNodeLevel;
import com.nordano.afc.fileserver.FileServerConstant;
import com.nordano.afc.fileserver.entity.PassengerFlowDetail;
import com.nordano.afc.fileserver.entity.TmoOdFlowStats;
import com.nordano.afc.fileserver.odflow.IPassengerFlowConvertor;
import com.nordano.afc.fileserver.odflow.StatPassengerFlow;
import com.nordano.afc.fileserver.service.IPassengerFlowService;
import com.nordano.afc.topology.MetroStation;
import com.nordano.commons.application.Application;
import com.nordano.commons.fileserver.Result;
import com.nordano.commons.op.OPException;
import com.nordano.commons.service.ILogService;
import com.nordano.commons.util.lang.DateTimeUtil;

import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Propagation;
import org.springframework.transaction.annotation.Transactional;

/**
 * 客流统计服务.
 */
@Transactional (propagation = Propagation.REQUIRED)
@Service ("passengerFlowService")
public class AFCPassengerFlowService extends com.nordano.commons.service.Service implements IPassengerFlowService{
    /** 客流转换器. */
    private IPassengerFlowConvertor passengerConvertor;
    
    /** 日志服务. */
	private ILogService logService;
	
	/**
     * 客流统计并更新入库
     * @param transactions 解析后的交易集合
     * @return Result 调用结果
     */
    public Result calculateAndUpdate(List transactions) {
        // A map stays null when its day mode is disabled; that null is what later skips both
        // accumulation and the table update for that mode.
        Map<String, TmoOdFlowStats> resultMapBus = null;
        Map<String, TmoOdFlowStats> resultMapSet = null;
        
        // Boolean.valueOf yields false for null or any text other than "true" (case ignored), so a
        // missing setting disables the mode.
        if(Boolean.valueOf(AFCApplication.getSystemStringConfig(
        		"BUSINESS_DAY"))) {
             resultMapBus = new HashMap<String, TmoOdFlowStats>();
        }
        
        if(Boolean.valueOf(AFCApplication.getSystemStringConfig(
        		"SETT_DAY"))) {
            resultMapSet = new HashMap<String, TmoOdFlowStats>();
        }
        
        // One StatPassengerFlow instance accumulates into both maps and needs the convertor before
        // the loop starts.
        StatPassengerFlow statPassengerFlow = new StatPassengerFlow();
        statPassengerFlow.setPassengerConvertor(passengerConvertor);
        for (Object transaction : transactions) {
            Integer ticketSuperType = passengerConvertor.getTicketSuperType(transaction);
            FileServerConstant.TransSupType transSuperType = passengerConvertor.getTransSuperType(transaction);
            PassengerFlowDetail passengerFlowDetail = passengerConvertor.getPassengerFlowDetail(transaction);
            
            // A transaction without a known ticket super type is logged with its device, ticket
            // type and serial number and skipped, so it is counted in neither map.
            if(ticketSuperType == null) {
                logService.doBizErrorLog("收到设备" + String.format(Application.getDeviceIdFormat(),Long.valueOf(passengerFlowDetail.getDeviceID())) + "未知票卡类型“" + passengerFlowDetail.getTicketType() + "”的交易，交易流水号：" + passengerFlowDetail.getUDSN() + "，所以无法记入统计的客流");
                continue;
            } 
            short lineNo = passengerFlowDetail.getLineID();
            int stationNo = passengerFlowDetail.getStationID();
            
            if(resultMapBus != null) {
                // Business-day counts are keyed by the transaction's own time: the date part comes
                // from beginDate, and the interval index is computed from the transaction time and
                // a Short read from application data.
                int index = DateTimeUtil.convertTimeToIndex(
                    passengerFlowDetail.getTransactionDateTiime(),
                    ((Short) Application.getData(105000)).shortValue());
                TmoOdFlowStats tmoOdFlowStats = new TmoOdFlowStats(
                    DateTimeUtil.beginDate(passengerFlowDetail.getTransactionDateTiime()),
                    lineNo, stationNo, index, Short.valueOf(ticketSuperType + ""));
                statPassengerFlow.statPassengerFlowDetail(resultMapBus, passengerFlowDetail, 
                    tmoOdFlowStats, transSuperType);
            }
            
            if(resultMapSet != null) {
                // Settlement-day counts use the current clock instead of the transaction time, so
                // a transaction is filed under the date and interval in which it is processed; the
                // clock is read per transaction, so one batch can span two intervals.
                Date setDay = new Date();
                int indexForSet = DateTimeUtil.convertTimeToIndex(
                    new Timestamp(setDay.getTime()), ((Short) Application.getData(105000))
                        .shortValue());
                TmoOdFlowStats tmoOdFlowStats = new TmoOdFlowStats(
                    new Date(), lineNo, stationNo, indexForSet, Short.valueOf(ticketSuperType + ""));
                statPassengerFlow.statPassengerFlowDetail(resultMapSet, passengerFlowDetail, 
                    tmoOdFlowStats, transSuperType);
            }
        }
        // If the business-day mode is off or collected nothing, result starts as OK, so the
        // settlement update alone decides the outcome.
        Result result = null;
        if(resultMapBus != null && !resultMapBus.isEmpty()) {
        	result = this.updateODFlow(resultMapBus.values(), false);
        }else {
        	result = Result.OK;
        	this.logger.debug("客流表(交易时间)无需更新");
        }
        
        // The settlement-day result replaces the business-day result only when the latter is OK,
        // so a FAIL from the first update is kept.
        if(resultMapSet != null && !resultMapSet.isEmpty()) {
        	Result setResult = this.updateODFlow(resultMapSet.values(), true);
        	if (Result.OK.equals(result)) {
        		result = setResult;
        	}
        }else {
        	this.logger.debug("客流表(接收时间)无需更新");
        }
        
        return result;
    }
    
    /**
     * 更新客流.
     * 
     * @param resultList
     *            客流对象列表
     * @param isSetDay 
     *          系统日切分表标记，是业务日 false；是日结点，true
     * @return 调用结果
     */
	private Result updateODFlow(Collection<TmoOdFlowStats> resultList, boolean isSetDay) {
        // A null or empty collection returns OK without touching the database.
        Result result = Result.OK;
        if (null == resultList || resultList.isEmpty()) {
            return result;
        }
        
        result = batchExecute(resultList, isSetDay);
        return result;
    }
    
    /**
     * 执行SQL语句
     * @param resultList 客流对象列表
     * @param isSetDay 是否日结表
     * @return 调用结果
     */
    private Result batchExecute(Collection<TmoOdFlowStats> resultList, boolean isSetDay){
        String sql = "";
        String tableName = "";
        if (isSetDay) {
            tableName = "TMO_OD_FLOW_STATS_SET";
        } else {
            tableName = "TMO_OD_FLOW_STATS";
        }
        // The statement adds the collected counts to an existing row matched by line, station,
        // gathering date, interval and ticket family; it never inserts, so a key with no row
        // updates nothing. The bind array below must keep the same order as these placeholders.
        sql += "UPDATE " + tableName + " SET UP_IN_HEAD_COUNT =  UP_IN_HEAD_COUNT+?"
                + ", DOWN_IN_HEAD_COUNT =  DOWN_IN_HEAD_COUNT+?, UP_OUT_HEAD_COUNT =  " +
                "UP_OUT_HEAD_COUNT+?"
                + ", DOWN_OUT_HEAD_COUNT =  DOWN_OUT_HEAD_COUNT+?, ADD_COUNT =  ADD_COUNT+?"
                        + ", SALE_COUNT =  SALE_COUNT+?, TOTAL_IN =TOTAL_IN+ ?, TOTAL_OUT = " +
                        "TOTAL_OUT + ?"
                + " WHERE  LINE_ID = ? AND  STATION_ID = ? AND  GATHERING_DATE = ?"
                + " AND  TIME_INTERVAL_ID =? AND TICKET_FAMILY= ?";
        try {
            for (TmoOdFlowStats tmoOdFlowStats : resultList) {
                // The gathering date is converted to java.sql.Date so the parameter binds as a SQL
                // date.
                java.sql.Date gatheringDate = new java.sql.Date(
                    tmoOdFlowStats.getGatheringDate().getTime());
                int result = commonDAO.execSqlUpdate(sql, new Object[]{
                    tmoOdFlowStats.getUpInHeadCount(),     tmoOdFlowStats.getDownInHeadCount(), 
                    tmoOdFlowStats.getUpOutHeadCount(),    tmoOdFlowStats.getDownOutHeadCount(), 
                    tmoOdFlowStats.getAddCount(),          tmoOdFlowStats.getSaleCount(), 
                    tmoOdFlowStats.getTotalIn(),           tmoOdFlowStats.getTotalOut(), 
                    tmoOdFlowStats.getLineId(),            tmoOdFlowStats.getStationId(),    
                    gatheringDate,                         tmoOdFlowStats.getTimeIntervalId(),    
                    tmoOdFlowStats.getTicketFamily()});
                
                // Zero updated rows means no row matched the key: this is logged as a business
                // error, the loop continues, and the method still returns OK.
                if (result == 0){
                    logService.doBizErrorLog("更新客流(" + tableName + ")数据失败,"
                        + "售卖总数：" + tmoOdFlowStats.getSaleCount() + "，充值总数："
                        + tmoOdFlowStats.getAddCount()   + "，进站总数："
                        + tmoOdFlowStats.getTotalIn()    + "，出站总数："
                        + tmoOdFlowStats.getTotalOut()   + ",交易日期："
                        + "实际更新条数：" + result + " 失败票卡归类：" + tmoOdFlowStats.getTicketFamily()
                        + " 车站编号：" + tmoOdFlowStats.getStationId() + " 交易日期："
                        + DateTimeUtil.formatDateToString(tmoOdFlowStats.getGatheringDate(), 
                        "yyyy-MM-dd") + " 时间间隔：" + tmoOdFlowStats.getTimeIntervalId());
                    
                } else if (result != 0){
                    logger.debug("客流(" + tableName + ")统计成功," 
                        + "售卖总数：" + tmoOdFlowStats.getSaleCount()     + "，充值总数："
                        + tmoOdFlowStats.getAddCount()    + "，进站总数："
                        + tmoOdFlowStats.getTotalIn()     + "，出站总数："
                        + tmoOdFlowStats.getTotalOut()    + ",交易日期："
                        + DateTimeUtil.formatDateToString(
                            tmoOdFlowStats.getGatheringDate(), "yyyy-MM-dd"));
                }
            }
        } catch (Exception e) {
            // Any exception ends the loop at that element and yields FAIL; updates already
            // executed earlier in the loop are not undone by this method.
            logger.error("更新客流(" + tableName + ")数据失败." + sql, e);
            return Result.FAIL;
        }
        return Result.OK;
    }

    /**
     * 检查断面客流是否初始化。
     *
     * @param date 日期
     * @param sectionIds 路段列表
     * @return true 成功 反之失败
     */
    public boolean checkSectionPassengerFlow(Date date, List<Long> sectionIds) {
        // initResult holds the outcome of the latest procedure call and stays true if none ran.
        boolean initResult = true;
        if (sectionIds != null && !sectionIds.isEmpty()) {
            String sql;
            // Each section is checked by counting its rows for the given date.
            for (Long sctionId : sectionIds) {
                sql = "select count(*) from tmo_section_od_flow_stats t where t.GATHERING_DATE = ? and t.section_id = ?";
                int executeResult = 0;
                List<Integer> resultList = new ArrayList<Integer>();
                try {
                    resultList = commonDAO.execSqlQuery(sql, date, sctionId);
                } catch (OPException e) {
                    logger.error("检查tmo_section_od_flow_stats 日期：" + date + " 是否初始化失败。");
                    // A failed count query is logged and only that section is skipped.
                    continue;
                }

                executeResult = Integer.valueOf(resultList.get(0) + "");
                // The first section that already has rows ends the method with true, and the
                // remaining sections are not checked.
                if (executeResult != 0) {
                    logger.debug("路段：" + sctionId + ",tmo_section_od_flow_stats 日期:" + date + " 已经初始化");
                    return true;
                }
                logger.debug("日期：" + date + " 断面客流初始化 开始·····。");
                // The procedure receives only the date, not the section; an exception returns
                // false immediately.
                sql = "SECTION_PASSENGERFLOW_FILL(?)";
                try {
                    initResult = commonDAO.callProcedure(sql, date);
                    logger.debug("日期：" + date + " 断面客流初始化 结束，运行结果："
                            + (initResult ? "成功" : "失败"));
                } catch (Exception e) {
                    logger.error("tmo_section_od_flow_stats 日期：" + date + " 初始化失败。");
                    return false;
                }
            }
        } else {
            // Without a section list the procedure runs once, with no prior count check.
            String sql = "SECTION_PASSENGERFLOW_FILL(?)";
            try {
                initResult = commonDAO.callProcedure(sql, date);
                logger.debug("日期：" + date + " 断面客流初始化 结束，运行结果："
                            + (initResult ? "成功" : "失败"));
            } catch (Exception e) {
                logger.error("tmo_section_od_flow_stats 日期：" + date + " 初始化失败。", e);
                return false;
            }
        }
        return initResult;
    }

    /**
     * 检查客流初始化。
     *
     * @param date 日期
     * @param metroStations 车站列表
     * @return true 成功 反之失败
     */
    public boolean checkPassengerFlow(Date date, List<MetroStation> metroStations) {
        // A disabled mode leaves its flag true so it does not affect the combined result.
        boolean initBusResult = true;
        boolean initSetResult = true;
        if(Boolean.valueOf(AFCApplication.getSystemStringConfig(
        		"BUSINESS_DAY"))) {
            initBusResult = this.initPassengerFlow(date, metroStations, "TMO_OD_FLOW_STATS", true);
        } 
        
        if(Boolean.valueOf(AFCApplication.getSystemStringConfig(
        		"SETT_DAY"))) {
            initSetResult = this.initPassengerFlow(date, metroStations, "TMO_OD_FLOW_STATS_SET", false);
        } 
        
        return initBusResult && initSetResult;
    }
    
    // Counts existing rows per station (or per line) in the given table for the date and runs the
    // matching fill procedure whenever a count is zero; the caller must pair the table name with
    // the isBusinessDay flag.
    private boolean initPassengerFlow(Date date, List<MetroStation> metroStations, String tableName, boolean isBusinessDay) {
        boolean result = true;
        String procedureSql = "";
        if (isBusinessDay) {
            procedureSql += "PASSENGERFLOW_FILL(?)";
        } else {
            procedureSql += "PASSENGERFLOW_FILL_SET(?)";
        }
        if (metroStations != null && !metroStations.isEmpty()) {
            String sql;
            for (MetroStation metroStation : metroStations) {
            	List<Object> li = new ArrayList<Object>();
                Short lineId = metroStation.getId().getLineId();
                Integer stationId = metroStation.getId().getStationId();
                
                // On an SC node the count also filters by station, so each station is checked on
                // its own; at other node levels only the line is matched, so every station of a
                // line that already has rows is skipped.
                sql = "select count(*) from " + tableName +" t where t.GATHERING_DATE = ? and t.LINE_ID = ? ";
                li.add(date);
                li.add(lineId);
                if (AFCApplication.getAFCNodeType().equals(AFCNodeLevel.SC)) {
                    sql += " and t.STATION_ID = ? ";
                    li.add(stationId);
                }
                int executeResult = 0;
                List<Integer> resultList = new ArrayList<Integer>();
                try {
                    resultList = commonDAO.execSqlQuery(sql, li.toArray());
                } catch (OPException e) {
                    logger.error("检查" + tableName +" 日期：" + date + " 是否初始化失败。");
                    // Unlike the section check, a failed count query here aborts with false.
                    return false;
                }
                executeResult = Integer.valueOf(resultList.get(0) + "");
                if (executeResult != 0) {
                    logger.debug("车站：" + stationId + "," + tableName + " 日期:" + date + " 已经初始化");
                    continue;
                }
                logger.debug(tableName +"日期：" + date + " lineId: " + lineId + " stationId: " + stationId +" 客流初始化 开始·····。");
                
                try {
                    // result is overwritten by each call, so the value returned is the outcome of
                    // the last procedure run, or true if every station already had rows.
                    result = commonDAO.callProcedure(procedureSql, date);
                    logger.debug(tableName +"日期：" + date + " 客流初始化 结束，运行结果："
                        + (result ? "成功" : "失败"));
                } catch (Exception e) {
                    logger.error(tableName +" 日期：" + date + " 初始化失败。", e);
                    return false;
                }
            }
        } else {
             // With a null or empty station list the procedure runs once, without a count check.
             try {
                result = commonDAO.callProcedure(procedureSql, date);
                logger.debug(tableName +"日期：" + date + " 客流初始化 结束，运行结果："
                            + (result ? "成功" : "失败"));
            } catch (Exception e) {
                logger.error(tableName +"日期：" + date + " 初始化失败。", e);
                return false;
            } 
        }
        return result;
    }
    
    /**
     * Getter method for the property passengerConvertor.
     *
     * @return the passengerConvertor
     */
    public IPassengerFlowConvertor getPassengerConvertor() {
        return passengerConvertor;
    }

    /**
     * Setter method for the property passengerConvertor.
     *
     * @param passengerConvertor the passengerConvertor to set
     */
    public void setPassengerConvertor(IPassengerFlowConvertor passengerConvertor) {
        // Must be set before calculateAndUpdate, which calls the convertor for every transaction.
        this.passengerConvertor = passengerConvertor;
    }

	public void setLogService(ILogService logService) {
		this.logService = logService;
	} 
	
	public ILogService getLogService() {
	     return logService;
	}
}
