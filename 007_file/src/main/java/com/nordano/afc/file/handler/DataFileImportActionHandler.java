/*
 * Uploads a local file to an FTP server. The path is the request value's string form, and the line
 * and station numbers come from the NetworkConfig inside AFCConfiguration. IFTPInfoManager
 * supplies the host, credentials, port and working directory for that line, station and file type.
 * FtpUtil reports the outcome as a boolean, which becomes an information or error message.
 */
package com.nordano.afc.file.handler;

import com.nordano.afc.config.AFCConfiguration;
import com.nordano.afc.manager.IFTPInfoManager;
import com.nordano.commons.application.Application;
import com.nordano.commons.communication.ftp.FtpInfo;
import com.nordano.commons.communication.ftp.FtpUtil;
import com.nordano.commons.config.NetworkConfig;
import com.nordano.commons.framework.ActionHandlerAdapter;
import com.nordano.commons.framework.Request;
import com.nordano.commons.framework.Response;
import com.nordano.commons.spring.Autowire;

import java.io.File;

/**
 * 功能：文件导入Handler
 */
public class DataFileImportActionHandler extends ActionHandlerAdapter {

	@Autowire
	private IFTPInfoManager ftpInfoManager;
	
	public Response perform(Request request) {
		Response response = new Response();
		
		// Only the value's toString is used, so the request value can be a File or a path string.
		File file = new File(request.getValue().toString());
		String fileName = file.getName();
		Short fileType = (short) 0;
		if(fileType == null){
			logger.error("获取文件"+fileName+" 文件类型失败");
			response.addError("获取文件"+fileName+" 文件类型失败。");
		}
		
		AFCConfiguration afcConfig = (AFCConfiguration) Application.getConfig(AFCConfiguration.class);
		NetworkConfig netWorkConfig = (NetworkConfig) afcConfig.getConfigItem(NetworkConfig.class);
		
		try {
			// The line number reaches a Short through its string form, and the file type is
			// widened to an Integer the same way.
			FtpInfo ftpInfo = ftpInfoManager.getExportFTPInfo(Short.valueOf(netWorkConfig.getLineNo()+""), netWorkConfig.getStationNo(),Integer.valueOf(fileType+""));
			logger.debug("host："+ftpInfo.getHost()+" user: "+ftpInfo.getUser()+" workDir: "+ftpInfo.getWorkDir());
			boolean ok =FtpUtil.uploadFile(ftpInfo.getHost(), ftpInfo.getUser(), ftpInfo.getPass(), ftpInfo.getPort(), ftpInfo.getWorkDir(), file);
			if(ok){
				logger.info("文件上传成功");
				response.addInformation("文件导入成功。");
			}else{
				logger.info("文件上传失败");
				response.addError("文件导入失败。");
			}
		} catch (Exception e) {
			// Exceptions are logged and reported as an error in the returned response.
			logger.error("文件："+fileName+" 导入失败",e);
			response.addError("文件导入失败。");
		}
		return response;
	}
}
