/*
 * Implements the remote command service. It forwards request messages to the message server and
 * answers registration with export and import FTP lists. The message server is looked up lazily
 * from the Application registry and cached. register also looks up a folder service, or creates
 * and registers a default one, and its FTP map fills the result.
 */
package com.nordano.afc.messageserver.service;

import com.nordano.afc.manager.FTPInfoManager;
import com.nordano.afc.manager.IServerFolderService;
import com.nordano.afc.manager.ServerFolderService;
import com.nordano.afc.messageserver.AFCMessageServer;
import com.nordano.afc.messageserver.IAFCMessageServer;
import com.nordano.afc.messageserver.handler.MessageResult;
import com.nordano.afc.workbench.rmi.IBaseCommandService;
import com.nordano.afc.workbench.rmi.RegisterResult;
import com.nordano.commons.application.Application;
import com.nordano.commons.application.IService;
import com.nordano.commons.application.exception.ServiceException;
import com.nordano.commons.communication.ftp.FtpInfo;
import com.nordano.commons.exception.ApplicationException;
import com.nordano.commons.messageserver.message.Message;

import java.util.List;
import java.util.Map;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public abstract class BaseCommandService implements IBaseCommandService {

	private Log logger = LogFactory.getLog(BaseCommandService.class);
	
	/**
	 * Cached after the first successful lookup; while lookup fails it stays null and is retried on
	 * each call.
	 */
	private IAFCMessageServer messageServer;
	
	public IAFCMessageServer getMessageServer() {
		if(messageServer != null){
			return messageServer;
		}
		try {
			messageServer = (IAFCMessageServer)Application.getService(AFCMessageServer.class);
			return messageServer;
		} catch (ServiceException e) {
			logger.error("AFCMessageServer在Application从无法找到,可能是没有注册.",e);
		}
		// Null after a ServiceException; callers must handle that.
		return null;
	}
	
	/**
	 * Empty body: returning normally is the whole answer to the remote caller.
	 */
	@Override
	public void isAlive() {
	}
	
	@Override
	public MessageResult sendRequstMsgBody(long destLogicAddress,Message requstMsgBody) {
		// The result starts as successful, carrying the request. Any exception while sending flips
		// the flag to false and leaves the response unset, including the one thrown when
		// getMessageServer returns null.
		MessageResult res = new MessageResult(true,requstMsgBody,null);
		try {
			Message send = getMessageServer().send(destLogicAddress,requstMsgBody);
			res.setResponseMessage(send);
		} catch (Exception e) {
			e.printStackTrace();
			res.setSuccessful(false);
		}
		return res;
	}
	
	@Override
	public RegisterResult register() {
		IAFCMessageServer messageServer = getMessageServer();
		if(messageServer == null){
			throw new ApplicationException("没有找到通信服务器，无法注册。");
		}
		
		RegisterResult result = new RegisterResult();
		IServerFolderService serverFolderService = null;
					
		try{
			serverFolderService =(IServerFolderService)Application.getService(IServerFolderService.class);
		}catch(Exception e){
			logger.error("获取IServerFolderService异常。",e);
		}
		// Whether lookup threw or returned null, the default instance is registered, so later
		// calls find it.
		if(serverFolderService == null){
			logger.warn("采用默认的ServerFolderService实现方式。");
			serverFolderService = new ServerFolderService();
			Application.registerService(IServerFolderService.class, (IService) serverFolderService);
		}
		Map<FTPInfoManager.FtpType, List<FtpInfo>> infoForWorkbench = serverFolderService.getFTPInfoForWorkbench();
		// An FTP type absent from the map yields a null list; the null checks below skip logging
		// for it.
		result.setExportFTPList(infoForWorkbench.get(FTPInfoManager.FtpType.EXPORT_FTP));
		result.setImportFTPList(infoForWorkbench.get(FTPInfoManager.FtpType.IMPORT_FTP));
		logger.info("获取服务器ftp信息");
		if(result.getExportFTPList() != null){
			logger.info("-----------------导出FTP信息------------------");
			logger.info("导出FTP信息数目："+result.getExportFTPList().size());
		}
		if(result.getImportFTPList() != null){
			logger.info("-----------------导入FTP信息------------------");
			logger.info("导入FTP信息数目："+result.getImportFTPList().size());
		}
		// Result code 0 is set whether or not any FTP list was found.
		result.setResult((short)0);
		return result;
	}
	
}
