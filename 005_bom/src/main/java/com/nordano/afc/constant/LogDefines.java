package com.nordano.afc.constant;

/** Names of the operation log's classes (TSY_OP_LOG.LOG_CLASS 1, 2, 3). */
public class LogDefines {

	/**
	 * One name per log class, in class order; a new class needs its name added here.
	 */
	public static final String[] logClassName = { "一般", "警告", "错误" };
}
