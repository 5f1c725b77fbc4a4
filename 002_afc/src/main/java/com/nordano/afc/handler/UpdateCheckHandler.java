/*
 * Checks whether an update package is waiting in the configured new-software folder. It first
 * strips that folder down to its top-level non-directory .zip entries, then returns 2 if anything
 * remains and -1 if the folder is empty or is not a directory.
 */
package com.nordano.afc.handler;

import com.nordano.afc.config.SoftUpdateConfig;
import com.nordano.commons.application.Application;
import com.nordano.commons.io.FileUtil;

import java.io.File;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class UpdateCheckHandler extends AbstractPartHandler{


	/**
	 * 日志类
	 */
	private static Log log = LogFactory.getLog(UpdateCheckHandler.class);

	@Override
	public int execute() throws Exception {
		int result = 2;
		setProcess(0, 0);

		setMessage("软件版本更新检查...");
		result = getUpdateStatus();
		// Any result other than 2, including -1 for a missing folder, is reported as no new
		// version.
		setMessage("检查完毕。"
				+ (result != 2 ? "没有新软件版本，无需更新!" : "发现新软件版本，需要更新!"));
		setProcess(100, 100);
		return result;
	}
	/**
	 * 获取成功标记.
	 *
	 * @return int.
	 */
	private int getUpdateStatus() {
		int result = -1;
		SoftUpdateConfig config = (SoftUpdateConfig) Application
				.getConfig(SoftUpdateConfig.class);
		String softWarePath = config.getNewSoftwareFolder();
		File updateStatusFile = new File(softWarePath);
		if(updateStatusFile.isDirectory()){
			File[] files = updateStatusFile.listFiles();
			if(null != files && files.length > 0) {

				// Subfolders and non-zip files are removed first, so leftovers from an earlier
				// extraction do not count as a pending update.
				for(File tempfile : files) {
					if(tempfile.isDirectory()){
						/**
						 * 删除文件夹
						 */
						FileUtil.deleteFolder(tempfile);
					}else if(!tempfile.getName().endsWith(".zip")) {
						/**
						 * 删除非zip文件.
						 */
						tempfile.delete();
					}
				}
			}
			// Listed again after cleanup so the decision rests only on what survived.
			files = updateStatusFile.listFiles();
			if(null != files && files.length > 0) {
				result = 2;
			}
		} else {
			result = -1;
		}
		return result;
	}
}
