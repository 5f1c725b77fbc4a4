/*
 * Copies compared parameter (XDR) versions into the current and future folders under a destination
 * path, guarded by a whole-folder backup. save backs up the destination with startTrans, runs
 * commit, calls rollback on any exception, and always calls deleteTempBackupDir at the end. commit
 * clears old parameter files and then calls save0 for each slot, which copies master, component
 * and resource files by version folder. The shared transSN counter names the backup folder:
 * startTrans raises it, and rollback and deleteTempBackupDir read it back to find that same
 * folder.
 */
package com.nordano.afc.parameter.sync;

import com.nordano.afc.dic.AFCFTPFileType;
import com.nordano.afc.dic.AFCParamterPath;
import com.nordano.afc.manager.ServerFolderService;
import com.nordano.afc.parameter.define.CompareResultEntity;
import com.nordano.afc.parameter.define.ParameterCompareResult;
import com.nordano.afc.parameter.factory.MasterControlDataFactory;
import com.nordano.afc.parameter.model.EodParameter;
import com.nordano.afc.parameter.model.MasterControlData;
import com.nordano.afc.parameter.model.ParameterAttachment;
import com.nordano.afc.parameter.sync.path.ISyncPath;
import com.nordano.commons.application.Application;
import com.nordano.commons.config.NetworkConfig;
import com.nordano.commons.exception.ApplicationException;
import com.nordano.commons.io.FileUtil;

import java.io.File;
import java.io.IOException;
import java.util.List;

import org.apache.commons.io.FileUtils;
import org.apache.commons.lang.StringUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * 比较后，复制XDR文件
 */
public class XDRSaverService implements IXDRFileSaveService {

	private final Log logger = LogFactory.getLog(XDRSaverService.class);

	/**
	 * Returns true only when commit finishes without throwing. A failed backup or a failed commit
	 * returns false; rollback logs its own errors and does not rethrow.
	 */
	public boolean save(CompareResultEntity[] compareResults,
			EodParameter tempEodParameter, ISyncPath srcPath, ISyncPath destPath)
			throws ApplicationException {
		if (startTrans(destPath)) {
			try {
				commit(compareResults, tempEodParameter, srcPath, destPath);
				return true;
			} catch (Exception e) {
				logger.error(String.format("比较后保存XDR文件失败异常,比较结果为：%s",
						StringUtils.join(compareResults, ";")), e);
				// The commit may have partly written the destination, so the folder is restored
				// from the backup numbered by the current transSN.
				rollback(tempEodParameter, destPath);
			} finally {
				// Runs after both success and rollback. rollback already deletes the backup
				// folder, so here the exists check makes this call do nothing.
				deleteTempBackupDir();
			}
		}
		return false;
	}

	/**
	 * Removes the attachments and the parameter file of an already stored version from one slot
	 * folder. Each delete failure is logged and the loop goes on, so one missing file does not
	 * stop the others.
	 */
	public void deleteOldParameterFile(String localPath, MasterControlData current) {
		long versionNumber = current.getVersionNumber();
		// A version number of 0 is treated as no stored version, and nothing is deleted.
		if (versionNumber == 0) {
			return;
		}
		List<ParameterAttachment> attas = current.getAttachments();
		if (attas != null && !attas.isEmpty()) {
			logger.debug("删除复制版本:" + versionNumber + "的资源文件...");

			for (ParameterAttachment atta : attas) {
				String fileName = atta.getName();
				File resourceFile = new File(localPath, fileName);
				try {
					FileUtils.forceDelete(resourceFile);
				} catch (IOException e) {
					logger.error("删除老的资源文件异常：" + resourceFile, e);
				}
			}
			logger.debug("复制版本:" + versionNumber + "的资源文件到资源文件目录完成.");
		} else {
			logger.debug("版本:" + versionNumber + "没有资源文件，跳过当前版本资源文件的删除.");
		}

		// The parameter file is checked with exists first, so a missing one is skipped silently,
		// unlike the attachments.
		File oldFile = new File(localPath, current.getParamName());
		if (oldFile.exists()) {
			logger.debug("删除老的参数文件：" + oldFile);
			try {
				FileUtils.forceDelete(oldFile);
			} catch (IOException e) {
				logger.error("删除老的参数文件异常：" + oldFile, e);
			}
		}
	}

	/**
	 * compareResults must hold at least two entries: index 0 is the current version and index 1 is
	 * the future version. If the temp parameter has no current version, nothing is copied for
	 * either slot.
	 */
	public void commit(CompareResultEntity[] compareResults,
			EodParameter tempEodParameter, ISyncPath srcPath, ISyncPath destPath)
			throws Exception {
		MasterControlData current = tempEodParameter.getCurrentVersion();
		String eodLocalPath = destPath.getPath();
		// 如果当前版本为空，就直接跳过
		if (current == null) {
			logger.debug("比较结果无需导入，不需要文件复制...");
			return;
		}
		/**
		 * 是否需要清除老的版本.
		 */
		ParameterCompareResult currentResult = compareResults[0].getResult();
		// The current slot is only rewritten for GREATERTHAN or FORCIBLE. The future slot also
		// accepts REMOVE, so an incoming empty future version still clears the old future files.
		boolean current_needCommit = (currentResult == ParameterCompareResult.GREATERTHAN || currentResult == ParameterCompareResult.FORCIBLE);
		ParameterCompareResult futureResult = compareResults[1].getResult();
		boolean future_needCommit = (futureResult == ParameterCompareResult.GREATERTHAN || futureResult == ParameterCompareResult.REMOVE || futureResult == ParameterCompareResult.FORCIBLE);
		// 先清除老的版本 XDR\cur
		if (current_needCommit) {
			logger.debug("开始对比Local文件夹与数据库差别:" + eodLocalPath + File.separator
					+ AFCParamterPath.curPath + "...");
			// Without a database entity there is no earlier version in this slot, so there is
			// nothing to delete.
			if (compareResults[0].getDatabaseParamCtrlEntity() != null) {
				deleteOldParameterFile(eodLocalPath + File.separator + AFCParamterPath.curPath,
						compareResults[0].getDatabaseParamCtrlEntity());
			}
		}
		// XDR\fur
		if (future_needCommit) {
			logger.debug("开始对比Local文件夹与数据库差别:" + eodLocalPath + File.separator
					+ AFCParamterPath.furPath + "...");
			if (compareResults[1].getDatabaseParamCtrlEntity() != null) {
				deleteOldParameterFile(eodLocalPath + File.separator + AFCParamterPath.furPath,
						compareResults[1].getDatabaseParamCtrlEntity());
			}
		}
		// 进行文件复制
		// 先复制将来的
		save0(compareResults[1], eodLocalPath + File.separator + AFCParamterPath.furPath);
		// The future slot is saved before the current one. Each call works only inside its own cur
		// or fur folder.
		save0(compareResults[0], eodLocalPath + File.separator + AFCParamterPath.curPath);
	}

	/**
	 * When the master name provider reports a master file, each version goes into a subfolder
	 * named after its number, e.g. root + separator + "42". Otherwise files go straight into the
	 * root.
	 */
	protected String getLocalPath(MasterControlData master, String rootLocalPath) {
		if (MasterControlDataFactory.getMasterNameProvider().hasMasterFile()) {
			return rootLocalPath + File.separator + getFolderNameByVersionNumber(master.getVersionNumber());
		}
		return rootLocalPath;
	}

	/**
	 * 把比较结果结果复制给EOD文件.<br>
	 * 本方法不直接提供给外部程序调用
	 * 
	 * @param result
	 * @throws IOException
	 */
	private void save0(CompareResultEntity result, String eodLocalPath)
			throws IOException, Exception {
		// A null temp entity means the comparison brought no incoming version for this slot.
		MasterControlData importingMaster = result.getTempParamCtrlEntity();
		if (importingMaster == null) {
			logger.debug("比较结果无需导入，不需要文件复制...");
			return;
		}
		String currentPath = importingMaster.getFolderPath();
		long versionNumber = importingMaster.getVersionNumber();
		String destVersionPath = getLocalPath(importingMaster, eodLocalPath);
		MasterControlData databaseParamCtrlEntity = result
				.getDatabaseParamCtrlEntity();

		// Only GREATERTHAN and FORCIBLE copy files. REMOVE deletes the stored version folder, and
		// every other result leaves the slot unchanged.
		if (result.getResult() == ParameterCompareResult.GREATERTHAN
				|| result.getResult() == ParameterCompareResult.FORCIBLE) {
			logger.debug("开始复制临时版本:" + currentPath + "到Local目录" + eodLocalPath);
			// 1.复制: the master file and its components' files
			List<String> fileNames = importingMaster.getComponentFileNames();
			// The parameter file is put at index 0, so it is copied before the component files.
			fileNames.add(0, importingMaster.getParamName());
			for (String fileName : fileNames) {
				// Source files are read from the version's folder path and written into
				// destVersionPath, which may be a version-numbered subfolder.
				FileUtil.copyFile(new File(currentPath, fileName), new File(destVersionPath), fileName);
			}

			logger.debug("复制临时版本:" + currentPath + "到Local目录完成。");

			// 2.复制资源文件
			ServerFolderService sfs = (ServerFolderService) Application.getService(ServerFolderService.class);
			// The line number and station number from NetworkConfig select the temp and local
			// resource roots for EOD resource files.
			NetworkConfig networkInfo = (NetworkConfig) Application.getConfig(NetworkConfig.class);
			String temp_eod_version = sfs.getTempFilePath(networkInfo
					.getLineNo().shortValue(), networkInfo
					.getStationNo(), AFCFTPFileType.EOD_RES_FILE);
			String local_eod_version = sfs.getLocalFilePath(networkInfo
					.getLineNo().shortValue(), networkInfo
					.getStationNo(), AFCFTPFileType.EOD_RES_FILE);
			// 复制到临时资源目录
			copyResourceFiles(importingMaster, temp_eod_version, null);
			// 复制到本地资源目录和EOD目录
			copyResourceFiles(importingMaster, local_eod_version, eodLocalPath);

			// 3.如果不是从无到有，那么要清除老版本文件夹
			if (databaseParamCtrlEntity != null) {
				// A different stored version leaves its own numbered folder behind. A failed
				// delete is only logged at debug level and the save still counts as done.
				if (databaseParamCtrlEntity.getVersionNumber() != importingMaster
						.getVersionNumber()) {
					long dbVersion = databaseParamCtrlEntity.getVersionNumber();
					File file = new File(eodLocalPath,
							getFolderNameByVersionNumber(dbVersion));
					try {
						FileUtils.deleteDirectory(file);
						logger.debug("清空老版本目录：" + file.getPath() + "成功。");
					} catch (Exception e) {
						e.printStackTrace();
						logger.debug("清空老版本目录：" + file.getPath() + "异常。");
					}
				}
			}
		} else if (result.getResult() == ParameterCompareResult.REMOVE) {
			// 从有到无，那么要清除将来版本文件夹
			if (databaseParamCtrlEntity == null) {
				// There is no stored version to remove, so no folder is looked up.
				return;
			}
			String delFile = eodLocalPath
					+ File.separator
					+ getFolderNameByVersionNumber(databaseParamCtrlEntity
							.getVersionNumber());
			File file = new File(delFile);
			if (file.exists()) {
				logger.debug("开始清空将来版本目录：" + file.getPath());
				try {
					FileUtils.deleteDirectory(file);
					logger.debug("清空将来版本目录：" + file.getPath() + "成功。");
				} catch (Exception e) {
					e.printStackTrace();
					logger.debug("清空将来版本目录：" + file.getPath() + "异常。");
				}
			} else {
				// This logs the incoming version's number, even though the missing folder is named
				// after the database version.
				logger.error("数据库存在将来版本：" + versionNumber
						+ ",但是Local目录下面没有该版本的文件夹。");
			}
		} else {
			logger.debug("比较结果小于或等于，无需导入，不需要文件复制...");
		}
	}

	/**
	 * 复制资源文件到XDR目录下面.
	 * 
	 * @param current
	 * @throws IOException
	 */
	private void copyResourceFiles(MasterControlData current,
			String eodVersionPath, String eodLocalPath) throws IOException {
		// Creates the version-numbered folder under eodVersionPath even when there are no
		// attachments, so the folder exists for every copied version.
		if (current == null) {
			logger.debug("比较结果无需导入，不需要文件复制...");
			return;
		}
		// 先创建版本目录
		String currentPath = current.getFolderPath();
		long versionNumber = current.getVersionNumber();
		String destVersionPath = eodVersionPath + File.separator
				+ getFolderNameByVersionNumber(versionNumber);
		File destFolder = new File(destVersionPath);
		if(!destFolder.exists()){
			destFolder.mkdirs();
		}
		// 再复制资源文件
		List<ParameterAttachment> attas = current.getAttachments();
		if (attas != null && !attas.isEmpty()) {
			logger.debug("开始复制版本:" + versionNumber + "的资源文件到资源文件目录...");
			for (ParameterAttachment atta : attas) {
				String fileName = atta.getName();
				FileUtil.copyFile(new File(currentPath, fileName), new File(
						destVersionPath), fileName);
				// Attachments also go flat into eodLocalPath when one is given. A null or empty
				// path, as in the temp-directory call, limits the copy to the version folder.
				if(eodLocalPath != null && !eodLocalPath.equals("")){
					FileUtil.copyFile(new File(currentPath, fileName), new File(
							eodLocalPath), fileName);
				}
				logger.debug("复制版本:" + versionNumber + "的资源文件:" + fileName
						+ "到资源文件目录:" + destVersionPath + "完成.");
			}
			logger.debug("复制版本:" + versionNumber + "的资源文件到资源文件目录完成.");
		} else {
			logger.debug("版本:" + versionNumber + "没有资源文件，跳过当前版本资源文件的复制.");
		}
	}

	/**
	 * 删除临时文件夹下面已经复制的资源文件.
	 * 
	 * @param master
	 * @param path
	 * @throws IOException
	 */
	private void deleteResourceFiles(MasterControlData master, String path)
			throws IOException {
		// Called from rollback for versions that may be absent, so a null version or path is
		// skipped rather than treated as an error.
		if (master == null || path == null) {
			return;
		}
		String verFolder = File.separator
				+ getFolderNameByVersionNumber(master.getVersionNumber());
		String tempVerFolder = path + verFolder;
		File file = new File(tempVerFolder);
		if (file.exists()) {
			FileUtils.deleteDirectory(file);
		}
		// Logged even when the folder did not exist.
		logger.debug("删除临时文件夹成功：" + file.getPath());
	}

	/**
	 * The folder name is the plain decimal version number, e.g. 42 becomes "42". Backup, resource
	 * and slot folders all rely on this naming.
	 */
	public String getFolderNameByVersionNumber(long versionNumber) {
		return String.valueOf(versionNumber);
	}

	/**
	 * Starts at 0, so the first startTrans creates backup folder 1. It is read and changed only
	 * through the synchronized accessors below.
	 */
	private volatile long transSN = 0;

	/**
	 * 获取交易流水号
	 * 
	 * @return
	 */
	private synchronized long getTransSN() {
		return transSN;
	}

	/**
	 * 自增流水号
	 * 
	 * @return
	 */
	private synchronized long increaseTransSN() {
		return ++transSN;
	}

	/**
	 * The counter rises before the destination is checked. A missing destination returns true with
	 * no backup made, so a later rollback would find no backup folder under that number.
	 */
	public boolean startTrans(ISyncPath destPath) {
		try {
			long sn = increaseTransSN();
			logger.debug("备份XDR文件开始。。。。。");
			NetworkConfig networkInfo = (NetworkConfig) Application
					.getConfig(NetworkConfig.class);
			ServerFolderService sfs = (ServerFolderService) Application.getService(ServerFolderService.class);
			String backup_path = sfs.getBackupFilePath(networkInfo
					.getLineNo().shortValue(), networkInfo
					.getStationNo(), AFCFTPFileType.EOD, false);
			File localDir = new File(destPath.getPath());
			if (!localDir.exists()) {
				return true;
			}
			// Backups are kept apart by number, e.g. backup_path + separator + "3" for the third
			// transaction.
			File backDir = new File(backup_path + File.separator + sn);
			if (!backDir.exists()) {
				FileUtils.forceMkdir(backDir);
			}
			logger.debug(String.format("备份Local目录:%s到备份目录:%s。", localDir.getPath(),
					backDir.getPath()));
			// copyDirectoryToDirectory places the destination inside backDir under its own name,
			// e.g. backup/3/XDR.
			FileUtils.copyDirectoryToDirectory(localDir, backDir);
			logger.debug("备份XDR文件成功。");
		} catch (Exception e) {
			logger.error("备份XDR文件异常", e);
			return false;
		}
		// A failed backup returns false above, so save commits only when a later rollback has a
		// backup folder to restore from.
		return true;
	}

	/**
	 * Looks the backup folder up by the current counter, so it must run after the startTrans it
	 * belongs to. All errors are logged, never thrown.
	 */
	public void deleteTempBackupDir() {
		try {
			ServerFolderService sfs = (ServerFolderService) Application.getService(ServerFolderService.class);
			NetworkConfig networkInfo = (NetworkConfig) Application.getConfig(NetworkConfig.class);
			String backup_path = sfs.getBackupFilePath(networkInfo
					.getLineNo().shortValue(), networkInfo
					.getStationNo(), AFCFTPFileType.EOD, false);
			File backupDir = new File(backup_path + File.separator
					+ getTransSN());
			if (backupDir.exists()) {
				FileUtils.deleteDirectory(backupDir);
			}
		}catch(Exception e){
			logger.error("删除临时备份文件夹异常",e);
		}
	}

	/**
	 * Restores the destination from the backup of the current counter value. It then removes
	 * resource version folders that commit may have created for either temp version.
	 */
	public void rollback(EodParameter tempEodParameter, ISyncPath destPath) {
		try {
			logger.debug("XDR文件操作回滚开始。。。。。");
			NetworkConfig networkInfo = (NetworkConfig) Application
					.getConfig(NetworkConfig.class);
			ServerFolderService sfs = (ServerFolderService) Application
					.getService(ServerFolderService.class);
			String backup_path = sfs.getBackupFilePath(networkInfo
					.getLineNo().shortValue(), networkInfo
					.getStationNo(), AFCFTPFileType.EOD, false);
			// 临时目录
			String temp_eod_version = sfs.getTempFilePath(networkInfo
					.getLineNo().shortValue(), networkInfo
					.getStationNo(), AFCFTPFileType.EOD_RES_FILE);
			// 本地目录
			String local_eod_version = sfs.getLocalFilePath(networkInfo
					.getLineNo().shortValue(), networkInfo
					.getStationNo(), AFCFTPFileType.EOD_RES_FILE);
			File localDir = new File(
					destPath.getPath());
			// A missing destination is created so that its parent exists as the copy target below.
			if (localDir.exists()) {
				FileUtil.delFolder(localDir);
			} else {
				FileUtils.forceMkdir(localDir);
			}
			File backupDir = new File(backup_path + File.separator
					+ getTransSN());
			logger.debug(String.format("恢复备份目录:[%s]到Local目录:[%s]开始。。。。",
					backupDir.getPath(), localDir.getPath()));
			// The copy target is the parent folder because the backup holds the destination under
			// its own folder name, which puts it back in place.
			FileUtil.copyFiles(backupDir.getPath(), localDir.getParent());
			logger.debug(String.format("恢复备份目录:[%s]到Local目录:[%s]成功。",
					backupDir.getPath(), localDir.getPath()));
			// Resource folders live outside the destination, so the restore above does not undo
			// them. They are deleted for both versions in the temp and local resource roots.
			logger.debug("回滚删除已经复制的资源文件夹...");
			// 删除当前版本文件夹
			deleteResourceFiles(tempEodParameter.getCurrentVersion(),
					temp_eod_version);
			deleteResourceFiles(tempEodParameter.getCurrentVersion(),
					local_eod_version);
			// 删除将来版本文件夹
			deleteResourceFiles(tempEodParameter.getFutureVersion(),
					temp_eod_version);
			deleteResourceFiles(tempEodParameter.getFutureVersion(),
					local_eod_version);
			logger.debug("删除备份的临时目录...");
			// After a rollback the backup is deleted here, so the final cleanup in save finds
			// nothing left to delete.
			FileUtils.deleteDirectory(backupDir);
			logger.debug("XDR文件操作回滚成功。");
		} catch (Exception e) {
			// Failures are logged and swallowed, so save returns false whether or not the restore
			// worked.
			logger.error("XDR文件操作回滚异常", e);
		}
	}
}
