/*
 * Loads the XML configuration for three config classes, then turns four configured path lists
 * (folders and files to keep, and folders and files to update) into absolute path strings. These
 * are stored as shared application data under fixed keys before the update dialog opens with a new
 * update thread.
 */
package com.nordano.afc.view;

import com.nordano.afc.config.AFCConfiguration;
import com.nordano.afc.config.PathConfig;
import com.nordano.afc.config.SoftUpdateConfig;
import com.nordano.afc.dialog.SoftUpdateDialog;
import com.nordano.afc.thread.SoftUpdateThread;
import com.nordano.commons.application.Application;
import com.nordano.commons.config.xml.XMLConfigurationProvider;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Display;

/**
 * 应用程序main方法入口
 * 
 * 
 */
public class MainApp {
	
	private static Log log = LogFactory.getLog(MainApp.class);

	public static void main(String[] arg) {
		// 获取配置文件信息，此处需要用到Application框架
		Application.setConfigProvider(new XMLConfigurationProvider());
		// This must come before init, which reads SoftUpdateConfig back through
		// Application.getConfig.
		Application.loadConfiguration("SoftConfig.xml", new Class[] {
				AFCConfiguration.class, SoftUpdateConfig.class,
				PathConfig.class });

		// 初始化系统信息，参加各种路径以及文件等(不用此操作，获取配置文件中获取的配置信息就会为null)
		try {
			init();
		} catch (Exception e) {
			// Any exception from init is logged and main returns, so the dialog never opens after
			// a failed setup.
			log.error("初始化失败", e);
			return;
		}

		SoftUpdateDialog dialog = new SoftUpdateDialog(Display.getDefault(),
				SWT.NONE);
		// The dialog gets its worker thread before open is called.
		dialog.setSoftUploadThread(new SoftUpdateThread());
		dialog.open();
	}

	/**
	 * 初始化操作，获取各种配置信息
	 */
	public static void init() throws Exception {
		// 获取软件升级信息
		SoftUpdateConfig config = (SoftUpdateConfig) Application
				.getConfig(SoftUpdateConfig.class);
		// 获取非替换的文件夹信息
		List<PathConfig> folderList = config.getNoReplaceFolderList();
		// 获取非替换文件夹对应的文件夹列表
		List<String> strFolderList = getPathList(folderList);
		// 将非替换文件夹集合、信息设置到全局(注意：Key值)
		Application.setData("NoReplaceFolderList", strFolderList);

		// 获取非替换文件信息
		List<PathConfig> fileList = config.getNoReplaceFileList();
		// 获取非替换文件对应的文件列表
		List<String> strFileList = getPathList(fileList);
		// 将非替换文件集合、信息设置到全局(注意：Key值)
		Application.setData("NoReplaceFileList", strFileList);

		// 获取需要升级的文件夹信息
		List<PathConfig> updateFolderList = config.getUpdateFolderList();
		// 获取需要升级的文件夹集合、信息设置
		List<String> strUpdateFolderList = getPathList(updateFolderList);
		// 将需要升级的文件夹集合、信息设置到全局(注意：Key值)
		Application.setData("UpdateFolderList", strUpdateFolderList);

		// 获取需要升级文件信息
		List<PathConfig> updateFileList = config.getUpdateFileList();
		// 获取需要升级文件集合、信息设置
		List<String> strUpdateFileList = getPathList(updateFileList);
		// 将需要升级文件集合、信息设置到全局(注意：Key值)
		Application.setData("UpdateFileList", strUpdateFileList);
	}

	/**
	 * 通过文件夹或文件路径，获取路径列表
	 * 
	 * @param pathList
	 * @return
	 * @throws Exception
	 */
	public static List<String> getPathList(List<PathConfig> pathList)
			throws Exception {
		// A null input list yields this empty list, never null.
		List<String> result = new ArrayList<String>();

		if (null != pathList) {
			Iterator<PathConfig> iter = pathList.iterator();
			while (iter.hasNext()) {
				PathConfig pathConfig = iter.next();
				// A null path makes the File constructor throw NullPointerException, which
				// propagates out of init.
				String path = pathConfig.getPath();

				File file = new File(path);

				// Relative paths resolve against the working directory: "lib" run from /opt/app
				// becomes /opt/app/lib. No existence check or normalization is done.
				result.add(file.getAbsolutePath());
			}
		}
		return result;
	}
}
