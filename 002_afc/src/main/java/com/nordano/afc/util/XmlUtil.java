/*
 * Reads and writes the update status XML file. getUpdateStatus parses a file into an UpdateStatus
 * through XMLBeanUtil.readXML. setUpdateStatus does a read-modify-write on the configured status
 * file: it loads the current status when readable, overlays the given values and writes the whole
 * bean back through XMLBeanUtil.generateXmlToFile.
 */
package com.nordano.afc.util;

import com.nordano.afc.config.SoftUpdateConfig;
import com.nordano.afc.entity.UpdateStatus;
import com.nordano.commons.application.Application;

import java.io.File;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.jdom.Document;
import org.jdom.Element;
import org.jdom.input.SAXBuilder;

/**
 * 状态文件工具类
 *
 */
public class XmlUtil {

	private static Log log = LogFactory.getLog(XmlUtil.class);

	/**
	 * 获取更新状态文件
	 * @param file
	 * @return
	 */
	public static UpdateStatus getUpdateStatus(File file){
		// Returns null both when the file is absent and when parsing or mapping fails; the failure
		// is only logged.
		if (file.exists()) {
			try {
				SAXBuilder builder = new SAXBuilder();
				Document outDoc = (Document) builder.build(file);
				// 获取XML根节点
				Element outRoot = outDoc.getRootElement();
				UpdateStatus updateStatus = (UpdateStatus) XMLBeanUtil
						.readXML(outRoot, new UpdateStatus());
				
				return updateStatus;
			} catch (Exception e) {
				log.error("读取软件更新状态文件异常。", e);
			}
		}
		return null;
	}
	  /**
	  * 生成下发更新状态文件
	  * @param backUpScuessFlag,successFlag,unzipScuessFlag,noLackFileFlag,version
	  */
	  public static boolean setUpdateStatus(Integer backUpScuessFlag, Integer successFlag, Integer unzipScuessFlag, Integer noLackFileFlag,String version) {
	  	SoftUpdateConfig config = (SoftUpdateConfig)Application.getConfig(SoftUpdateConfig.class);
	  		File updateStatusFile = new File(config.getUpdateStatusFilePath());
	  	    UpdateStatus status=new UpdateStatus();
	  		if (updateStatusFile.exists()) {
	  	        // An unreadable file yields null here, so the write starts from a fresh
	  	        // UpdateStatus and the earlier flags are not carried over.
	  	        UpdateStatus oldStatus = getUpdateStatus(updateStatusFile);
	  	        if (null != oldStatus) {
	  	            status = oldStatus;
	  	        }
	  	    }
	  		// A null argument keeps the stored value, e.g. setUpdateStatus(null, 1, null, null,
	  		// null) changes only successFlag.
	  		if (null != backUpScuessFlag) {
	  			status.setBackUpScuessFlag(backUpScuessFlag);
	  		}
	  		if (null != successFlag) {
	  			status.setSuccessFlag(successFlag);
	  		}
	  		if (null != unzipScuessFlag) {
	  			status.setUnzipScuessFlag(unzipScuessFlag);
	  		}
	  		if (null != noLackFileFlag) {
	  			status.setNoLackFileFlag(noLackFileFlag);
	  		}
	  		if (null != version) {
	  			status.setVersion(version);
	  		}
	  		// Every write resets sendEventFlag to -1, whatever it held before.
	  		status.setSendEventFlag(-1);
	  		boolean isCreateFileSuccess=XMLBeanUtil.generateXmlToFile(config
	  				.getUpdateStatusFilePath(),status, "UpdateStatus");
	  		return isCreateFileSuccess;
	  }
	  
}
