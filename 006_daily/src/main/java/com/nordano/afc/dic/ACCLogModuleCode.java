package com.nordano.afc.dic;

/**
 * 清分中心日志模块: the module (function) codes of the day-end screens and of the task server's
 * jobs, which their logs are filed under.
 */
public class ACCLogModuleCode {

	/** 一卡通清算, 一票通清算: the day-end modules of the two clearing groups. */
	public static final Integer MODULE_YKT_DAILY = 1400;

	/**
	 * The day-end module of the other clearing group, 100 above the first.
	 */
	public static final Integer MODULE_YPT_DAILY = 1500;

	/** 日始日终: the business-day times and the day-end log. */
	public static final Integer MODULE_DAILY_CONFIG = 1600;

	/** 任务服务器: the task server's jobs, and its parameter-switch monitor. */
	public static final int MODULE_TASK = 9000;

	/**
	 * The parameter-switch monitor, one above MODULE_TASK's 9000.
	 */
	public static final Integer MODULE_TASK_EOD_SWITCH_MONITOR = 9001;
}
