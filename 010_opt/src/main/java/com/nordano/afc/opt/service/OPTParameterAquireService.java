/*
 * Abstract base for services that sync one parameter type along a given sync path, returning a
 * result. Subclasses supply sync. The base holds a logger and an ILogService that stays null until
 * setLogService is called.
 */
package com.nordano.afc.opt.service;

import com.nordano.afc.parameter.define.ParameterSyncExecuteResult;
import com.nordano.afc.parameter.define.ParameterSyncType;
import com.nordano.afc.parameter.sync.path.ISyncPath;
import com.nordano.commons.application.IService;
import com.nordano.commons.service.ILogService;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public abstract   class OPTParameterAquireService implements IService{
	/**
	 * Named after the runtime subclass, since getClass is used.
	 */
	protected Log log=LogFactory.getLog(this.getClass());
	protected ILogService logService=null;

	/**
	 * 同步参数
	 * @param eodType 参数类型
	 * @param syncType 同步类型
	 * @param path 同步路径
	 * @return 同步执行结果
	 */
	abstract ParameterSyncExecuteResult  sync(short eodType,ParameterSyncType syncType,ISyncPath path);

	public ILogService getLogService() {
		return logService;
	}

	public void setLogService(ILogService logService) {
		this.logService = logService;
	}
	
		
}
