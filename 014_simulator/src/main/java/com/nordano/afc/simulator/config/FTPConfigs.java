/*
 * XStream-bound configuration that expands each folder entry into one FtpInfo per listed file
 * type. All FtpInfos from one entry share its host, port, credentials and working folder.
 */
package com.nordano.afc.simulator.config;

import com.nordano.afc.config.FolderConfig;
import com.nordano.commons.communication.ftp.FtpInfo;
import com.nordano.commons.config.ConfigurationItem;
import com.thoughtworks.xstream.annotations.XStreamAlias;
import com.thoughtworks.xstream.annotations.XStreamImplicit;

import java.util.ArrayList;
import java.util.List;

@XStreamAlias(value="FTPConfig")
public class FTPConfigs extends ConfigurationItem {
	
	/**
	 * Implicit list: the entries appear as repeated FtpInfo elements with no wrapping element
	 * around them.
	 */
	@XStreamImplicit
	@XStreamAlias(value="FtpInfo")
	private List<FolderConfig> folderConfigs ;
	
	public void setFolderConfigs(List<FolderConfig> folderConfigs) {
		this.folderConfigs = folderConfigs;
	}

	public List<FolderConfig> getFolderConfigs() {
		return folderConfigs;
	}

	/**
	 * Flattens the results for every folder in list order; the list must be set first, because a
	 * null list fails at the loop.
	 */
	public List<FtpInfo> getFtpInfos(){
		List<FtpInfo> ftpInfos = new ArrayList<FtpInfo>();
		for(FolderConfig folderConfig : folderConfigs){
			List<FtpInfo> ftpInfoList = pasreFolderConfig(folderConfig);
			ftpInfos.addAll(ftpInfoList);
		}
		return ftpInfos;
	}
	/*
	 * 将FolderConfig转换为FtpInfo对象
	 * 
	 */
	private List<FtpInfo> pasreFolderConfig(FolderConfig folderConfig){
		List<FtpInfo> ftpInfos = new ArrayList<FtpInfo>();
		String fileTypeStr = folderConfig.getFileType();
		if(fileTypeStr != null){
			String[] fileTypes = fileTypeStr.split(",");
			for(String fileType : fileTypes){
				// Short.decode takes decimal, 0x hex or leading-zero octal, so "1,0x10" yields
				// types 1 and 16; spaces around a comma make it throw NumberFormatException.
				short type = Short.decode(fileType);
				FtpInfo ftpInfo = new FtpInfo(folderConfig.getIpAddr(),folderConfig.getPort(),
					folderConfig.getFtpName(),folderConfig.getFtpPassword(),type);
				ftpInfo.setWorkDir(folderConfig.getFolderName());
				ftpInfos.add(ftpInfo);
			}
		}
		return ftpInfos;
	}
	
}
