/*
 * Abstract EOD configuration: the constructor stores only the current and future master control
 * data, and subclasses implement init. The other protected fields are not set here, so until a
 * subclass assigns them, the map getters and getBusinessDay return null and the pack limits return
 * 0.
 */
package com.nordano.afc.bom.core.config;

import com.nordano.afc.parameter.model.MasterControlData;
import com.nordano.afc.topology.MetroLine;
import com.nordano.afc.topology.MetroStation;

import java.util.Date;
import java.util.Map;

/**
 * 供EOD使用的配置
 */
public abstract class EODConfig {
	
	protected MasterControlData current;//历史主控数据
	
	protected MasterControlData future;
	
	protected Map<Short, MetroLine> lineMap;
	
	protected Map<Integer, MetroStation> stationMap;	
	
	protected Date businessDay;//业务日
	
	protected int uDFilePackUpperLimit;//UD文件包的大小
	
	protected int uDFilePackTimeout;//UD文件包压缩间隔时间
	
	protected int eventFilePackUpperLimit;//事件文件包的大小
	
	protected int eventFilePackTimeout;//事件文件包压缩间隔时间
	
	protected int arFilePackUpperLimit;//核对文件包的大小
	
	protected int arFilePackTimeout;//核对文件包压缩间隔时间
	
	public EODConfig(MasterControlData current, MasterControlData future) {
		this.current = current;
		this.future = future;
	}
	
	/**
	 * Returns null when there is no future master control data.
	 */
	public Date getFutureVersionEffictiveTime(){
		if(future == null) return null;
		return future.getEffectiveDateTime();
	}
	
	public abstract boolean init();

	public Map<Short, MetroLine> getLineMap() {
		return lineMap;
	}

	public Map<Integer, MetroStation> getStationMap() {
		return stationMap;
	}
	
	/**
	 * Returns null when stationMap is unset or has no entry; sid is boxed to an Integer key for
	 * the lookup.
	 */
	public MetroStation getStation(int sid){
		if(this.stationMap != null){
			return stationMap.get(sid);
		} 
		return null;
	}

	public Date getBusinessDay() {
		return businessDay;
	}
	
	/**
	 * fileType is ignored, so every file type gets the same limit; the other pack getters work the
	 * same way.
	 */
	public int getUDFilePackUpperLimit(int fileType) {
		return uDFilePackUpperLimit;
	}
	
	public int getUDFilePackTimeout(int fileType) {
		return uDFilePackTimeout;
	}

	public int getEventFilePackUpperLimit(int fileType) {
		return eventFilePackUpperLimit;
	}

	public int getEventFilePackTimeout(int fileType) {
		return eventFilePackTimeout;
	}

	public int getARFilePackUpperLimit(int fileType) {
		return arFilePackUpperLimit;
	}

	public int getARFilePackTimeout(int fileType) {
		return arFilePackTimeout;
	}
	

}
