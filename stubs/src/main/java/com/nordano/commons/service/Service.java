/*
 * Replacement for the missing framework class com.nordano.commons.service.Service: the base of the
 * program's services, with a logger and the data access and log services set by the Spring
 * context.
 */
package com.nordano.commons.service;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class Service {

	protected Log logger = LogFactory.getLog(getClass());

	protected ICommonDAO commonDAO;

	protected ILogService logService;

	public ICommonDAO getCommonDAO() {
		return commonDAO;
	}

	public void setCommonDAO(ICommonDAO commonDAO) {
		this.commonDAO = commonDAO;
	}

	public void setLogService(ILogService logService) {
		this.logService = logService;
	}
}
