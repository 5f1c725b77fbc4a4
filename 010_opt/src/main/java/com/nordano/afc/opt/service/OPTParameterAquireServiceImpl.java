/*
 * Imports one version of operating parameters from a sync folder into the database and the
 * station's local parameter folder. sync rejects a source holding more than one version, then
 * importdParameter decodes the source's master control data and compares it with the master in the
 * local folder and the current-version master in the database. doSaveParameter saves the
 * comparison to the database, replaces the local folder's contents with the version's folder, and
 * writes a version switch log. On the compare path, listeners are then given the outcome, and an
 * FTP source folder is emptied after each import.
 */
package com.nordano.afc.opt.service;

import com.nordano.afc.dic.AFCFTPFileType;
import com.nordano.afc.dic.AFCParameterType;
import com.nordano.afc.manager.ServerFolderService;
import com.nordano.afc.opt.comparator.OPTParameterComparator;
import com.nordano.afc.parameter.codec.AbstractParameterDecoder;
import com.nordano.afc.parameter.codec.IParameterFileDecoder;
import com.nordano.afc.parameter.config.IParameterConfig;
import com.nordano.afc.parameter.define.CompareResultEntity;
import com.nordano.afc.parameter.define.ParameterCompareResult;
import com.nordano.afc.parameter.define.ParameterStatus;
import com.nordano.afc.parameter.define.ParameterSyncExecuteResult;
import com.nordano.afc.parameter.define.ParameterSyncResultCode;
import com.nordano.afc.parameter.define.ParameterSyncType;
import com.nordano.afc.parameter.define.SaveEntityResult;
import com.nordano.afc.parameter.entity.TapVersionSwitchLog;
import com.nordano.afc.parameter.exception.ParameterFileNotFoundException;
import com.nordano.afc.parameter.factory.MasterControlDataFactory;
import com.nordano.afc.parameter.model.MasterControlData;
import com.nordano.afc.parameter.service.IParameterService;
import com.nordano.afc.parameter.sync.IParameterAfterSyncListener;
import com.nordano.afc.parameter.sync.path.FTPPath;
import com.nordano.afc.parameter.sync.path.ISyncPath;
import com.nordano.commons.application.Application;
import com.nordano.commons.config.NetworkConfig;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.apache.commons.io.FileUtils;

public class OPTParameterAquireServiceImpl extends OPTParameterAquireService {
	/**
	 * Must be an AbstractParameterDecoder, since getMasterControlData casts it to reach
	 * getControlFiles; it has to be set before any import runs.
	 */
	protected IParameterFileDecoder parameterParser = null;
	/**
	 * Held only for its getter and setter; no step in this class reads it.
	 */
	protected IParameterConfig fileNameProvider;

	protected IParameterService parameterService;

	protected OPTParameterComparator parameterComparator;

	/**
	 * The setter can replace this list with null, which is why importdParameter checks it before
	 * looping.
	 */
	private List<IParameterAfterSyncListener> afterSyncListeners = new ArrayList<IParameterAfterSyncListener>();

	@Override
	public ParameterSyncExecuteResult sync(short type, ParameterSyncType syncType, ISyncPath srcPath) {
		try {
			if (srcPath == null) {
				return new ParameterSyncExecuteResult(ParameterSyncResultCode.DOWNLOADERROR, "同步目录为空");
			}
			// A child count of 0 or 1 passes on to the import; two or more would leave it unclear
			// which version to load, so the sync stops here.
			int size = srcPath.getChildren().size();
			if (size > 1) {
				log.error("对应子目录中不能超过1个版本的文件");
				if (null != this.logService) {
					this.logService.doBizErrorLog("对应子目录中不能超过1个版本的文件。");
				}
				return new ParameterSyncExecuteResult(ParameterSyncResultCode.MASTER_PARSERCONTROL_ERROR,
						"对应子目录中不能超过1个版本的文件。");
			}
			srcPath.iterator();
			return importdParameter(srcPath, type);
		} catch (Exception e) {
			return new ParameterSyncExecuteResult(ParameterSyncResultCode.UNIDENTIFIED, "下载异常:" + e.getMessage() + "。");
		}
	}

	/**
	 * Synchronized so two imports on this instance cannot interleave clearing and copying into the
	 * same local folder.
	 */
	public synchronized ParameterSyncExecuteResult importdParameter(ISyncPath srcPath,
			short parameterType) {
		String filePath = srcPath.getPath();
		MasterControlData tempMaster;
		try {
			log.debug("开始解析需导入的临时主控");
			tempMaster = getMasterControlData(filePath, parameterType);
			if (tempMaster == null) {
				log.warn("解析后没有临时主控");
				return new ParameterSyncExecuteResult(ParameterSyncResultCode.FILENOTEXIST, "远程目录中无对应版本文件。");
			} else {
				log.debug("开始解析本地主控");
				MasterControlData localMaster = getLocalMasterControlData(parameterType);
				// Throws IllegalStateException when the database has more than one current
				// version; the catch below turns that into UNIDENTIFIED.
				MasterControlData databaseMaster = getDatabaseCurrentMasterControlData(parameterType);
				// With no master in the local folder, the comparator is skipped, the import is
				// forced, and no listener is called.
				if (localMaster == null) {
					log.debug("本地没有主控，需更新");
					CompareResultEntity compareResult = new CompareResultEntity(tempMaster, databaseMaster,
							parameterType, ParameterStatus.CURRENTVERSION);
					compareResult.setResult(ParameterCompareResult.FORCIBLE);
					return doSaveParameter(compareResult);
				}
				// Arguments go as local, database, then the imported master.
				CompareResultEntity compareResult = parameterComparator.compare(localMaster, databaseMaster,
						tempMaster, ParameterStatus.CURRENTVERSION);
				log.debug("比较结果为：" + compareResult);

				ParameterSyncExecuteResult syncResult = doSaveParameter(compareResult);
				if (afterSyncListeners != null) {
					for (IParameterAfterSyncListener listener : afterSyncListeners) {
						try {
							// Each listener runs in its own try, so one failing neither stops the
							// rest nor changes syncResult.
							listener.doAfter(new CompareResultEntity[] { compareResult }, syncResult);
						} catch (Exception e) {
							log.error("执行After参数同步/导入监听异常", e);
						}
					}
				}
				return syncResult;
			}
		} catch (Exception e) {
			e.printStackTrace();
			log.error(" 下载/导入异常", e);
			return new ParameterSyncExecuteResult(ParameterSyncResultCode.UNIDENTIFIED, "下载/导入异常:" + e.getMessage());
		} finally {
			try {
				log.debug("--------开始清空运营参数导入临时目录：" + filePath + "----------");
				File folder = new File(filePath);
				// Only FTP sources are emptied; a source given as another ISyncPath keeps its
				// files.
				if (srcPath instanceof FTPPath && folder.exists()) {
					File[] files = folder.listFiles();
					for (File file : files) {// 删除临时目录下所有的文件和文件夹
						if (file.isFile()) {
							file.delete();
						} else {
							FileUtils.deleteDirectory(file);
						}
					}
				}

				log.debug("--------清空运营参数导入临时目录：" + filePath + "完成...----------");
			} catch (Exception e) {
				log.error(" 下载/导入异常", e);
				return new ParameterSyncExecuteResult(ParameterSyncResultCode.UNIDENTIFIED, "下载/导入异常:"
						+ e.getMessage());
			}
		}
	}

	protected ParameterSyncExecuteResult doSaveParameter(CompareResultEntity compareResult) {

		try {
			// LESSERTHAN means the imported version is older than the database's, so nothing is
			// written and SUCCESS is returned; every other result, FORCIBLE included, goes on to
			// save.
			if (compareResult.getResult().getValue() == ParameterCompareResult.LESSERTHAN.getValue()) {
				ParameterSyncExecuteResult tempEntity = new ParameterSyncExecuteResult(ParameterSyncResultCode.SUCCESS,
						String.format("导入的版本比较数据库版本小，无需导入。"));
				log.info(tempEntity.toString());
				return tempEntity;
			}
			log.debug("--------开始保存导入/下载运营参数....----------");
			MasterControlData master = compareResult.getTempParamCtrlEntity();
			// The imported master is marked current before the comparison that holds it is passed
			// to the save call.
			master.setStatusType(ParameterStatus.CURRENTVERSION.getStatus());
			log.debug("临时主控[" + master + "]保存到数据库...");
			SaveEntityResult saveFlag = parameterService.saveParameterResultEntity(compareResult);
			// Only ERROR stops the import; any other SaveEntityResult goes on to the file copy.
			if(saveFlag==SaveEntityResult.ERROR){
				return new ParameterSyncExecuteResult(ParameterSyncResultCode.DATABASEERROR, "数据库入库失败。");
			}

			log.debug("--------开始移到导入/下载运营参数到Local目录----------");
			// Index 0 of initPath is the local folder; master.getFileType() is what initPath tests
			// against WAIVER_TYPE.
			String localPath = initPath(master.getFileType())[0];
			File localFilePath = new File(localPath);
			// The database row is saved before the local folder is cleared and the new files copied
			// in. If the copy throws, the catch returns UNIDENTIFIED but the database already
			// holds the new current version.
			File[] oldfiles = localFilePath.listFiles();
			// listFiles gives null when the local folder is missing or not a directory, and then
			// there is nothing to clear.
			if (oldfiles != null) {
				log.debug("--------开始清空运营参数到Local目录：" + localPath + "----------");
				for (File file : oldfiles) {
					if (file.isFile()) {
						file.delete();
					} else {
						FileUtils.deleteDirectory(file);
					}
				}
			}

			// The version's files are copied into the local folder, which is made when missing.
			FileUtils.copyDirectory(new File(master.getFolderPath()), localFilePath);
			log.debug("--------开始移到导入/下载运营参数到Local目录----------");
			// A failed switch log is only logged, so the import still reports success.
			try {
				saveLog(compareResult);
			} catch (Exception e) {
				log.error("*******保存导入/下载运营参数切换日志*********", e);
			}
			log.debug("--------保存导入/下载运营参数成功----------");
			return new ParameterSyncExecuteResult(ParameterSyncResultCode.SUCCESS, "版本["
					+ master.getVersionNumber() + "]导入成功。");
		} catch (Exception e) {
			e.printStackTrace();
			log.error("*******保存导入/下载运营参数失败*********", e);
			return new ParameterSyncExecuteResult(ParameterSyncResultCode.UNIDENTIFIED, "下载/导入异常:" + e.getMessage()
					+ "。");
		}
	}

	/**
	 * Reads the master only when exactly one control file matches the master file name for this
	 * type; none or, for example, two matching files both give null, which importdParameter
	 * reports as FILENOTEXIST for the source.
	 */
	protected MasterControlData getMasterControlData(String filePath, short parameterType)
			throws ParameterFileNotFoundException {
		// 解析主控
		String controlFileNameTag = MasterControlDataFactory.getMasterNameProvider().getMasterFileName(parameterType);
		List<File> list = ((AbstractParameterDecoder) parameterParser).getControlFiles(filePath, controlFileNameTag);
		if (list == null || list.isEmpty()) {
			return null;
		}
		if (list != null && list.size() == 1) {
			return parameterParser.decodeMasterFileAndIncludeComponents(parameterType, filePath);
		}
		return null;
	}

	/**
	 * Decodes the master from the station's local folder, the same folder doSaveParameter copies
	 * into.
	 */
	protected MasterControlData getLocalMasterControlData(short parameterType) throws Exception {
		String[] ss = initPath(parameterType);
		return getMasterControlData(ss[0], parameterType);
	}

	/**
	 * Builds the local and temp folder paths for this station's line and station numbers;
	 * WAIVER_TYPE maps to the WAIVER file type and every other type to BLK. Callers shown read
	 * only index 0.
	 */
	private String[] initPath(short parameterType) throws Exception {
		String localPath, tempPath;
		Integer fileType = AFCFTPFileType.BLK;
		if (parameterType == AFCParameterType.WAIVER_TYPE.shortValue())
			fileType = AFCFTPFileType.WAIVER;
		
		ServerFolderService folderService = (ServerFolderService) Application.getService(ServerFolderService.class);
		NetworkConfig networkConfig = (NetworkConfig) Application.getConfig(NetworkConfig.class);
		localPath = folderService.getLocalFilePath(networkConfig.getLineNo().shortValue(), networkConfig.getStationNo(),
				fileType);
		tempPath = folderService.getTempFilePath(networkConfig.getLineNo().shortValue(), networkConfig.getStationNo(),
				fileType);
		return new String[] { localPath, tempPath };
	}

	/**
	 * No current-version row gives null, as on a first import; one row is returned; more than one
	 * throws.
	 */
	protected MasterControlData getDatabaseCurrentMasterControlData(short parameterType) throws Exception {
		List<MasterControlData> list = parameterService.getParameterVctrlComponent(parameterType,
				ParameterStatus.CURRENTVERSION.getStatus());
		if (list == null || list.size() == 0) {
			return null;
		}
		if (list.size() > 1) {
			throw new IllegalStateException(parameterType + "在数据库中存在多个版本。");
		}
		return list.get(0);
	}

	/**
	 * 保存导入/下载切换日志
	 * 
	 * @param result
	 */
	private void saveLog(CompareResultEntity result) {
		NetworkConfig network = (NetworkConfig) Application.getConfig(NetworkConfig.class);
		List<TapVersionSwitchLog> list = new ArrayList<TapVersionSwitchLog>();
		if (result.getTempParamCtrlEntity() == null)
			return;
		TapVersionSwitchLog slog = new TapVersionSwitchLog();
		slog.setLineId(network.getLineNo().shortValue());
		slog.setStationId(network.getStationNo());
		// A null or zero device id is stored as node 0.
		if (network.getDeviceId() == null || network.getDeviceId() == 0) {
			slog.setNodeId(0L);
		} else {
			slog.setNodeId(network.getDeviceId());
		}
		MasterControlData oldMaster = result.getDatabaseParamCtrlEntity();
		// With no database master, as on a first import, the old version number is left unset.
		if (oldMaster != null) {
			slog.setOldVersionNumber(oldMaster.getVersionNumber());
		}
		slog.setNewVersionNumber(result.getTempParamCtrlEntity().getVersionNumber());
		short parameterType = result.getParameterType();
		slog.setParamType(parameterType);
		slog.setSended((short) 0);
		slog.setSwitchDatetime(new Date());
		// Only GREATERTHAN and FORCIBLE set a switch reason; other results leave it unset.
		if (result.getResult() == ParameterCompareResult.GREATERTHAN) {
			slog.setSwitchReason("同步或导入");
		} else if (result.getResult() == ParameterCompareResult.FORCIBLE) {
			slog.setSwitchReason("同步或导入");
		}
		list.add(slog);
		parameterService.saveTpqVersionSwitchLog(list);
	}

	public IParameterFileDecoder getParameterParser() {
		return parameterParser;
	}

	public void setParameterParser(IParameterFileDecoder parameterParser) {
		this.parameterParser = parameterParser;
	}

	public IParameterConfig getFileNameProvider() {
		return fileNameProvider;
	}

	public void setFileNameProvider(IParameterConfig fileNameProvider) {
		this.fileNameProvider = fileNameProvider;
	}

	public void setParameterService(IParameterService parameterService) {
		this.parameterService = parameterService;
	}

	public void setParameterComparator(OPTParameterComparator parameterComparator) {
		this.parameterComparator = parameterComparator;
	}

	public List<IParameterAfterSyncListener> getAfterSyncListeners() {
		return afterSyncListeners;
	}

	/**
	 * Null is accepted here; importdParameter then skips notifying listeners.
	 */
	public void setAfterSyncListeners(List<IParameterAfterSyncListener> afterSyncListeners) {
		this.afterSyncListeners = afterSyncListeners;
	}
}
