package com.nordano.afc.dic;

/**
 * 车站日志模块: the module (function) codes that a station computer's logs are filed under.
 */
public class SCLogModuleCode {

	/** 权限管理: the authority module. */
	public static final Integer MODULE_AUTH_MANAGER = 1000;
}
