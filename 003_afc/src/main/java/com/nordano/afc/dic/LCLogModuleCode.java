package com.nordano.afc.dic;

/**
 * 线路中心日志模块: the module (function) codes that the line centre's logs are filed under.
 */
public class LCLogModuleCode {

	/** 权限管理: the authority module. */
	public static final Integer MODULE_AUTH_MANAGER = 1000;

	/** 设备参数编辑: the parameter editor's module and its actions. */
	public static final Integer MODULE_PARAMETER_MANAGE_EODEDITOR = 1300;

	/**
	 * The editor's actions number upwards from its module code 1300, one each.
	 */
	public static final Integer MODULE_PARAMETER_MANAGE_EODEDITOR_NEW = 1301;

	public static final Integer MODULE_PARAMETER_MANAGE_EODEDITOR_TESTSWITCH = 1302;

	public static final Integer MODULE_PARAMETER_MANAGE_EODEDITOR_REMOVE = 1303;

	public static final Integer MODULE_PARAMETER_MANAGE_EODEDITOR_SAVE = 1304;

	public static final Integer MODULE_PARAMETER_MANAGE_EODEDITOR_REFRESH = 1305;

	public static final Integer MODULE_PARAMETER_MANAGE_EODEDITOR_HISTORY_SEARCH = 1306;
}
