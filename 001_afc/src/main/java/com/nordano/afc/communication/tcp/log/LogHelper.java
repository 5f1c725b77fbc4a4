/*
 * Wraps a commons-logging Log and drops every message when the TCP_LOG_TAG system property equals
 * "false", ignoring case. The property is read once per instance, in the constructor.
 */
package com.nordano.afc.communication.tcp.log;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * 日志包装类。
 * 
 *  TCP_LOG_TAG --为false 关闭日志，否则开启日志
 * 
 */
public class LogHelper {

	private Log logger;

	/**
	 * Set only in the constructor, and each logging method checks it before delegating.
	 */
	protected boolean loged;

	public static final String TCP_LOG_TAG = "TCP_LOG_TAG";

	public LogHelper(Class<?> clazz) {
		logger = LogFactory.getLog(clazz);
		String logTag = System.getProperty(TCP_LOG_TAG);
		// Any other value, or no property at all, leaves logging on.
		if (null != logTag && logTag.equalsIgnoreCase("false")) {
			loged = false;
		} else {
			loged = true;
		}
	}

	public void debug(String des) {
		if (loged)
			logger.debug(des);
	}

	public void info(String des) {
		if (loged)
			logger.info(des);
	}

	public void warn(String des) {
		if (loged)
			logger.warn(des);
	}

	public void warn(String des, Exception ex) {
		if (loged)
			logger.warn(des);
	}

	public void error(String des) {
		if (loged)
			logger.error(des);
	}

	public void error(String des, Exception ex) {
		if (loged)
			logger.error(des);

	}

}
