/*
 * Replacement for the missing framework's log service: ILogService writing each log as a row of
 * TSY_OP_LOG (OpLog), with the logged-in user as operator, and to commons-logging.
 */
package com.nordano.commons.service;

import com.nordano.commons.application.Application;
import com.nordano.commons.op.OPException;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class LogService implements ILogService {

	private static final Log log = LogFactory.getLog(LogService.class);

	private ICommonDAO commonDAO;

	private Integer module;

	public void setCommonDAO(ICommonDAO commonDAO) {
		this.commonDAO = commonDAO;
	}

	public void setModule(Integer module) {
		this.module = module;
	}

	public void doBizLog(String message) {
		log.info(message);
		write(1, message);
	}

	public void doBizWarningLog(String message) {
		log.warn(message);
		write(2, message);
	}

	public void doBizWarningLog(String message, Throwable e) {
		log.warn(message, e);
		write(2, message + " " + e);
	}

	public void doBizErrorLog(String message) {
		log.error(message);
		write(3, message);
	}

	public void doBizErrorLog(String message, Throwable e) {
		log.error(message, e);
		write(3, message + " " + e);
	}

	private void write(int logClass, String message) {
		String operator = null == Application.getUser() ? null : Application.getUser().getUserID();
		try {
			commonDAO.saveObj(new OpLog(operator, (short) logClass, module, message));
		} catch (OPException e) {
			log.error("业务日志写入失败：" + message, e);
		}
	}
}
