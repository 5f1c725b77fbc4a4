/*
 * Replacement for the missing framework interface com.nordano.commons.service.ILogService: the
 * business log (LogService writes it to the table TSY_OP_LOG).
 */
package com.nordano.commons.service;

public interface ILogService {

	/** The module (function code) that the next logs belong to. */
	void setModule(Integer module);

	void doBizLog(String message);

	void doBizWarningLog(String message);

	void doBizWarningLog(String message, Throwable e);

	void doBizErrorLog(String message);

	void doBizErrorLog(String message, Throwable e);
}
