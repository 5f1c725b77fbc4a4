package com.nordano.afc.handler;

import com.nordano.afc.config.PathConfig;
import com.nordano.afc.config.SoftUpdateConfig;
import com.nordano.afc.util.FileUtil;
import com.nordano.afc.util.HandlerUtil;
import com.nordano.afc.util.XmlUtil;
import com.nordano.commons.application.Application;

import java.io.File;
import java.io.IOException;
import java.util.List;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * 软件回滚.
 * 
 */
public class ReVersionHandler extends AbstractPartHandler {

	/**
	 * log.
	 */
	private static Log log = LogFactory.getLog(ReVersionHandler.class);

	/**
	 * 回滚软件路径.
	 */
	private static String reVersionSoftPath;

	/** 不覆盖的文件夹列表.  */
	List<String> noReplaceFolderList;
	/** 不覆盖的文件列表.  */
	List<String> noReplaceFileList;

	/**
	 * 方法摘要：执行软件回滚操作.
	 * 
	 * @throws Exception
	 *             异常.
	 */
	@Override
	public int execute() throws Exception {

		init();
		FileUtil.setHander(this);
		SoftUpdateConfig config = (SoftUpdateConfig) Application
				.getConfig(SoftUpdateConfig.class);
		// This marks the status before any files are touched, so a crash part way through leaves a
		// recorded state.
		XmlUtil.setUpdateStatus(null, -1, null, null, null);
		try {

			setProcess(2, 20);
			setMessage("获取备份软件...");
			reVersionSoftPath = HandlerUtil.getReVersionPath(config);

			// With no backup to restore from, the current install is left untouched and the
			// failure is written to the status file.
			if (null == reVersionSoftPath) {
				XmlUtil.setUpdateStatus(null, -1, null, -1, null);
				log.debug("缺少备份文件，软件还原失败。");
				return -1;
			}

			setMessage("准备还原，删除文件:");
			// Delete takes 20..50% of the bar and copy takes 50..100%. These ranges must be set
			// before each call because FileUtil reports through this handler via setModuleProcess.
			setModuleProcessInfo(20, 50);
			/**
			 * 删除软件.
			 */
			HandlerUtil.delSoftware(config, noReplaceFolderList,
					noReplaceFileList, "准备还原，删除文件:");

			setMessage("还原软件...");
			/**
			 * 拷贝软件.
			 */
			setModuleProcessInfo(50, 100);
			updateSoftware(reVersionSoftPath, config, noReplaceFolderList,
					noReplaceFileList, "还原文件：");
			// The restored status file is the one saved with the backup, marked -1 when that
			// update began: mark the restored software good, or every start would restore again.
			XmlUtil.setUpdateStatus(null, 0, null, null, null);
		} catch (Exception e) {
			log.debug("软件还原失败。", e);
			// Any failure after the delete step leaves the install partly removed; only -1 is
			// returned and the status is not updated here.
			return -1;
		}
		return 0;
	}

	/**
	 * 方法摘要：初始化.
	 */
	private boolean init() {
		// 初始化不复制的文件列表
		noReplaceFolderList = (List<String>) Application
				.getData("NoReplaceFolderList");
		// These lists come from application data and may be null if they were never stored; they
		// are passed straight to FileUtil.
		noReplaceFileList = (List<String>) Application
				.getData("NoReplaceFileList");
		return true;
	}

	/**
	 * 方法摘要：复制备份文件到软件下.
	 * 
	 * @param strReVersionFolder
	 *            备份软件目录.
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
	private boolean updateSoftware(String strReVersionFolder,
			SoftUpdateConfig config, List<String> noReplaceFolderList,
			List<String> noReplaceFileList, String title) throws IOException {
		File newFolder = new File(strReVersionFolder);
		if (!newFolder.exists()) {
			return false;
		}
		List<PathConfig> updateFolder = config.getUpdateFolderList();
		// 统计备份文件数量.
		int countFile = (int) FileUtil.countFile(
				new File(strReVersionFolder), noReplaceFolderList,
				noReplaceFileList);
		// The total count drives the percentage FileUtil reports while copying.
		FileUtil.setFileSize(countFile);
		for (int i = 0; i < updateFolder.size(); i++) {

			String path = updateFolder.get(i).getPath();
			// The configured path is appended to the backup root, so the backup mirrors the
			// install layout, e.g. root "bak/x" plus path "app" gives "bak/x/app".
			File srcDir = new File(strReVersionFolder + File.separator + path);
			File descdir = new File(path);
			log.debug("复制源目录：" + srcDir.getPath() + " \n" + " 目标地址："
					+ descdir.getPath());
			// 复制文件
			FileUtil.copyFilesIndepth(srcDir, descdir, true,
					noReplaceFolderList, noReplaceFileList, title);

			// 单独恢复UpdateStatus文件
			File status = new File(config.getUpdateStatusFilePath());
			// This puts back the status file saved with the backup, replacing the current one, so
			// the restored install reports its own earlier status.
			File oldStatus = new File(descdir.getPath() + File.separator
					+ status.getName());
			// 判断旧UpdateStatus文件是否存在
			if (oldStatus.exists()) {
				// 判断新UpdateStatus文件是否存在
				if (status.exists()) {
					status.delete();
				}
				// 复制UpdateStatus文件
				FileUtil.copyFile(oldStatus, status);
			}
		}
		return false;
	}

}
