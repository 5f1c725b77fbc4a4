/*
 * Helpers for the rollback and cleanup steps: one picks the newest backup directory by sorting
 * folder names, the others count and then delete the configured update folders, storing the file
 * total in FileUtil before any deletion happens.
 */
package com.nordano.afc.util;

import com.nordano.afc.config.PathConfig;
import com.nordano.afc.config.SoftUpdateConfig;

import java.io.File;
import java.io.IOException;
import java.util.Arrays;
import java.util.List;

public class HandlerUtil {
	/**
	 * 获取还原目录中最新版本版本目录
	 * 
	 * @param config
	 * @return 还原目录中最新版本版本目录
	 */
	public static String getReVersionPath(SoftUpdateConfig config) {
		// Stays null when the backup folder is missing, is not a directory or is empty, since
		// File.list returns null in the first two cases.
		String result = null;
		String reVersionFolder = config.getBackSoftwareFolder();
		File pbakFolder = new File(reVersionFolder);
		// 获取还原目录中的文件列表
		String[] fileName = pbakFolder.list();
		// 若包含版本备份目录则使用排序，把最新版本的目录更新到本地软件
		if (fileName != null && fileName.length > 0) {
			// Names sort as plain strings and the last counts as newest, e.g. entries 1.0.1 and
			// 1.0.2 give the backup folder path plus 1.0.2.
			Arrays.sort(fileName);
			result = reVersionFolder + File.separator
					+ fileName[fileName.length - 1];
		}
		return result;
	}

	/**
	 * 删除
	 * 
	 * @param config
	 * @param noReplaceFolderList
	 *            不删除的目录列表
	 * @param noReplaceFileList
	 *            不删除的文件
	 * @param title
	 *            标题
	 * @return
	 * @throws IOException
	 */
	public static boolean delSoftware(SoftUpdateConfig config,
			List<String> noReplaceFolderList, List<String> noReplaceFileList,
			String title) throws IOException {
		// The total is counted over the same folders and exclusion lists before deleting, so it
		// reflects the files present before removal; the method returns true whenever it finishes,
		// and I/O failures propagate as exceptions.
		List<PathConfig> updateFolder = config.getUpdateFolderList();
		// 统计文件数
		countFile(updateFolder, noReplaceFolderList, noReplaceFileList, null);
		for (int i = 0; i < updateFolder.size(); i++) {
			String path = updateFolder.get(i).getPath();
			File descdir = new File(path);
			FileUtil.delFolder(descdir, title, noReplaceFolderList,
					noReplaceFileList);
		}
		return true;
	}

	/**
	 * 统计文件数
	 * 
	 * @param updateFolder
	 * @param extFolderList
	 * @param extFileList
	 * @param basePath
	 *            根路径
	 * @throws IOException
	 */
	public static void countFile(List<PathConfig> updateFolder,
			List<String> extFolderList, List<String> extFileList,
			String basePath) throws IOException {
		int countFile = 0;
		for (int i = 0; i < updateFolder.size(); i++) {
			// basePath is joined by plain concatenation with no separator, so it must end with
			// one; null means each configured path is used as it stands.
			String path = basePath == null ? "" : basePath;
			path += updateFolder.get(i).getPath();
			File srcDir = new File(path);
			countFile += FileUtil.countFile(srcDir, extFolderList, extFileList);
		}
		FileUtil.setFileSize(countFile);
	}
}
