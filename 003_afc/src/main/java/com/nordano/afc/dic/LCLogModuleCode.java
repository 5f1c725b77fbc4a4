package com.nordano.afc.dic;

/**
 * 线路中心日志模块: the module (function) codes that the line centre's logs are filed under.
 */
public class LCLogModuleCode {

	/** 权限管理: the authority module. */
	public static final Integer MODULE_AUTH_MANAGER = 1000;
}
