/*
 * A row model for a log table. It holds the operator, time and description, and a numeric level
 * from 1 to 3. The level name and text colour are worked out from that number. Only the @View
 * fields carry display labels; moduleCode and logClass have none.
 */
package com.nordano.afc.bom.log.view;

import com.nordano.afc.constant.ColorConstants;
import com.nordano.afc.constant.LogDefines;
import com.nordano.commons.ui.anotation.View;
import com.nordano.commons.ui.form.IColorItem;

import org.eclipse.swt.graphics.Color;

public class LogInfoItem  implements IColorItem{

	@View(label="操作员编号 ")
	private String operatorId;
	
	@View(label="发生时间 ")
	private String occurTime;
	
	@View(label="日志描述 ")
	private String logDesc;
	
	private Integer moduleCode;
	
	/**
	 * 日志级别名称
	 */
	@View(label="日志等级 ")
	private String logLevel;
	
	/**
	 * 日志等级 1、2、3
	 */
	private Integer logClass;

	
	public String getOperatorId() {
		return operatorId;
	}

	public void setOperatorId(String operatorId) {
		this.operatorId = operatorId;
	}

	public Integer getLogClass() {
		return logClass;
	}

	public void setLogClass(Integer logClass) {
		this.logClass = logClass;
	}

	public Integer getModuleCode() {
		return moduleCode;
	}

	public void setModuleCode(Integer moduleCode) {
		this.moduleCode = moduleCode;
	}

	public String getLogDesc() {
		return logDesc;
	}

	public void setLogDesc(String logDesc) {
		this.logDesc = logDesc;
	}

	public String getOccurTime() {
		return occurTime;
	}

	public void setOccurTime(String occurTime) {
		this.occurTime = occurTime;
	}

	/**
	 * Overwrites logLevel from logClass on every call, so a value given to setLogLevel is returned
	 * only when logClass is outside 1 to 3. logClass must not be null, since comparing it with an
	 * int unboxes it and throws NullPointerException.
	 */
	public String getLogLevel() {
		if(logClass==1){
			logLevel = LogDefines.logClassName[0];
		}else if(logClass==2){
			logLevel = LogDefines.logClassName[1];
		}else if(logClass==3){
			logLevel = LogDefines.logClassName[2];

		}
		return logLevel;
	}

	public void setLogLevel(String logLevel) {
		this.logLevel = logLevel;
	}

	/**
	 * Levels 1, 2 and 3 map to the normal, warn and error colours; any other level falls back to
	 * normal, and a null logClass throws on unboxing.
	 */
	public Color getForeground() {
		Color color = ColorConstants.COLOR_NORMAL;
		if(logClass==1){
			color = ColorConstants.COLOR_NORMAL;
		}else if(logClass==2){
			color = ColorConstants.COLOR_WARN;
		}else if(logClass==3){
			color = ColorConstants.COLOR_ERROR;
		}
		return color;
	}

	public Color getBackgound() {
		return null;
	}
}
