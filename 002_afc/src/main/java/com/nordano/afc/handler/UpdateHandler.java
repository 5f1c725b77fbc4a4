/*
 * Applies a downloaded update in five stages: unzip the packages in the new-software folder, back
 * up the configured install folders into a timestamped folder, delete installed files, copy the
 * extracted files over, and clear the new-software folder. Each stage gets its own slice of the
 * progress window via setModuleProcessInfo (0-40, 40-60, 60-70, 70-90, 90-100), and FileUtil is
 * bound to this handler so its copy and delete calls report into it. The status file is written
 * with -1 first and with 0 only after every stage completes; a caught failure in the first four
 * stages returns -1 and leaves the -1 in place.
 */
package com.nordano.afc.handler;

import com.nordano.afc.config.PathConfig;
import com.nordano.afc.config.SoftUpdateConfig;
import com.nordano.afc.util.FileUtil;
import com.nordano.afc.util.HandlerUtil;
import com.nordano.afc.util.XmlUtil;
import com.nordano.commons.application.Application;

import java.io.File;
import java.io.IOException;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * 更新软件. 执行更新过程.
 * 
 */
public class UpdateHandler extends AbstractPartHandler {
	/** 日志. */
	private static Log log = LogFactory.getLog(UpdateHandler.class);

	/** 更新文件夹列表.  */
	List<String> updateFolderList;
	/** 更新文件列表.  */
	List<String> updateFileList;
	/** 不覆盖的文件夹列表.  */
	List<String> noReplaceFolderList;
	/** 不覆盖的文件列表.  */
	List<String> noReplaceFileList;

	/**
	 * 执行更新过程.
	 * 
	 * @throws Exception
	 *             异常.
	 */
	@Override
	public int execute() throws Exception {
		// The status is marked -1 before any file is touched, so an update interrupted at any
		// later point is read as unsuccessful by the success-flag check.
		XmlUtil.setUpdateStatus(null, -1, -1, -1, "0");
		init();
		// Must precede the stages, since FileUtil reports progress and messages through this
		// handler.
		FileUtil.setHander(this);
		// 获取软件配置文件(JAVA Bean)
		SoftUpdateConfig config = (SoftUpdateConfig) Application
				.getConfig(SoftUpdateConfig.class);
		// 获取待解压的最新文件夹
		String newSoftwareFolderPath = config.getNewSoftwareFolder();
		File newsoftwareFolder = new File(newSoftwareFolderPath);

		/*
		 * 解压.
		 */
		setMessage("解压缩文件...");
		setModuleProcessInfo(0, 40);
		try {
			String version = unzip(newsoftwareFolder);
			// The version parsed from the package name is stored in the status file right after
			// extraction.
			XmlUtil.setUpdateStatus(null, null, 0, null, version);
		} catch (Exception e) {
			log.debug("解压缩失败！", e);
			return -1;
		}

		/*
		 * 备份.
		 */
		setMessage("备份文件...");
		// The backup runs before the delete stage so a restore has the previous files to copy
		// back.
		setModuleProcessInfo(40, 60);
		try {
			backUpSoftware(config, noReplaceFolderList, noReplaceFileList, "备份文件：");
		} catch (Exception e) {
			log.debug("文件备份失败！", e);
			return -1;
		}

		/*
		 * 删除.
		 */
		setMessage("备份完成，删除旧文件:");
		setModuleProcessInfo(60, 70);
		try {
			HandlerUtil.delSoftware(config, noReplaceFolderList,
					noReplaceFileList, "备份完成，删除旧文件:");
		} catch (Exception e) {
			log.debug("文件删除失败！", e);
			return -1;
		}

		/*
		 * 更新.
		 */
		setMessage("更新软件...");
		setModuleProcessInfo(70, 90);
		try {
			updateSoftware(config, noReplaceFolderList, noReplaceFileList, "更新文件：");
		} catch (Exception e) {
			log.debug("文件删除失败！", e);
			return -1;
		}

		/*
		 * 清除更新文件夹中的文件.
		 */
		setMessage("更新完成，清空更新文件:");
		setModuleProcessInfo(90, 100);
		// Exceptions here are not caught and propagate out of execute, leaving the status at -1.
		delUpdateFolder(config.getNewSoftwareFolder(), "更新完成，清空更新文件:");
		// 更新成功
		XmlUtil.setUpdateStatus(null, 0, null, null, null);
		return 0;
	}

	/**
	 * 初始化.
	 */
	private boolean init() {
		updateFolderList = (List<String>) Application.getData("UpdateFolderList");
		updateFileList = (List<String>) Application.getData("UpdateFileList");
		// 不复制的文件夹列表
		noReplaceFolderList = (List<String>) Application.getData("NoReplaceFolderList");
		// 不复制的文件列表
		noReplaceFileList = (List<String>) Application.getData("NoReplaceFileList");
		return true;
	}

	/**
	 * 解压文件.
	 * 
	 * @param zipFolder
	 *            解压文件.
	 * @return 版本号.
	 * @throws Exception
	 *             异常.
	 */
	private String unzip(File zipFolder) throws Exception {
		String versionNumber = "0";
		// 获取待解压文件列表
		File[] zipFiles = zipFolder.listFiles();
		// If several .zip files are present, the version from the last one listed is kept.
		for (File zipFile : zipFiles) {
			String fileName = zipFile.getName();
			// 解析版本号
			if (null != fileName && fileName.endsWith(".zip")) {
				versionNumber = getVersionNum(fileName.replaceAll(".zip", ""));
			}
			// 解压文件.
			FileUtil.unZipFile(zipFile.getPath(), zipFolder.getPath());
		}
		return versionNumber;
	}

	/**
	 * 从文件名中获取版本号.
	 * 
	 * @param fileName
	 *            文件名.
	 * @return 版本号.
	 */
	private String getVersionNum(String fileName) {
		String versionNumber = "";
		// Three naming forms, e.g. "BOM1.2" gives "1.2", "PRO.a.b.c.7" gives the fifth dot field
		// "7", and "a_b_c_2_5" joins underscore fields four and five into "2.5".
		if (fileName.startsWith("BOM")) {
			versionNumber = fileName.replace("BOM", "");
		} else if (fileName.startsWith("PRO")) {
			versionNumber = fileName.split("\\.")[4];
		} else {
			String[] list = fileName.split("_");
			versionNumber = list[3] + "." + list[4];
		}
		return versionNumber;
	}

	/**
	 * 备份.
	 * 
	 * @param config
	 *            软件配置文件.
	 * @param noReplaceFolderList
	 *            不复制的文件夹列表.
	 * @param noReplaceFileList
	 *            不复制的文件列表.
	 * @param title
	 *            进度消息标题.
	 * @return true成功.
	 * @throws IOException
	 *             异常.
	 */
	private boolean backUpSoftware(SoftUpdateConfig config,
			List<String> noReplaceFolderList, List<String> noReplaceFileList,
			String title) throws IOException {

		// 获取更新文件备份目录
		String strbackFolder = config.getBackSoftwareFolder();
		Date date = new Date();
		DateFormat dateFormat = new SimpleDateFormat(
				"yyyyMMddHHmmss");
		String dateTime = dateFormat.format(date);
		// The backup root is the configured folder plus yyyyMMddHHmmss_Backup with a trailing
		// separator, so each run gets its own folder and configured paths can be appended
		// directly.
		strbackFolder = strbackFolder + File.separator + dateTime + "_"
				+ "Backup" + File.separator;
		File backFolder = new File(strbackFolder);
		if (!backFolder.exists()) {
			backFolder.mkdirs();
		}

		List<PathConfig> updateFolder = config.getUpdateFolderList();
		// 统计文件大小.
		HandlerUtil.countFile(updateFolder, null, null, null);

		// 复制备份文件.
		for (int i = 0; i < updateFolder.size(); i++) {
			// 源目录文件夹名称
			String path = updateFolder.get(i).getPath();
			// 源文件夹
			File srcDir = new File(path);
			// 目标文件夹
			File descdir = new File(strbackFolder + path);
			log.debug("复制源目录：" + srcDir.getPath() + " \n 目标地址：" + descdir.getPath());
			// 复制文件
			FileUtil.copyFilesIndepth(srcDir, descdir, true,
					noReplaceFolderList, noReplaceFileList, title);
			// 同时备份UpdateStatus文件
			File status = new File(config.getUpdateStatusFilePath());
			// The status file is copied into each backed-up folder; it holds the -1 written at
			// start, and a restore copies it back from the backup.
			FileUtil.copyFile(
					status,
					new File(descdir.getPath() + File.separator
							+ status.getName()));
		}

		return true;
	}

	/**
	 * 复制新软件.
	 * 
	 * @param config
	 *            软件配置文件.
	 * @param noReplaceFolderList
	 *            不复制的文件夹列表.
	 * @param noReplaceFileList
	 *            不复制的文件列表.
	 * @param title
	 *            进度消息标题.
	 * @return 始终为false.
	 * @throws IOException
	 *             .
	 */
	private boolean updateSoftware(SoftUpdateConfig config,
			List<String> noReplaceFolderList, List<String> noReplaceFileList,
			String title) throws IOException {
		// 获取新软件目录
		String strNewFolder = config.getNewSoftwareFolder();

		File newFolder = new File(strNewFolder);
		if (!newFolder.exists()) {
			newFolder.mkdirs();
		}
		// 获取要复制的文件夹
		List<PathConfig> updateFolder = config.getUpdateFolderList();

		// 统计文件大小.
		HandlerUtil.countFile(updateFolder, noReplaceFolderList,
				noReplaceFileList, config.getNewSoftwareFolder());

		for (int i = 0; i < updateFolder.size(); i++) {

			String path = updateFolder.get(i).getPath();

			// 源文件夹
			File srcDir = new File(strNewFolder + path);
			// 目标文件夹
			File descdir = new File(path);
			log.debug("复制源目录：" + srcDir.getPath() + " \n" + " 目标地址："
					+ descdir.getPath());
			// 复制文件
			FileUtil.copyFilesIndepth(srcDir, descdir, true,
					noReplaceFolderList, noReplaceFileList, title);
		}
		return false;
	}

	
	/**
	 * 清空更新文件夹.
	 * 
	 * @param delPath
	 *            更新文件夹路径.
	 * @param title
	 *            进度消息标题.
	 * @return 成功true\失败false.
	 */
	private boolean delUpdateFolder(String delPath, String title)
			throws IOException {
		// The file count is set first so the delete progress has a total to measure against.
		int countFile = (int) FileUtil.countFile(new File(delPath), null, null);
		FileUtil.setFileSize(countFile);
		File delFolder = new File(delPath);
		return FileUtil.delFolder(delFolder, title, null, null);
	}
}
