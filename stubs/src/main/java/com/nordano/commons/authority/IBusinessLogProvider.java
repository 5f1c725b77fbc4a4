/*
 * Replacement for the missing framework interface com.nordano.commons.authority.IBusinessLogProvider:
 * where the authority screens write their business log (AuthorityRuntime.getBusinessLogProvider).
 */
package com.nordano.commons.authority;

public interface IBusinessLogProvider {

	void doBizLog(String description);

	void doBizWarningLog(String description);

	void doBizWarningLog(String description, Throwable e);

	void doBizErrorLog(String description);

	void doBizErrorLog(String description, Throwable e);
}
