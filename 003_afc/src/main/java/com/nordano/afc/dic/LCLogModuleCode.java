package com.nordano.afc.dic;

/**
 * 线路中心日志模块: the module (function) codes that the line centre's logs are filed under.
 */
public class LCLogModuleCode {

	/** 权限管理: the authority module. */
	public static final Integer MODULE_AUTH_MANAGER = 1000;

	/** 设备参数编辑: the parameter editor's module and its actions. */
	public static final Integer MODULE_PARAMETER_MANAGE_EODEDITOR = 1200;

	public static final Integer MODULE_PARAMETER_MANAGE_EODEDITOR_NEW = 1201;

	public static final Integer MODULE_PARAMETER_MANAGE_EODEDITOR_TESTSWITCH = 1202;

	public static final Integer MODULE_PARAMETER_MANAGE_EODEDITOR_REMOVE = 1203;

	public static final Integer MODULE_PARAMETER_MANAGE_EODEDITOR_SAVE = 1204;

	public static final Integer MODULE_PARAMETER_MANAGE_EODEDITOR_REFRESH = 1205;

	public static final Integer MODULE_PARAMETER_MANAGE_EODEDITOR_HISTORY_SEARCH = 1206;
}
