/*
 * Base class for file validators. It supplies equality based on the ID and business logging
 * through an optional ILogService.
 */
package com.nordano.afc.fileserver.validator;

import com.nordano.commons.fileserver.IFileValidator;
import com.nordano.commons.service.ILogService;

public abstract class AbstractFileValidator implements IFileValidator {

	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		// hashCode and equals depend only on getID(), so any two validators with the same ID are
		// equal. For example, two FileSizeValidator instances with different limits collapse to
		// one entry in a HashSet.
		result = prime * result + getID();
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (!(obj instanceof AbstractFileValidator))
			return false;
		AbstractFileValidator other = (AbstractFileValidator) obj;
		if (getID() != other.getID())
			return false;
		return true;
	}

	private ILogService logService;
	
	public ILogService getLogService() {
		return logService;
	}

	public void setLogService(ILogService logService) {
		this.logService = logService;
	}

	/**
	 * Each logging helper does nothing when no logService has been set, so a validator runs
	 * without one.
	 */
	protected void doBizWarningLog(String string) {
		if (logService != null)
			logService.doBizWarningLog(string);

	}

	protected void doBizWarningLog(String string, Throwable exception) {
		if (logService != null)
			logService.doBizWarningLog(string, exception);

	}

	protected void doBizErrorLog(String string) {
		if (logService != null)
			logService.doBizErrorLog(string);

	}

	protected void doBizErrorLog(String string, Throwable exception) {
		if (logService != null)
			logService.doBizErrorLog(string, exception);

	}
}
