package com.nordano.afc.parameter.define;

/**
 * 
 * 同步参数类型
 * 
 */
public enum ParameterSyncType {

	/**
	 * 按指定的版本生效时间和优先级
	 */
	normal,
	/**
	 * 无视指定的版本生效时间和优先级
	 */
	force;
}
