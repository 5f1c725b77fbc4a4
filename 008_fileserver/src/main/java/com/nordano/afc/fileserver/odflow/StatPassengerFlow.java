/*
 * Turns passenger transaction records into counters held in maps supplied by the caller.
 * statPassengerFlowDetail sends each entry, exit, sale or add-value record to a per-station
 * counter keyed by date, time interval, ticket family and station. An exit also credits the trip's
 * entry station through saveOutIn. statSectionPassengerFlow looks up the effective paths between
 * the entry and exit stations and walks each path's sections backward from the exit time, adding
 * the path probability to a section counter for the chosen interval. getTimeIntervalId sets the
 * fields isAcrossDay and isChangeDay, and the section loop reads them, so they carry state across
 * calls on one instance.
 */
package com.nordano.afc.fileserver.odflow;

import com.nordano.afc.fileserver.FileServerConstant;
import com.nordano.afc.fileserver.FileServerConstant.TransSupType;
import com.nordano.afc.fileserver.entity.PassengerFlowDetail;
import com.nordano.afc.fileserver.entity.TmoOdFlowStats;
import com.nordano.afc.fileserver.entity.TmoSectionOdFlowStats;
import com.nordano.afc.odmonitor.entity.EffectivePath;
import com.nordano.afc.odmonitor.entity.EffectivePathSection;
import com.nordano.commons.application.Application;
import com.nordano.commons.fileserver.Result;
import com.nordano.commons.service.ILogService;
import com.nordano.commons.util.lang.DateTimeUtil;

import java.sql.Timestamp;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang.builder.ReflectionToStringBuilder;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class StatPassengerFlow {

	private Log logger= LogFactory.getLog(StatPassengerFlow.class);
	/**
	 * 乘客流量转换
	 */
	private IPassengerFlowConvertor passengerConvertor;
	/**
	 * 日志
	 */
	private ILogService logService;
	/**
	 * 有效路径查询
	 */
	private IEffectivePathProvider effectivePathProvider;
	/**
	 * 统计是否跨天
	 */
	private boolean isAcrossDay = false;
	/**
	 * Set by getTimeIntervalId when the chosen interval lies after midnight. It is reset only once
	 * per path, so once it is set, every later (earlier in time) section on that path is dated to
	 * the previous day.
	 */
	private boolean isChangeDay = false;
	/**
	 * The date the current section is credited to: one day before the exit date whenever
	 * isAcrossDay is true.
	 */
	private Date businessDay;
	
	/**
	 * Interval length in minutes, used only for section keys. getTimeIntervalId multiplies it by
	 * 60 to get seconds and divides 1440 by it to get intervals per day, so the default of 5 gives
	 * 288 intervals.
	 */
	private Short timeIntervalValue = 5;
	
	/**
	 * 统计乘客流量详细信息
	 */
	public void statPassengerFlowDetail(Map<String, TmoOdFlowStats> resultMap, PassengerFlowDetail passengerFlowDetail, 
			TmoOdFlowStats tmoOdFlowStats, TransSupType transSupType)
	{
		//不统计模拟数据
		if(passengerFlowDetail.getTestFlag()!=0){
			return;
		}
		if((transSupType==TransSupType.ENTRY || transSupType==TransSupType.EXIT))
		{
			//按OD累计进站人次，出站人次
            //获取 gatheringDate+TimeInterval+TicketFamily+StationID
            String odKey = DateTimeUtil.formatDateToString(tmoOdFlowStats.getGatheringDate(),"yyyyMMdd") + 
            		String.valueOf(tmoOdFlowStats.getTimeIntervalId()) + tmoOdFlowStats.getTicketFamily() + passengerFlowDetail.getStationID();
            
            if(transSupType==TransSupType.ENTRY){
            	//进站人次累计
                if(resultMap.containsKey(odKey)){
                    TmoOdFlowStats element = resultMap.get(odKey);
                    element.addTotalIn(1);
                }
                else{
                	// On a miss the caller's object is stored itself, so later hits on this key
                	// change that same object.
                	tmoOdFlowStats.addTotalIn(1);
                    resultMap.put(odKey, tmoOdFlowStats);
                }
            }
            else{
                //出站人次累计  
            	boolean isUpFlow = passengerFlowDetail.isFlowUp();
                //单独处理累计进站数据
                saveOutIn(resultMap, passengerFlowDetail, tmoOdFlowStats);
                if(resultMap.containsKey(odKey)){
                    TmoOdFlowStats element = resultMap.get(odKey);
                    //按上下行累计出站人次
                    if(isUpFlow){
                        element.addUpOutHeadCount(1);
                    }
                    else{
                        element.addDownOutHeadCount(1);
                    }
                    //出站次数累计
                    element.addTotalOut(1);
                }
                else{
                	//出站统计记录
                    TmoOdFlowStats odFlow = new TmoOdFlowStats(tmoOdFlowStats.getGatheringDate(), tmoOdFlowStats.getLineId(), tmoOdFlowStats.getStationId(), tmoOdFlowStats.getTimeIntervalId(), tmoOdFlowStats.getTicketFamily());
                	
                	if(isUpFlow){
                        odFlow.addUpOutHeadCount(1);
                	}
                	else{
                        odFlow.addDownOutHeadCount(1);
                	}
                    odFlow.addTotalOut(1);

                    resultMap.put(odKey, odFlow);
                }
            }
        }
        else if(transSupType==TransSupType.SALE)
        {
            //按OD累计售出张数
            String odKey = DateTimeUtil.formatDateToString(tmoOdFlowStats.getGatheringDate(),"yyyyMMdd") + 
            		String.valueOf(tmoOdFlowStats.getTimeIntervalId()) + tmoOdFlowStats.getTicketFamily() + passengerFlowDetail.getStationID();
            if(resultMap.containsKey(odKey)){
                TmoOdFlowStats element = resultMap.get(odKey);
                //售出张数累计
                element.addSaleCount(1);
            }
            else{
            	tmoOdFlowStats.addSaleCount(1);
                resultMap.put(odKey, tmoOdFlowStats);
            }
        }
        else if(transSupType==TransSupType.ADD){
            //按OD累计出售增值张数
            String odKey = DateTimeUtil.formatDateToString(tmoOdFlowStats.getGatheringDate(),"yyyyMMdd") + 
            		String.valueOf(tmoOdFlowStats.getTimeIntervalId()) + tmoOdFlowStats.getTicketFamily() + passengerFlowDetail.getStationID();
            //累计售出增值张数
            if(resultMap.containsKey(odKey)){
                TmoOdFlowStats element = resultMap.get(odKey);
                //增值张数累计
                element.addValueCount(1);
            }
            else{
            	tmoOdFlowStats.addValueCount(1);
                resultMap.put(odKey, tmoOdFlowStats);
            }
        }
	}

	/**
	 * Adds one up or down entry head count at the entry station, in the interval of the entry
	 * time. The ticket family comes from the exit-side record. A record with no entry time adds
	 * nothing.
	 */
	private void saveOutIn(Map<String, TmoOdFlowStats> resultMap, PassengerFlowDetail passengerFlowDetail, 
			TmoOdFlowStats tmoOdFlowStats) {
        boolean isUpFlow = passengerFlowDetail.isFlowUp();
        
        Timestamp entryDateTime = passengerFlowDetail.getEntryDateTime();
        
        int entryStationID = passengerFlowDetail.getEntryStationID();
        
        if(entryDateTime == null){
        	return;
        }
        // The interval length here is read from application data rather than timeIntervalValue, so
        // these keys can use a different interval size from the section keys.
        int index = DateTimeUtil.convertTimeToIndex(entryDateTime, (Short)Application.getData(105000));

		String dateInt = DateTimeUtil.formatDateToString(entryDateTime,"yyyyMMdd");
        //原始入站进入Map
        String inKey = "" + dateInt + index + tmoOdFlowStats.getTicketFamily() + entryStationID;
        if(resultMap.containsKey(inKey)){
            TmoOdFlowStats element = resultMap.get(inKey);
            if(isUpFlow){
                element.addUpInHeadCount(1);
            }
            else{
                element.addDownInHeadCount(1);
            }
        }
        else{
        	//入站统计记录
            TmoOdFlowStats odFlow = new TmoOdFlowStats(DateTimeUtil.beginDate(entryDateTime), passengerFlowDetail.getEntryLineID(), passengerFlowDetail.getEntryStationID(), index, tmoOdFlowStats.getTicketFamily());
        	
        	if(isUpFlow){
                odFlow.addUpInHeadCount(1);
        	}
        	else{
                odFlow.addDownInHeadCount(1);
        	}
            resultMap.put(inKey, odFlow);
        }
	}



	/**
	 * 根据OD分析结果统计区间客流
	 * @param passengerFlowDetail
	 * @param resultMap
	 * sectionId_gatheringDate_intervalId
	 * 
	 */
	public void statSectionPassengerFlow(PassengerFlowDetail passengerFlowDetail,Map<String,TmoSectionOdFlowStats> resultMap)
	{
		logService=getLogService();
		
		//获取乘客进站，出站信息
		Short preLineId = passengerFlowDetail.getEntryLineID();
		Integer preStationId = passengerFlowDetail.getEntryStationID();
		Short lineId = passengerFlowDetail.getLineID();
		Integer stationId = passengerFlowDetail.getStationID();
		Timestamp timeStamp=passengerFlowDetail.getTransactionDateTiime();
		Date exitDateTime=new Date(timeStamp.getTime());
		
		//根据起始点信息找到有效路径
		IEffectivePathProvider sectionService=getEffectivePathProvider();
		// Blocks and retries while the database is unreachable. It yields null after any other
		// failure, and the next check treats null like an empty result.
		List<EffectivePath> effectivePaths= getEffectivePaths( preLineId, preStationId, lineId, stationId,sectionService);
		
		//没有找到有效路径
		if(effectivePaths==null || effectivePaths.isEmpty())
		{
			// A trip with no path is logged as a business error and adds no section counts.
			logService.doBizErrorLog("线路"+preLineId+"车站"+preStationId+" 至 "+"线路"+lineId+"车站"+stationId+" 未找到有效路径。");
			return;
		}
		
		for(EffectivePath effectivePath:effectivePaths)
		{
			//获取出站时间
			Long exitTime= getSecondSinceEarlyMorning(exitDateTime);
			isChangeDay = false;
			Integer probability=effectivePath.getProbability();
			Integer pathId=effectivePath.getPathId();
			// The loop reads keys size-1 down to 0, so the sections are expected under consecutive
			// keys from 0, in travel order.
			Map<Integer,EffectivePathSection> pathSections=getEffectivePathSections(sectionService,pathId);
			//按降序(时间为从后向前计算)
			Integer sectionSize=pathSections.size();
			isAcrossDay=false;
			for(int i=sectionSize;i>0;i--)
			{
				EffectivePathSection pathSection=pathSections.get(i-1);
				
				Long sectionId=pathSection.getSectionId();
				Short upDownFlag=pathSection.getUpDownTag();
				Integer timeWeight=pathSection.getTimeWeight();
				//起始时间
				Long preTime=exitTime-timeWeight;
				if(preTime<0){
					// Wraps past midnight: an exitTime of 120 and a weight of 300 give -180, which
					// becomes 86220.
					preTime=86400+preTime;
				}
				logger.debug("sectionId:"+sectionId+" timeWeight:"+timeWeight+" preTime:"+preTime+" exitTime:"+exitTime);
				
				//得到区间ID
				Integer intervalId=getTimeIntervalId(preTime,exitTime);
				//跨天时按前一天统计
				businessDay = isAcrossDay?new Date(exitDateTime.getTime()-86400000):
					new Date(exitDateTime.getTime());
				TmoSectionOdFlowStats sectionOdFlow=new TmoSectionOdFlowStats(sectionId, businessDay, intervalId);
				// isChangeDay is checked after businessDay has been set, so the section whose
				// interval fell after midnight keeps the exit date, and only the sections before
				// it move to the previous day.
				if(isChangeDay){
					isAcrossDay=true;
				}
				
				String sectionKey=sectionId+"_"+DateTimeUtil.formatDateToString(businessDay,"yyyyMMdd")+"_"+intervalId;
				logger.debug("sectionKey: "+sectionKey);
				// Chains the walk: the next section back must end where this one started.
				exitTime=preTime;
				if(resultMap.containsKey(sectionKey))
				{
					TmoSectionOdFlowStats element=resultMap.get(sectionKey);
					// probability is added instead of 1, so the section counts are sums weighted
					// by path probability.
					if(upDownFlag.equals(FileServerConstant.UP_PASSENGER_FLOW))
					{
						element.addUpCount(probability);
					}
					else
					{
						element.addDownCount(probability);
					}
					element.addTotalCount(probability);
				}
				else
				{
					if(upDownFlag.equals(FileServerConstant.UP_PASSENGER_FLOW))
					{
						sectionOdFlow.addUpCount(probability);
					}
					else
					{
						sectionOdFlow.addDownCount(probability);
					}
					sectionOdFlow.addTotalCount(probability);
					resultMap.put(sectionKey, sectionOdFlow);
				}
			}
		}
		
	}
	/**
	 * Loops while the result is RETRY, sleeping a minute between tries. An interrupt is only
	 * logged and the retries go on. On REPEAT or FAIL the map stays null and null is returned.
	 */
	private Map<Integer, EffectivePathSection> getEffectivePathSections(
			IEffectivePathProvider sectionService, Integer pathId) {
		Map<Integer, EffectivePathSection> pathSections=null;
		Result result=Result.RETRY;
		//数据库连接异常时每分钟重试
		while(result==Result.RETRY){
			try{
				pathSections=sectionService.getEffectivePathSections(pathId);
				result=Result.OK;
			}catch(Exception e){
				result=handleExceptionType("有效路径路段",e);
			}
			if(result==Result.RETRY){
				try {
					Thread.sleep(60*1000);
				} catch (InterruptedException e) {
					logger.error(e,e);
				}
			}
		}
		return pathSections;
	}

	/**
	 * Same retry loop as for path sections. After a failure that is not retried, the returned list
	 * is null.
	 */
	private List<EffectivePath> getEffectivePaths(Short preLineId,
			Integer preStationId, Short lineId, Integer stationId,
			IEffectivePathProvider sectionService) {
		List<EffectivePath> effectivePaths=null;
		Result result=Result.RETRY;
		//数据库连接异常时每分钟重试
		while(result==Result.RETRY){
			try{
				effectivePaths=sectionService.getEffectivePaths(preLineId, preStationId, lineId, stationId);
				result=Result.OK;
			}catch(Exception e){
				result=handleExceptionType("有效路径",e);
			}
			if(result==Result.RETRY){
				try {
					Thread.sleep(60*1000);
				} catch (InterruptedException e) {
					logger.error(e,e);
				}
			}
		}
		return effectivePaths;
	}

	/**
	 * 异常处理
	 * 
	 * @param data
	 * @param e
	 * @return
	 */
	protected Result handleExceptionType(Object data, Exception e) {
		logger.error("文件处理异常,异常类型: " + e.getCause(), e);
		logger.error("异常数据:" + ReflectionToStringBuilder.toString(data));
		// 数据库连接异常
		if (e.getClass() == org.springframework.transaction.CannotCreateTransactionException.class
				|| e.getClass() == org.springframework.transaction.TransactionSystemException.class
				|| e.getClass() == org.springframework.dao.DataAccessResourceFailureException.class
				|| e.getClass() == org.hibernate.TransactionException.class) {
			logger.error("数据库连接异常,需要重复处理。");
			return Result.RETRY;
		} else if (e.getClass() == org.springframework.dao.DataIntegrityViolationException.class) {
			logger.error("保存数据重复。");
			return Result.REPEAT;
		} else {
			logger.error("未知异常。 ");
			return Result.FAIL;
		}
	}

	/**
	 * Picks one interval for a section running from preTime to time, both in seconds since
	 * midnight. preIntervalTimes is preIntervalId*interval*60. With one interval between them, the
	 * side holding more seconds wins. For example, preIntervalId 97, preTime 29040, time 29220 and
	 * intervalId 98 give diff1 = 29100-29040 = 60 and diff2 = 29220-29100 = 120, so 98 is
	 * returned. A tie goes to preIntervalId.
	 */
	private Integer getTimeIntervalId(Long preTime,Long time)
	{
		//开始时间intervalid
		int preIntervalId=DateTimeUtil.convertTimeToIndex(DateTimeUtil.getDate(preTime),timeIntervalValue);
		//结束时间intervalid
		int intervalId=DateTimeUtil.convertTimeToIndex(DateTimeUtil.getDate(time),timeIntervalValue);
		//开始时间对应intervalid时间点
		long preIntervalTimes=preIntervalId*timeIntervalValue*60;
		//如果跨intervalid
		if((intervalId-preIntervalId)>1)
		{
			//如果preTime为准确时间，取其前一个区间
			if((preIntervalTimes-preTime)==timeIntervalValue*60){
				return preIntervalId;
			}
			return preIntervalId+1;
		}
		//如果相差一个interval
		else if((intervalId-preIntervalId)==1)
		{
			//preTime与interval interval时间相差秒数
			long diff1=preIntervalTimes-preTime;
			long diff2=time-preIntervalTimes;
			//如果preTime更近
			if(diff1>diff2)
			{
				return preIntervalId;
			}
			if(diff1<diff2)
			{
				return intervalId;
			}
			//相等，取其前一个区间
			return preIntervalId;
		}
		//相等，取其前一个区间
		else if(intervalId==preIntervalId)
		{
			return preIntervalId;
		}
		//跨天 发生在跨天业务
		else
		{
			// A negative difference means the section crosses midnight. Flagging it here dates
			// this section to the previous day unless a branch below clears the flag.
			isAcrossDay=true;
			//一天有多少个interval
			Integer maxInterval=1440/timeIntervalValue;
			//interval跨度
			int i=maxInterval-preIntervalId+intervalId;
			//跨度大于1
			if(i>1)
			{
				//如果preTime为准确时间，取其前一个区间
				if((preIntervalTimes-preTime)==i*timeIntervalValue*60){
					return preIntervalId;
				}
				//preInterval在最后一个区间
				if((preIntervalId+1)>maxInterval)
				{
					isAcrossDay=false;
					isChangeDay=true;
					return 1;
				}					
				return preIntervalId+1;
			}
			else
			{
				//一天秒数
				long oneDaySeconds=24*60*60;
				//preTime与interval interval时间相差秒数
				long diff1=oneDaySeconds-preTime;
				long diff2=time;
				//如果preTime更近
				if(diff1>diff2)
				{
					return preIntervalId;
				}
				if(diff1<diff2)
				{
					// Here more of the section lies after midnight, so it keeps the exit date, and
					// isChangeDay pushes only the earlier sections to the previous day.
					isAcrossDay=false;
					isChangeDay=true;
					return intervalId;
				}
				//相等，取其前一个区间
				return preIntervalId;
			}
		}
	}
	
	/**
	 * 获取从凌晨到现在共有多少秒
	 * @param dateTime
	 * @return
	 */
	private Long getSecondSinceEarlyMorning(Date dateTime){
    	// Calendar uses the default time zone, so the result is local time of day, from 0 to
    	// 86399. For example, 08:05:00 gives 29100.
    	Calendar cal = Calendar.getInstance();  
        cal.setTime( dateTime);  
        int h = cal.get( Calendar.HOUR_OF_DAY );  
        int m = cal.get( Calendar.MINUTE );  
        int s = cal.get( Calendar.SECOND );  
        long currentSeconds=h*3600+m*60+s;
        return currentSeconds;
        
    }
	
	//getter and setter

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

	public void setEffectivePathProvider(
			IEffectivePathProvider sectionService) {
		this.effectivePathProvider = sectionService;
	}

	public Short getTimeIntervalValue() {
		return timeIntervalValue;
	}

	/**
	 * The value is used as the divisor in 1440/timeIntervalValue, so zero would throw there. It
	 * does not change the entry interval used in saveOutIn.
	 */
	public void setTimeIntervalValue(Short timeIntervalValue) {
		this.timeIntervalValue = timeIntervalValue;
	}

}
