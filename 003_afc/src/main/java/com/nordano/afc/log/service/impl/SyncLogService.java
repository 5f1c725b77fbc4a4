package com.nordano.afc.log.service.impl;

import com.nordano.commons.service.ILogService;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * 同步日志服务: a business log written at once to commons-logging, with its module code; the
 * fallback where the program's log service cannot be had.
 */
public class SyncLogService implements ILogService {

	private static final Log log = LogFactory.getLog(SyncLogService.class);

	/**
	 * Stays null until setModule is called.
	 */
	private Integer module;

	public void setModule(Integer module) {
		this.module = module;
	}

	public void doBizLog(String message) {
		log.info(text(message));
	}

	public void doBizWarningLog(String message) {
		log.warn(text(message));
	}

	public void doBizWarningLog(String message, Throwable e) {
		log.warn(text(message), e);
	}

	public void doBizErrorLog(String message) {
		log.error(text(message));
	}

	public void doBizErrorLog(String message, Throwable e) {
		log.error(text(message), e);
	}

	private String text(String message) {
		// Prefixes the module code: module 1000 gives "[1000] text", and before setModule the
		// prefix is "[null]".
		return "[" + module + "] " + message;
	}
}
