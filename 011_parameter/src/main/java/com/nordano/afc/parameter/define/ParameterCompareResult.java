/*
 * Lists the possible outcomes of comparing a parameter file against its database version, each
 * paired with a fixed integer code.
 */
package com.nordano.afc.parameter.define;

/**
 * 
 * 参数比较结果
 * 
 */
public enum ParameterCompareResult {
	
	/**
	 * 文件大于数据库对应的版本镜像的版本
	 */
	GREATERTHAN(1),
	/**
	 * 文件小于数据库对应的版本镜像版本
	 */
	LESSERTHAN(2),
	/**
	 * 文件等于数据库对应的镜像
	 */
	EQUAL(3),
	/**
	 * 强制生效
	 */
	FORCIBLE(4),
	/**
	 * 数据库中不存在
	 */
	NOTEXIST(5),
	/**
	 * 取消生效
	 */
	REMOVE(6);

	private int result;

	private ParameterCompareResult(int result) {
		this.result = result;
	}

	public int getValue() {
		return result;
	}

}
