/*
 * Folds a list of transactions into in-memory OD and section flow totals through a per-call
 * StatPassengerFlow, then adds each total onto existing TMO_OD_FLOW_STATS and
 * TMO_SECTION_OD_FLOW_STATS rows with UPDATE col = col + ? statements. Because these statements
 * only increment, the rows must already exist: a missing row gives an update count of 0, which is
 * only logged. checkPassengerFlow and checkSectionPassengerFlow create the rows for a date through
 * the PASSENGERFLOW_FILL and SECTION_PASSENGERFLOW_FILL procedures, so they should run for a date
 * before its transactions are calculated. commonDAO and logger come from the base Service class.
 */
package com.nordano.afc.fileserver.service.impl;

import com.nordano.afc.fileserver.FileServerConstant;
import com.nordano.afc.fileserver.entity.PassengerFlowDetail;
import com.nordano.afc.fileserver.entity.TmoOdFlowStats;
import com.nordano.afc.fileserver.entity.TmoSectionOdFlowStats;
import com.nordano.afc.fileserver.odflow.IEffectivePathProvider;
import com.nordano.afc.fileserver.odflow.IPassengerFlowConvertor;
import com.nordano.afc.fileserver.odflow.StatPassengerFlow;
import com.nordano.afc.fileserver.service.IPassengerFlowService;
import com.nordano.afc.topology.MetroStation;
import com.nordano.commons.application.Application;
import com.nordano.commons.fileserver.Result;
import com.nordano.commons.op.OPException;
import com.nordano.commons.service.ILogService;
import com.nordano.commons.util.lang.DateTimeUtil;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang.builder.ReflectionToStringBuilder;
import org.apache.commons.lang.time.DateUtils;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Propagation;
import org.springframework.transaction.annotation.Transactional;

/**
 * REQUIRED propagation at class level makes every public method join the caller's transaction or
 * open a new one.
 */
@Transactional(propagation = Propagation.REQUIRED)
@Service("accPassengerFlowService")
public class ACCPassengerFlowService extends com.nordano.commons.service.Service implements IPassengerFlowService {
	/**
	 * Set through the setters below and handed on to every StatPassengerFlow built in
	 * calculateAndUpdate.
	 */
	private IPassengerFlowConvertor passengerConvertor;
	private IEffectivePathProvider effectivePathProvider;
	private ILogService logService;

	/**
	 * Returns OK only when both the OD flush and the section flush return OK. A map that stays
	 * empty counts as OK without touching the database.
	 */
	public Result calculateAndUpdate(final List transactions) {
		Map<String, TmoSectionOdFlowStats> sectionResultMap = new HashMap<String, TmoSectionOdFlowStats>();
		Map<String, TmoOdFlowStats> odResultMap = new HashMap<String, TmoOdFlowStats>();

		StatPassengerFlow statPassengerFlow = new StatPassengerFlow();
		statPassengerFlow.setPassengerConvertor(passengerConvertor);
		statPassengerFlow.setLogService(logService);
		statPassengerFlow.setEffectivePathProvider(effectivePathProvider);
		// The configured value under key 105000 is cast to Short and used as the time-interval
		// setting both here and in convertTimeToIndex below. A null there makes shortValue()
		// throw, and any non-Short value makes the cast throw.
		statPassengerFlow.setTimeIntervalValue((Short) Application.getData(105000));

		for (Object transaction : transactions) {
			Integer ticketSuperType = passengerConvertor.getTicketSuperType(transaction);
			FileServerConstant.TransSupType transSuperType = passengerConvertor.getTransSuperType(transaction);
			PassengerFlowDetail passengerFlowDetail = passengerConvertor.getPassengerFlowDetail(transaction);

			logger.debug("ticketSuperType:  " + ticketSuperType + " 客流信息："
					+ ReflectionToStringBuilder.toString(passengerFlowDetail));

			// An unknown ticket type skips only the OD statistics. The transaction still reaches
			// the EXIT check below, so it can still count toward section flow.
			if (ticketSuperType == null) {
				// 车票类型不存在,记录未知类型异常
				logService.doBizErrorLog("收到设备"
						+ String.format(Application.getDeviceIdFormat(), Long.valueOf(passengerFlowDetail.getDeviceID()))
						+ "未知票卡类型“" + passengerFlowDetail.getTicketType() + "”的交易，"
						+ "交易流水号：" + passengerFlowDetail.getUDSN() + "，所以无法记入统计的客流");
				// 不参与进出站的客流统计结果
			} else {
				// 统计客流
				int index = DateTimeUtil.convertTimeToIndex(
						passengerFlowDetail.getTransactionDateTiime(),
						((Short) Application.getData(105000)).shortValue());
				short lineNo = passengerFlowDetail.getLineID();
				int stationNo = passengerFlowDetail.getStationID();

				// Key object for OD aggregation: the day start, line, station, interval index and
				// ticket super type, converted to Short through its string form. A value outside
				// the short range throws NumberFormatException.
				TmoOdFlowStats tmoOdFlowStats = new TmoOdFlowStats(
						DateTimeUtil.beginDate(passengerFlowDetail
								.getTransactionDateTiime()), Short
								.valueOf(lineNo), Integer.valueOf(stationNo),
						Integer.valueOf(index),
						Short.valueOf(ticketSuperType + ""));
				statPassengerFlow.statPassengerFlowDetail(odResultMap, passengerFlowDetail, tmoOdFlowStats, transSuperType);
			}

			// Only EXIT transactions feed section flow. A null transSuperType also takes this
			// continue, because null != EXIT.
			if (transSuperType != FileServerConstant.TransSupType.EXIT) {
				continue;
			}
			//只针对出站交易操作
			statPassengerFlow.statSectionPassengerFlow(passengerFlowDetail, sectionResultMap);
		}

		// Each result starts as FAIL and is overwritten on both branches.
		Result afc_result = Result.FAIL;
		if ((odResultMap.values() == null || odResultMap.values().isEmpty())) { //客流统计结果为空
			afc_result = Result.OK;
		} else {
			afc_result = updateODFlow(odResultMap.values());
		}

		Result acc_result = Result.FAIL;
		if ((sectionResultMap.values() == null || sectionResultMap.values().isEmpty())) { //客流统计结果为空
			acc_result = Result.OK;
		} else {
			acc_result = updateSectionODFlow(sectionResultMap.values());
		}
		//两者均成功才能返回正确.
		if (acc_result == Result.OK && afc_result == Result.OK) {
			return Result.OK;
		} else {
			return Result.FAIL;
		}
	}

	/**
	 * A null or empty collection returns OK. Any other collection is delegated to the per-row
	 * updater.
	 */
	private Result updateSectionODFlow(Collection<TmoSectionOdFlowStats> resultList) {
		Result result = Result.OK;
		if (null == resultList || resultList.isEmpty()) {
			return result;
		}
		result = batchSectionODFlowExecute(resultList);
		return result;
	}

	/**
	 * Issues one UPDATE per entry, adding its up, down and total counts to the row matching
	 * section, day and interval. A zero update count is logged and the result stays OK. Any
	 * exception stops the loop and returns FAIL, while the updates already issued remain in the
	 * surrounding transaction.
	 */
	private Result batchSectionODFlowExecute(Collection<TmoSectionOdFlowStats> resultList) {
		String sql = "UPDATE TMO_SECTION_OD_FLOW_STATS SET  UP_COUNT = UP_COUNT+?, " + "DOWN_COUNT =  DOWN_COUNT+?, "
				+ "TOTAL_COUNT =  TOTAL_COUNT+? " + "WHERE  SECTION_ID = ? AND " + " GATHERING_DATE = ? AND "
				+ " TIME_INTERVAL_ID = ?";
		try {
			// 逐条更新记录
			for (TmoSectionOdFlowStats sectionOdFlow : resultList) {
				//日期格式不需要时分秒
				Date truncate = DateUtils.truncate(sectionOdFlow.getBusinessDay(), Calendar.DAY_OF_MONTH);
				// Truncation to midnight makes the parameter match GATHERING_DATE by day only; for
				// example, a business day at 14:35 is sent as 00:00 of that day.
				java.sql.Date gatheringDate = new java.sql.Date(truncate.getTime());
				int result = commonDAO.execSqlUpdate(sql, new Object[] { sectionOdFlow.getUpCount(),
						sectionOdFlow.getDownCount(), sectionOdFlow.getTotalCount(),
						sectionOdFlow.getSectionId(), gatheringDate, sectionOdFlow.getTimeIntervalId() });
				// Zero rows updated means no prefilled row exists for that section, day and
				// interval, so this entry's counts are lost apart from the log line.
				if (result == 0) {
					logService.doBizErrorLog("更新断面客流数据失败," + "实际更新条数：" + result + " 失败路段号：" + sectionOdFlow.getSectionId()
							+ " 交易日期：" + DateTimeUtil.formatDateToString(sectionOdFlow.getBusinessDay(), "yyyy-MM-dd")
							+ " 时间间隔：" + sectionOdFlow.getTimeIntervalId() + " 统计客流TotalCount: "
							+ sectionOdFlow.getTotalCount());
				}
			}
		} catch (Exception e) {
			logger.error("更新客流数据失败." + sql, e);
			return Result.FAIL;
		}
		return Result.OK;
	}

	private Result updateODFlow(Collection<TmoOdFlowStats> resultList) {
		Result result = Result.OK;
		if (null == resultList || resultList.isEmpty()) {
			return result;
		}
		result = batchExecute(resultList);
		return result;
	}

	/**
	 * Same pattern as the section updater, over the OD columns keyed by line, station, day,
	 * interval and ticket family. A zero update count is only logged, and an exception returns
	 * FAIL.
	 */
	private Result batchExecute(Collection<TmoOdFlowStats> resultList) {
		String sql = "UPDATE TMO_OD_FLOW_STATS  " + "SET  UP_IN_HEAD_COUNT =  UP_IN_HEAD_COUNT+?, "
				+ "DOWN_IN_HEAD_COUNT =  DOWN_IN_HEAD_COUNT+?, " + "UP_OUT_HEAD_COUNT =  UP_OUT_HEAD_COUNT+?, "
				+ "DOWN_OUT_HEAD_COUNT =  DOWN_OUT_HEAD_COUNT+?, " + "ADD_COUNT =  ADD_COUNT+?, "
				+ "SALE_COUNT =  SALE_COUNT+?, " + "TOTAL_IN =TOTAL_IN+ ?, " + "TOTAL_OUT = TOTAL_OUT + ?"
				+ " WHERE  LINE_ID = ? " + "AND  STATION_ID = ? " + "AND  GATHERING_DATE = ? "
				+ "AND  TIME_INTERVAL_ID =? AND ticket_family= ?";

		try {
			for (TmoOdFlowStats tmoOdFlowStats : resultList) {
				logger.debug("更新客流信息：" + ReflectionToStringBuilder.toString(tmoOdFlowStats));
				// No truncation happens here. The gathering date comes from the key object, whose
				// date was built with DateTimeUtil.beginDate.
				java.sql.Date gatheringDate = new java.sql.Date(tmoOdFlowStats.getGatheringDate().getTime());
				int result = commonDAO.execSqlUpdate(sql,
						new Object[] { tmoOdFlowStats.getUpInHeadCount(), tmoOdFlowStats.getDownInHeadCount(),
								tmoOdFlowStats.getUpOutHeadCount(), tmoOdFlowStats.getDownOutHeadCount(),
								tmoOdFlowStats.getAddCount(), tmoOdFlowStats.getSaleCount(),
								tmoOdFlowStats.getTotalIn(), tmoOdFlowStats.getTotalOut(), tmoOdFlowStats.getLineId(),
								tmoOdFlowStats.getStationId(), gatheringDate,
								tmoOdFlowStats.getTimeIntervalId(),
								tmoOdFlowStats.getTicketFamily() });
				if (result == 0) {
					logService.doBizErrorLog("更新客流数据失败," + "实际更新条数：" + result + " 失败票卡归类：" + tmoOdFlowStats.getTicketFamily()
							+ " 车站编号：" + tmoOdFlowStats.getStationId() + " 交易日期："
							+ DateTimeUtil.formatDateToString(tmoOdFlowStats.getGatheringDate(), "yyyy-MM-dd")
							+ " 时间间隔：" + tmoOdFlowStats.getTimeIntervalId());
				}
			}
		} catch (Exception e) {
			logger.error("更新客流数据失败." + sql, e);
			return Result.FAIL;
		}
		return Result.OK;
	}

	/**
	 * 检查断面客流数据，初始化
	 */
	public boolean checkSectionPassengerFlow(Date date, List<Long> sectionIds){
		// Stays true when no fill procedure runs. Otherwise it holds the result of the last
		// procedure call.
		boolean initResult = true;
		// With no section ids, the fill procedure runs for the whole date unconditionally.
		if(sectionIds == null || sectionIds .isEmpty()){
			String sql = "SECTION_PASSENGERFLOW_FILL(?)";
			try {
				initResult = commonDAO.callProcedure(sql, new Object[]{date});
				logger.debug("日期：" + date + " 断面客流初始化 结束，运行结果：" + (initResult ? "成功" : "失败"));
			}catch (Exception e) {
				logger.error("tmo_section_od_flow_stats 日期："+ date + " 初始化失败。", e);
				return false;
			}
		} else {
			// Sections are checked in order. A failed count query skips to the next section. The
			// first section that already has rows returns true at once. A section without rows
			// triggers the fill for the whole date, since the procedure takes only the date, and
			// the loop then goes on. For example, with sections [A, B] where A has no rows, the
			// fill runs, and if B's count is then non-zero the method returns true even when the
			// fill reported failure.
			for (Long sctionId : sectionIds) {
				String sql = "select count(*) from tmo_section_od_flow_stats t where t.GATHERING_DATE = ? and t.section_id = ?";
				int executeResult = 0;
				List<Integer> resultList = new ArrayList<>();
				try {
					resultList = commonDAO.execSqlQuery(sql, new Object[] { date, sctionId });
				} catch (OPException e) {
					logger.error("检查tmo_section_od_flow_stats "
							+ "日期：" + date + " 是否初始化失败。");
					continue;
				}
				// The count is parsed from its string form, so any numeric type returned for
				// count(*) is accepted. An empty result list would throw
				// IndexOutOfBoundsException.
				executeResult = Integer.valueOf(resultList.get(0) + "");
				if(executeResult != 0) {
					logger.debug("路段：" + sctionId + ",tmo_section_od_flow_stats 日期:" + date + " 已经初始化");
					return true;
				}
				logger.debug("日期：" + date + " 断面客流初始化 开始·····。");
				sql = "SECTION_PASSENGERFLOW_FILL(?)";
				try {
					initResult = commonDAO.callProcedure(sql, new Object[]{date});
					logger.debug("日期：" + date + " 断面客流初始化 结束，运行结果：" + (initResult ? "成功" : "失败"));
				}catch (Exception e) {
					logger.error("tmo_section_od_flow_stats "
							+ "日期："+ date + " 初始化失败。");
					return false;
				}
			}
		}
		return initResult;
	}

	/**
	 * 检查客流数据，初始化
	 */
	public boolean checkPassengerFlow(Date date, List<MetroStation> metroStations) {
		// Holds the last fill result, or true when no fill ran.
		boolean initResult = true;
		// Unlike the section check, every station is visited, with no early return on existing
		// rows. Each station without rows reruns PASSENGERFLOW_FILL for the whole date, so three
		// such stations mean three calls. A failed count query returns false at once.
		if(metroStations != null && !metroStations.isEmpty()) {
			for (MetroStation metroStation : metroStations) {
				Short lineId = metroStation.getId().getLineId();
				Integer stationId = metroStation.getId().getStationId();
				String sql = "select count(*) from TMO_OD_FLOW_STATS t where t.GATHERING_DATE = ? " +
						"and t.LINE_ID = ? and t.STATION_ID = ?";
				int executeResult = 0;
				List<Integer> resultList = new ArrayList<>();
				try {
					resultList = commonDAO.execSqlQuery(sql, new Object[] { date, lineId, stationId });
				} catch (OPException e) {
					logger.error("检查TMO_OD_FLOW_STATS " +
							"日期：" + date + " 是否初始化失败。");
					return false;
				}
				executeResult = Integer.valueOf(resultList.get(0) + "");
				if(executeResult != 0) {
					logger.debug("车站：" + stationId + ",TMO_OD_FLOW_STATS 日期:" + date + " 已经初始化");
				} else {
					logger.debug("日期：" + date + " lineId: " + lineId +" stationId: " + stationId + " 客流初始化 开始·····。");
					sql = "PASSENGERFLOW_FILL(?)";
					try {
						initResult = commonDAO.callProcedure(sql, new Object[]{date});
						logger.debug("日期：" + date + " 客流初始化 结束，运行结果：" + (initResult ? "成功" : "失败"));
					}catch (Exception e) {
						logger.error(" TMO_OD_FLOW_STATS "
								+ "日期："+ date + " 初始化失败。");
						return false;
					}
				}
			}
		} else {
			// A null or empty station list runs the fill for the date unconditionally.
			String sql = "PASSENGERFLOW_FILL(?)";
			try {
				initResult = commonDAO.callProcedure(sql, new Object[]{date});
				logger.debug("日期：" + date + " 客流初始化 结束，运行结果：" + (initResult ? "成功" : "失败"));
			}catch (Exception e) {
				logger.error(" TMO_OD_FLOW_STATS "
						+ "日期："+ date + " 初始化失败。", e);
				return false;
			}
		}
		return initResult;
	}

	public IPassengerFlowConvertor getPassengerConvertor() {
		return passengerConvertor;
	}

	public void setPassengerConvertor(IPassengerFlowConvertor passengerConvertor) {
		this.passengerConvertor = passengerConvertor;
	}

	public ILogService getLogService() {
		return logService;
	}

	public void setLogService(ILogService logService) {
		this.logService = logService;
	}

	public IEffectivePathProvider getEffectivePathProvider() {
		return effectivePathProvider;
	}

	/**
	 * The parameter name differs from the field it sets, but the value is the path provider passed
	 * on to StatPassengerFlow.
	 */
	public void setEffectivePathProvider(IEffectivePathProvider sectionService) {
		this.effectivePathProvider = sectionService;
	}
}
