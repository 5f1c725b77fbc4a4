/*
 * Deletes an EOD parameter version: first its resource folder under the EOD temporary directory,
 * then its database entities for the given version and type. Errors are logged and reported
 * through isOK false and the message list.
 */
package com.nordano.afc.parameter.cmdhandler;

import com.nordano.afc.dic.AFCFTPFileType;
import com.nordano.afc.manager.ServerFolderService;
import com.nordano.afc.messageserver.cmdhandler.AFCCommandHandler;
import com.nordano.afc.parameter.service.IParameterService;
import com.nordano.afc.topology.MetroNode;
import com.nordano.afc.workbench.rmi.CmdHandlerResult;
import com.nordano.afc.workbench.rmi.CommandType;
import com.nordano.commons.application.Application;
import com.nordano.commons.config.NetworkConfig;
import com.nordano.commons.spring.Autowire;

import java.io.File;
import java.util.List;
import java.util.Map;

import org.apache.commons.io.FileUtils;

/**
 * EOD 删除版本命令
 * 
 */
public class RemoveEODCmdHandler extends AFCCommandHandler {

	@Autowire
	private IParameterService paramService;

	@Override
	public int getID() {
		return CommandType.CMD_EOD_DELETE;
	}

	@Override
	public CmdHandlerResult execute(int id, String userid, Long src, Object arg, List<MetroNode> targets) {

		CmdHandlerResult result = new CmdHandlerResult();
		result.isOK = true;

		try {

			Map<String, Object> context = (Map<String, Object>) arg;
			long versionNo = (Long) context.get("versionNumber");
			short fileType = (Short) context.get("parameterType");
			// The folder is removed before the database rows, so if the deletion throws, the rows
			// for this version are left in place.
			FileUtils.deleteDirectory(new File(getResFilePath()+"/"+versionNo));
			paramService.deleteParameterEntitysByVerNumber(versionNo, fileType);
		} catch (Throwable e) {
			logger.error("删除参数失败。", e);
			result.isOK = false;
			result.messages.add(e.getMessage());
		}

		return result;
	}
	
	/**获取EOD资源目录文件的临时目录
	 * @return  EOD临时文件路径
	 */
	protected String getResFilePath(){
		// Resolves the temporary path for this line and station from NetworkConfig, returning null
		// after logging if the lookup throws.
		try {
			ServerFolderService sfs = Application.getService(ServerFolderService.class);
			NetworkConfig networkInfo = Application.getConfig(NetworkConfig.class);
			String eodResTempPath= sfs.getTempFilePath(networkInfo.getLineNo(), networkInfo.getStationNo(), AFCFTPFileType.EOD_RES_FILE);
			return eodResTempPath;
		}catch (Exception e){
			logger.error("获取EOD资源文件临时目录失败",e);
		}
		return null;
	}
}
