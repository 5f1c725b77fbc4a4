/*
 * Holds the outcome of comparing a parameter version read from a file with the copy stored in the
 * database. The constructor fixes both master control records, the parameter type and the status.
 * The comparison result is supplied afterwards through setResult.
 */
package com.nordano.afc.parameter.define;

import com.nordano.afc.parameter.model.MasterControlData;

import java.io.Serializable;

/**
 * 
 * 参数实体对象与数据库参数实体的比较结果实体
 * 
 */
public class CompareResultEntity implements Serializable{
	private static final long serialVersionUID = 1314778347599756825L;
	
	/**
	 * Stays null until setResult is called, and toString then prints "null" for it.
	 */
	private ParameterCompareResult result;

	private MasterControlData tempParamCtrlEntity;

	private MasterControlData databaseParamCtrlEntity;

	private short parameterType;

	private ParameterStatus parameterStatus;

	public CompareResultEntity(MasterControlData tempParamCtrlEntity,
			MasterControlData databaseParamCtrlEntity, short parameterType,
			ParameterStatus parameterStatus) {
		this.tempParamCtrlEntity = tempParamCtrlEntity;
		this.databaseParamCtrlEntity = databaseParamCtrlEntity;
		this.parameterType = parameterType;
		this.parameterStatus = parameterStatus;
	}

	public ParameterCompareResult getResult() {
		return result;
	}

	public void setResult(ParameterCompareResult result) {
		this.result = result;
	}

	public MasterControlData getTempParamCtrlEntity() {
		return tempParamCtrlEntity;
	}

	public MasterControlData getDatabaseParamCtrlEntity() {
		return databaseParamCtrlEntity;
	}

	public short getParameterType() {
		return parameterType;
	}

	public ParameterStatus getParameterStatus() {
		return parameterStatus;
	}
	
	@Override
	public String toString() {
		
		// For example, type 3 with CURRENTVERSION and EQUAL gives 版本类型：3,版本状态：当前版本,比较结果：EQUAL.
		return new StringBuffer("版本类型：")
				.append(this.parameterType).append(",版本状态：")
				.append(this.parameterStatus.getName()).append(",比较结果：")
				.append(this.result).toString();
	}

}
