/*
 * Imports EOD parameter version folders. The subfolders of the chosen directory are sorted by the
 * master file they contain into ACC and LC groups. Each group is uploaded to the import FTP
 * location, and the communication front end is then told by command to import it. perform creates
 * the response that export also writes to, so export depends on perform having run first. Results
 * and failures come back as text, built from ParameterSyncExecuteResult or the command results,
 * and are shown as information.
 */
package com.nordano.afc.parameter.view.action;

import com.nordano.afc.application.AFCApplication;
import com.nordano.afc.application.AFCNodeLevel;
import com.nordano.afc.dic.AFCFTPFileType;
import com.nordano.afc.manager.IFTPInfoManager;
import com.nordano.afc.parameter.config.IParameterConfig;
import com.nordano.afc.parameter.define.ParameterLevel;
import com.nordano.afc.parameter.define.ParameterSyncExecuteResult;
import com.nordano.afc.parameter.define.ParameterSyncResultCode;
import com.nordano.afc.parameter.factory.MasterControlDataFactory;
import com.nordano.afc.topology.MetroNode;
import com.nordano.afc.workbench.rmi.CmdHandlerResult;
import com.nordano.afc.workbench.rmi.CommandType;
import com.nordano.afc.workbench.rmi.ICommandService;
import com.nordano.commons.application.Application;
import com.nordano.commons.application.exception.ServiceException;
import com.nordano.commons.communication.ftp.FtpInfo;
import com.nordano.commons.communication.ftp.FtpUtil;
import com.nordano.commons.exception.ApplicationException;
import com.nordano.commons.framework.ActionHandlerAdapter;
import com.nordano.commons.framework.LogMessage;
import com.nordano.commons.framework.Request;
import com.nordano.commons.framework.Response;
import com.nordano.commons.spring.Autowire;
import com.nordano.commons.ui.MessageForm;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 参数管理-导入按钮
 * 参数导入的Action定义
 */
public class EODImportActoinHandler extends ActionHandlerAdapter {
	/** FTP信息管理器 */
	@Autowire
	private IFTPInfoManager ftpInfoManager;
	
	/**
	 * Shared between perform and export, and replaced on each perform call.
	 */
	Response response;
    
    /**
     * 参数导入
	 * @param request folderPath 导入文件夹路径
     */
	public Response perform(Request request) {
	    String folderPath = (String)request.getValue();
	    response = new Response();
	    if(null != folderPath){
		    try {
		    	String result = export (folderPath);
		    	response.addInformation(result);
		    	// When export produced no log of its own, as on its early-return paths, the
		    	// returned text is logged at error level.
		    	if(response.getLogs().isEmpty())
		    		response.addLog(LogMessage.LogLevel.ERROR, result);
			} catch (Exception e) {
				e.printStackTrace();
				response.addError("导入失败："+e.getMessage()+"。", e);
			}
	    }
	    return response;
	}
    /**
     * 导入参数
     * @param folderPath 文件夹路径
     * @throws Exception 
     */
    public String export(final String folderPath) throws Exception{
    	File folder = new File(folderPath);
    	List<String> names = this.getUploadFolders(folder);
    	// A missing directory also lands here, because getUploadFolders returns an empty list for
    	// it.
    	if (names.isEmpty()) {
    		logger.warn("导入目录中无对应版本文件");
    		return new ParameterSyncExecuteResult(ParameterSyncResultCode.FILENOTEXIST.intValue(),"导入目录中无对应版本文件。").toString();
    	}
        IParameterConfig parameterConfig = MasterControlDataFactory.getMasterNameProvider();
        List<String> accFiles = new ArrayList<String>();
        List<String> lcFiles = new ArrayList<String>();
        for (String foldname : names) {
        	Short filetype = getFiletype(foldname);
        	// Folders with no file whose name starts with a master file name are skipped rather
        	// than failing the import.
        	if (filetype == null) {
        		logger.warn("导入目录中无对应主控文件");
        		continue;
        	}
        	ParameterLevel level = parameterConfig.getParameterLevelByType(filetype);
        	// Any level other than LC, including null, goes to the ACC group.
        	if (level == ParameterLevel.LC) {
        		lcFiles.add(foldname);
        	} else {
        		accFiles.add(foldname);
        	}
        }
        
        // An ACC node imports only ACC parameters, so LC folders are dropped and only the ACC
        // count is checked; for example, three ACC folders return code 202 before any upload.
        if (AFCApplication.getAFCNodeType() == AFCNodeLevel.ACC)
        {
        	lcFiles.clear();
        	if (accFiles.size() == 0) {
        		return new ParameterSyncExecuteResult(ParameterSyncResultCode.FILENOTEXIST.intValue(),"导入目录中无对应版本文件。").toString();
        	}
        	int size = accFiles.size();
        	if (size > 2) {
        		logger.error("对应子目录中不能超过2个版本的文件");
        		return new ParameterSyncExecuteResult(202,"对应子目录中不能超过2个版本的文件。").toString();
        	}
        }
        else
        {
	        // Other nodes need at least one folder in either group and at most two in each, so two
	        // ACC plus two LC folders pass.
	        if (accFiles.size() == 0 && lcFiles.isEmpty()) {
	    		return new ParameterSyncExecuteResult(ParameterSyncResultCode.FILENOTEXIST.intValue(),"导入目录中无对应版本文件。").toString();
	    	}
	    	
	    	if (accFiles.size() > 2 || lcFiles.size() > 2) {
	    		logger.error("对应子目录中不能超过2个版本的文件");
	    		return new ParameterSyncExecuteResult(ParameterSyncResultCode.SUBDIRECTORYOVERRANGINGERROR.intValue(),"对应子目录中不能超过2个版本的文件。").toString();
	    	}
        }
		try {
			ftpInfoManager = (IFTPInfoManager) Application.getService(IFTPInfoManager.class);
		} catch (ServiceException e) {
			logger.error("IFTPInfoManager加载失败", e);
			return new ParameterSyncExecuteResult(203, "FTP异常").toString();
		}
    	FtpInfo ftpInfo=ftpInfoManager.getImportFTPInfo(AFCFTPFileType.EOD);
		if(null==ftpInfo){
			MessageForm.Message("错误信息","无法获取FTP信息。",1);
			return new ParameterSyncExecuteResult(203, "获取FTP信息出错，可能是没有通信前置机未开启。").toString();
		}
        String workDir = ftpInfo.getWorkDir();
        
        // 通信前置机调用SERVICE
        ICommandService parameterService = (ICommandService)Application.getService(ICommandService.class);
        try {
			parameterService.alive();
		} catch (Exception e) {
			throw new ApplicationException("通信前置机不在线或通信前置机调用异常。");
		}
        CmdHandlerResult result = null;
        CmdHandlerResult result1 = null;
        // ACC folders are uploaded and commanded before LC ones, and the work directory captured
        // earlier is restored before each upload.
        if (accFiles.size() > 0) {
        	ftpInfo.setWorkDir(workDir);
            FtpUtil.uploadFile(ftpInfo, accFiles);
            HashMap<String,Object> arg = new HashMap<String, Object>();
            arg.put("parameterType", ParameterLevel.ACC);
            arg.put("operateType",(short)0);
            result = parameterService.command(CommandType.CMD_EOD_IMPORT,Application.getUser().getUserID(),Long.valueOf(1), arg, new MetroNode[0]);
        }
        
        if (lcFiles.size() > 0) {
        	ftpInfo.setWorkDir(workDir);
            FtpUtil.uploadFile(ftpInfo, lcFiles);
            // Both commands pass operate type 0 and differ only in parameterType.
            HashMap<String,Object> arg = new HashMap<String, Object>();
            arg.put("parameterType", ParameterLevel.LC);
            arg.put("operateType",(short)0);
            result1 = parameterService.command(CommandType.CMD_EOD_IMPORT,Application.getUser().getUserID(),Long.valueOf(1), arg, new MetroNode[0]);
        }

        // The LC result is preceded by a newline, so a lone LC result starts with one.
        StringBuffer sb = new StringBuffer();
        if (result != null) {
        	sb.append("清分中心级参数导入结果：").append(result);
        }
        if (result1 != null) {
        	sb.append("\n线路级参数导入结果：").append(result1);
        }
    	response.addLog(sb.toString());
    	return sb.toString();
    }

    
    /**
     * Returns the full paths of the direct subdirectories of folder, or an empty list when folder
     * does not exist; plain files are ignored.
     */
    public List<String> getUploadFolders( File folder)
    {
    	List<String> names = new ArrayList<String>();
        if(folder.exists()){
            File[] files = folder.listFiles();		//参数下发目录下的 版本号目录
            
            for (File file : files) {
				if (file.isDirectory()) {
					names.add(file.getPath());
				}
			}
        }
        return names;
    }

    /**
     * 按主控文件名前缀确定目录中参数文件的类型
     * @param filePath 版本目录路径
     * @return 目录中首个以主控文件名开头的文件对应的类型,否则返回null
     */
    public Short getFiletype(String filePath){
        // Files are scanned in listing order and, for each one, the master names in the map's key
        // order, so the first match decides the type; the Integer key is narrowed to short, and a
        // missing, non-directory or unlistable path gives null.
        Map<Integer, String> masterNames = MasterControlDataFactory.getMasterNameProvider().getMasterFileNameMap();
        File basicFile = new File(filePath);
        if(basicFile.exists() && basicFile.isDirectory()){
            File[] files = basicFile.listFiles();
            if(files==null)return null;
            for (File file : files) {
                if(file.isFile()){
                    for (Integer key : masterNames.keySet()) {
                        if(file.getName().startsWith(masterNames.get(key))){
                            return key.shortValue();
                        }
                    }
                }
            }
        }
        return null;
    }
}
