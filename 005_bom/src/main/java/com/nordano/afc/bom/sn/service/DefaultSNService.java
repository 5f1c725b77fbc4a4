/*
 * Hands out serial numbers per serial type for this device's line, station and node, persisting
 * each committed value through ICommonDAO. Each type has an SNTrace, registered by addSNType or
 * setSnList, that loads its stored value when created. A caller takes a number with nextSn and
 * commits it with updateNextSn from the same thread; until then the trace holds that thread as a
 * token and refuses further numbers. foreceUpdateSn waits up to a timeout for a pending commit,
 * then writes a given value.
 */
package com.nordano.afc.bom.sn.service;

import com.nordano.afc.bom.exception.BomException;
import com.nordano.afc.bom.sn.model.TransSn;
import com.nordano.commons.application.Application;
import com.nordano.commons.config.NetworkConfig;
import com.nordano.commons.query.QueryFilter;
import com.nordano.commons.service.ICommonDAO;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * sn service默认实现。
 */
public class DefaultSNService implements ISNService{
	private static final Log logger = LogFactory.getLog(DefaultSNService.class);
	/** 线路ID */
	private Short lineId;
	/** 车站ID */
	private int stationId;
	/** 节点ID */
	private long nodeId;
	private ICommonDAO commonDao;
	/**
	 * One trace per serial type; setSnMap replaces the whole map without going through addSNType.
	 */
	private Map<Short, SNTrace> snMap =new ConcurrentHashMap<Short, SNTrace>();
	/**
	 * 默认的构造子。
	 */
	public DefaultSNService() {
		// The location is read once; every trace queries and writes with these three values.
		NetworkConfig network=(NetworkConfig) (Object) Application.getConfig(NetworkConfig.class);
		this.lineId=network.getLineNo().shortValue();
		this.stationId=network.getStationNo();
		this.nodeId=network.getNodeNo();
	}
	/* (non-Javadoc)
	 * @see com.nordano.afc.bom.sn.service.ISNService#getCurrentSn(short)
	 */
	public long getCurrentSn(short snType) {
		if(!snMap.containsKey(snType)){
			String msg = "流水号类型["+snType+"]不存在";
			logger.error(msg);
			throw  new IllegalArgumentException(msg);
		}
		SNTrace sn=snMap.get(snType);
		return sn.current;
	}

	/* (non-Javadoc)
	 * @see com.nordano.afc.bom.sn.service.ISNService#nextSn(short)
	 */	
	public long nextSn(short snType){
		if(!snMap.containsKey(snType)){
			String msg = "流水号类型["+snType+"]不存在";
			logger.error(msg);
			throw  new IllegalArgumentException(msg);
		}
		SNTrace sn=snMap.get(snType);
		// Locking the trace serializes next and submit for one type.
		synchronized (sn) {
			return sn.next();
		}
	}

	/* (non-Javadoc)
	 * @see com.nordano.afc.bom.sn.service.ISNService#updateNextSn(short)
	 */
	public boolean updateNextSn(short snType){
		if(!snMap.containsKey(snType)){
			logger.error("流水号类型["+snType+"]不存在");
			return false;
		}
		SNTrace sn=snMap.get(snType);
		synchronized (sn) {
			sn.submit();
		}
		return true;
	}
	
	/* (non-Javadoc)
	 * @see com.nordano.afc.bom.sn.service.ISNService#foreceUpdateSn(short, long)
	 */
	public boolean foreceUpdateSn(short snType, long newSn)throws Exception{
		// Default wait of 1000 ms for a pending submit.
		return foreceUpdateSn(snType, newSn, 1000L);
	}

	/* (non-Javadoc)
	 * @see com.nordano.afc.bom.sn.service.ISNService#foreceUpdateSn(short, long, long)
	 */
	public boolean foreceUpdateSn(short snType, long newSn, long timeout)
			throws Exception {
		if(!snMap.containsKey(snType)){
			logger.error("流水号类型["+snType+"]不存在");
			return false;
		}
		SNTrace sn=snMap.get(snType);
		sn.forceUpdateTo(newSn, timeout);
		return true;
	}

	public void setSnMap(Map<Short, SNTrace> sn) {
		snMap=sn;
	}
	
	public Map<Short, SNTrace> getSnMap() {
		return snMap;
	}

	/**
	 * @param commonDao the commonDao to set
	 */
	public void setCommonDAO(ICommonDAO commonDao) {
		this.commonDao = commonDao;
	}


	
	/**
	 * A duplicate type returns false and keeps the existing trace; building a trace reads the
	 * stored value from the database.
	 */
	public boolean addSNType(Class<? extends TransSn> snClazz,short snType, long startSn, long maxSN) {
		if(snMap.containsKey(snType)){
			return false;
		}
		SNTrace sn=new SNTrace(snType,snClazz,startSn,maxSN);
		snMap.put(snType, sn);
		return true;
	}

	@SuppressWarnings("unchecked")
	public void setSnList(List<String[]> list){
		for(String[] key : list){
			try {
				// Each entry is class name, type, start and max; Short.decode also accepts hex
				// such as 0x10. An unknown class is logged and skipped, while a bad number throws
				// and ends the loop.
				Class<? extends TransSn> clazz = (Class<? extends TransSn>) Class.forName(key[0], true, Thread.currentThread().getContextClassLoader());
				addSNType(clazz,Short.decode(key[1]),Long.valueOf(key[2]),Long.valueOf(key[3]));
			} catch (ClassNotFoundException e) {
				logger.error("异常",e);
			}
		}
	}
	
	
	final class SNTrace{
		private short snType;
		private long start;
		private long max;
		private long current;
		private Class<? extends TransSn> snClazz;

		public SNTrace( short snType, Class<? extends TransSn> snClazz,long start, long max){
			this.snClazz=snClazz;
			this.snType=snType;
			this.start=start;
			this.max=max;
			current=start;
			// Loads the stored value for this location and type; if none exists or the query
			// fails, current stays at start.
			try {
				if(commonDao==null){
					commonDao=Application.getService(ICommonDAO.class);
				}
				QueryFilter filter = new QueryFilter();
				filter.propertyFilter("lineId", lineId);
				filter.propertyFilter("stationId", stationId);
				filter.propertyFilter("nodeId", nodeId);
				filter.propertyFilter("transSnType", snType);
				List<? extends TransSn> list = commonDao.fetchListByFilter(filter,snClazz);
				if(list!=null&&!list.isEmpty()){
					this.current=list.get(0).getTransSn();
				}else{
					this.current=start;
				}
			} catch (Exception e) {
				logger.error("保存流水号到数据库失败",e);
			}
		}
		
		/**
		 * Between next and submit, submited is false and token holds the thread that took the
		 * number.
		 */
		private volatile Boolean submited = true;
		private Thread token = null;
		public long next(){
			// A pending number blocks every caller, the owning thread included, until it is
			// submitted or discarded by a timed-out force update.
			if(token != null){
				throw new IllegalStateException("线程:["+token.getName()+"]的流水号还没有更新，不能获取新的流水号！");
			}
			Thread currentThread = Thread.currentThread();
			long next = current;	
			
			// Wraps to start when current is -1 or would pass max: with start 1 and max 9999,
			// current 9999 yields 1. current itself is not changed here.
			if(current!=-1&&current+1<=max){
				next = current + 1;
			} else {
				next = start;
			}
			
			submited = false;
			token = currentThread;

			logger.debug(String.format("-------获取类型：%d,流水号：%d ",snType,next));
			
			return next;
		}
		
		public void submit(){
			Thread currentThread = Thread.currentThread();
			if(currentThread != token){
				throw new IllegalStateException("线程:["+currentThread.getName()+"]还没有取过流水号或者流水号已经过期，不能更新流水号");
			}
			
			
			long next;
			// Recomputes the value next handed out, as long as current has not changed since.
			if(current!=-1&&current+1<=max){
				next = current + 1;
			} else {
				next = start;
			}
			
			// If the DB write fails, current stays and the token is kept, so the same thread
			// has to submit again.
			try {
				this.doUpdateTo(next);
			} catch (Exception e) {
				throw new BomException("更新流水号数据库异常", e);
			}
			current = next;
			
			

			submited = true;
			token = null;

			logger.debug(String.format("-------提交流水号成功，类型：%d,流水号：%d ",snType,current));
		}

		
		private void forceUpdateTo(long newSn, long timeout) throws Exception{
			// Bounds are inclusive; with start 1 and max 9999, both 0 and 10000 are rejected.
			if(newSn<start||newSn>max){
				throw new IllegalArgumentException(String.format("无效的流水号,必须在[%d - %d]之间", start, max));
			}
			// After a timeout the pending token is cleared, so that thread's later submit throws
			// IllegalStateException.
			checkTimeout(timeout);
			this.doUpdateTo(newSn);
			logger.debug(String.format("强制提交流水号成功，类型：%d,流水号：%d--->%d ", snType, current, newSn));
			this.current = newSn;
		}
		private void doUpdateTo(long newSn) throws Exception{
			if(commonDao==null){
				commonDao=Application.getService(ICommonDAO.class);
			}
			// A fresh record of the trace's entity class is filled and saved, which needs the
			// public no-argument constructor.
			TransSn snObj = snClazz.newInstance();
			snObj.setLineId(lineId);
			snObj.setStationId(stationId);
			snObj.setNodeId(nodeId);
			snObj.setTransSnType(snType);
			snObj.setTransSn(newSn);
			commonDao.saveAndUpdateObj(snObj);
		}
		
		private void checkTimeout(long timeout){
			// Polls every 100 ms; an interrupt is logged and the countdown continues. Example:
			// timeout 1000 gives i 10, and the wait gives up once i drops to -1 after 11 sleeps,
			// about 1.1 s.
			long i = timeout/100;
			boolean isTimeout = false;
			while(!submited){
				logger.debug("waiting for sn submit...");
				try {
					Thread.sleep(100);
				} catch (InterruptedException e) {
					logger.error("waiting for sn sumbit exception",e);
				}
				i--;
				if(i<0) {
					isTimeout = true;
					break;
				}
			}
			if(isTimeout){
				logger.debug("……………………线程：["+token.getName()+"]更新流水号超时，舍弃该流水号。");
				submited = true;
				this.token = null;
			}
		}
	}
}
