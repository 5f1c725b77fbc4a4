/*
 * Periodically collects data files from per-type source folders, gathers them into a work folder,
 * and uploads them over FTP. On each pass, the runnable built in init walks every device file type
 * and asks the provider for that type's source path. It recursively lists that path and either
 * tars the files or moves them into fileUpload/<type>/yyyyMMddHH via packAndMove. It then uploads
 * every file found under fileUpload/<type> through an UploadWorker. The two list fields are shared
 * between these steps and cleared after each use, so nothing carries over to the next type. init
 * must be called once: it configures the provider, sets the interval and starts the thread.
 */
package com.nordano.afc.simulator.thread;

import com.nordano.afc.config.FolderConfig;
import com.nordano.afc.dic.AFCDeviceFileType;
import com.nordano.afc.simulator.config.SimulatorConfig;
import com.nordano.afc.simulator.generator.UploadFtpProvider;
import com.nordano.commons.application.Application;
import com.nordano.commons.communication.ftp.FtpInfo;
import com.nordano.commons.config.NetworkConfig;
import com.nordano.commons.file.TarFileUtil;
import com.nordano.commons.io.FileUtil;
import com.nordano.commons.reflect.ClassUtil;
import com.nordano.commons.thread.EnhancedThread;
import com.nordano.commons.util.lang.DateTimeUtil;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.apache.commons.io.FileUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * 文件打包上传线程，扫描数据文件夹，
 * 再移动到上传目录，打包（或者只移动），上传ftp
 * 
 */
public class PackAndUploadThread extends EnhancedThread {

	private static final Log log = LogFactory.getLog(PackAndUploadThread.class);
	FolderConfig config = (FolderConfig) Application.getConfigItem(new FolderConfig());
	SimulatorConfig sconfig = (SimulatorConfig) Application.getConfigItem(new SimulatorConfig());
	NetworkConfig netConfig = (NetworkConfig) Application.getConfigItem(new NetworkConfig());
	String path = config.getFolderName();
	String fileUpload = config.getWorkFolder();
	/**
	 * Seconds between passes; 20 is only the value before init replaces it with the configured
	 * one.
	 */
	int uploadInterval = 20;
	/**
	 * Reused for every type within a pass and cleared once it has been handed to packAndMove.
	 */
	ArrayList<String> orignalDatafileList = new ArrayList<String>();
	ArrayList<String> packedFileList = new ArrayList<String>();

	private UploadFtpProvider ftpProvider;

	public void init() {
		setName("打包上传");
		uploadInterval = sconfig.getUploadInterval();
		// 创建工作目录
		try {
			// A failure is only logged; later moves create the folders they need, and listing a
			// missing folder just yields nothing.
			FileUtil.createFolder(fileUpload);
		} catch (IOException e) {
			log.error(e);
		}
		// 获得上传的配置信息提供类
		String uploadFtpProvider = sconfig.getUploadFtpProvider();
		// With no provider class configured, the inline default gives no FTP settings and uses the
		// type number as a relative folder, so type 3 is read from "3".
		if (uploadFtpProvider == null) {
			//使用默认配置，无ftp信息，路径为数据类型
			ftpProvider = new UploadFtpProvider() {
				@Override
				public FtpInfo getUPloadFtp(int dataType) {
					return null;
				}

				@Override
				public String getFilePath(int dataType) {
					return dataType + "";
				}
			};
		} else {
			// The configured name is instantiated by reflection, and the object must implement
			// UploadFtpProvider or the cast fails.
			ftpProvider = (UploadFtpProvider) ClassUtil.getClassInstance(uploadFtpProvider);
		}
		setRunnable(new Runnable() {
			@SuppressWarnings("unchecked")
			@Override
			public void run() {
				Object[] dataTypes = AFCDeviceFileType.getInstance().getValueList();
				List<String> filePaths = new ArrayList<String>();
				for (Object dataTypeObject : dataTypes) {
					// Type values may be any Number and are narrowed to int.
					Integer dataType = ((Number) dataTypeObject).intValue();
					String filePathTemp = ftpProvider.getFilePath(dataType);
					// A type whose path was already seen in this pass is skipped entirely,
					// including the upload of its own work folder.
					if (filePaths.contains(filePathTemp)) {// 保证路径只扫一次
						continue;
					} else {
						filePaths.add(filePathTemp);
					}
					listFilesInDirectory(ftpProvider.getFilePath(dataType), orignalDatafileList);
					if (!orignalDatafileList.isEmpty()) {// 进行打包上传
						log.debug("开始上传:" + dataType + " 数据");
						// The result is ignored; if packing fails, the sources are not deleted and
						// are picked up again on the next pass.
						packAndMove(orignalDatafileList, fileUpload + "/" + dataType, sconfig.isPackTar());
						orignalDatafileList.clear();
					}
					// Each data type has its folder in the work folder, so files left over from an
					// earlier failed upload are retried with their own type's FTP settings.
					listFilesInDirectory(fileUpload + "/" + dataType, packedFileList);
					// With the default provider the FTP info is null, so every upload attempt
					// is only logged and the files stay for a later pass.
					UploadWorker upload = new UploadWorker(ftpProvider.getUPloadFtp(dataType));
					// Every file under the type folder is tried, including those in older hour
					// subfolders.
					if (!packedFileList.isEmpty()) {// 多个文件上传
						for (int i = 0; i < packedFileList.size(); i++) {
							String fileName = packedFileList.get(i);
							upload.ftpUpload(new File(fileName));
						}
						packedFileList.clear();
					}
				}

			}
		});
		// The interval is converted to milliseconds, so 20 becomes 20000.
		setInterval(uploadInterval * 1000);
		start();
	}

	/**
	 * 将该目录下（含子目录）文件全路径加入列表
	 * 
	 * @param path
	 * @param list
	 */
	private void listFilesInDirectory(String path, List<String> list) {
		if (path == null)
			return;
		File file = new File(path);
		if (!file.isDirectory())
			return;
		// listFiles returns null on an I/O error, which is treated as an empty folder.
		File[] files = file.listFiles();
		if (files == null) {
			return;
		}
		for (File fl : files) {
			if (fl.isDirectory()) {
				listFilesInDirectory(fl.toString(),list);
			} else {
				list.add(fl.getPath());
			}
		}
	}

	/**
	 * 根据不同的打包方式打成不同类型的包，或直接移到工作目录
	 * 
	 * @param inputFileNameList
	 * @param destPath
	 * @param packTar
	 * @return
	 */
	private boolean packAndMove(List<String> inputFileNameList, String destPath, boolean packTar) {
		// Groups output by hour, so all files packed or moved within one hour share a subfolder.
		destPath = destPath + "/" + DateTimeUtil.formatDateToString(new Date(), "yyyyMMddHH");
		if (packTar) {
			Integer stationNo = netConfig.getStationNo();
			// Example: station 12 gives "12-" plus a yyyyMMddHHmmss stamp plus ".tar" inside the
			// hour folder.
			String tarName = destPath + "/" + stationNo + "-"
					+ DateTimeUtil.formatDateToString(new Date(), "yyyyMMddHHmmss") + ".tar";
			try {
				TarFileUtil.execute(inputFileNameList, tarName);
				// Success is judged by the tar file existing, not only by the absence of an
				// exception.
				if (!new File(tarName).isFile()) {
					return false;
				} else {
					log.info("文件打包成功...");
				}
			} catch (Exception e) {
				log.error("文件打包失败", e);
				return false;
			}
			// Source files are deleted only after packing returned without an exception and the tar
			// file exists.
			for (String filePath : inputFileNameList) {
				// 打包成功后删除原始文件
				(new File(filePath)).delete();
			}
			return true;
		} else {
			//不打包直接移动文件
			log.info("移动文件到上传目录。");
			for (String inputFileName : inputFileNameList) {
				// 目标文件已存在时会移动不成功，先删除
				try {
					File file = new File(destPath + "/" + inputFileName.substring(inputFileName.lastIndexOf('\\') + 1));
					if (file.exists())
						FileUtils.forceDelete(file);
					// Sources that vanished since they were listed are skipped;
					// moveFileToDirectory is told to create destPath.
					if (new File(inputFileName).exists())
						FileUtils.moveFileToDirectory(new File(inputFileName), new File(destPath), true);
				} catch (Exception e) {
					log.error("移动文件到上传目录失败", e);
					// Stops at the first failure; files already moved stay in destPath, and the
					// rest stay in the source folder for the next pass.
					return false;
				}
			}
			return true;
		}
	}

	@Override
	public void error(Exception e) {
		super.error(e);
		log.error(e);
		e.printStackTrace();

	}

}
