/*
 * Extracts .tar and .tar.gz archives into a folder, returns the files found there, and records one
 * FileUncompressDetail per archive through the injected commonDAO. uncompress runs the extraction,
 * then the listing, then saveUncompressFileDetail, which passes the entity to saveEntity.
 * Extraction or listing failures are logged and rethrown as ApplicationException. A failed save is
 * only logged.
 */
package com.nordano.afc.fileserver.uncompress;

import com.nordano.afc.fileserver.entity.FileUncompressDetail;
import com.nordano.commons.application.IllegalType;
import com.nordano.commons.exception.ApplicationException;
import com.nordano.commons.file.TarFileUtil;
import com.nordano.commons.fileserver.FileEntry;
import com.nordano.commons.fileserver.error.ErrorCodeManager;
import com.nordano.commons.service.ICommonDAO;

import java.io.File;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class TarFileUncompressService implements IFileUncompressService {
	private static Log logger = LogFactory.getLog(TarFileUncompressService.class);
	
	protected ICommonDAO commonDAO;

	public ICommonDAO getCommonDAO() {
		return commonDAO;
	}

	public void setCommonDAO(ICommonDAO commonDAO) {
		this.commonDAO = commonDAO;
	}

	public List<File> uncompress(String compressfile, String uncompressFolder) {
		List<File> listFile = new ArrayList<File>();
		
		try {
			// Taken before extraction, so the recorded uncompress time marks when extraction
			// began.
			Date uncomprocessTime = new Date();
			File srcFile = new File(compressfile);
			String fileName = srcFile.getName();
			// unCompress file and save statistics information
			if(fileName.endsWith(".tar")){
				TarFileUtil.unTar(srcFile,uncompressFolder);
			} else if(fileName.endsWith(".tar.gz")){
				TarFileUtil.unTarGz(srcFile,uncompressFolder);
			}

			File folderFile = new File(uncompressFolder);
			// Flattens one level. The entries of each top-level directory are added as they are,
			// so a nested directory appears as a File. Entries already in the folder before
			// extraction are included. Example: a.txt plus d holding b.txt and c.txt gives [a.txt,
			// d/b.txt, d/c.txt].
			for (File file : folderFile.listFiles()) {
				if (file.isDirectory())
					listFile.addAll(Arrays.asList(file.listFiles()));
				else {
					listFile.add(file);
				}
			}
			// Counts top-level entries rather than the flattened list. For the example above this
			// is 2 (a.txt and d), while the list holds 3.
			Long subFilesCount = (long) folderFile.listFiles().length;

			Long srcFileSize = srcFile.length();
			// The archive's last-modified time is recorded as its received time.
			Date fileReceivedTime = new Date(srcFile.lastModified());
			saveUncompressFileDetail(fileName, fileReceivedTime, uncomprocessTime, subFilesCount, srcFileSize);
		} catch (Exception e) {
			// 解压缩文件失败
			logger.error(ErrorCodeManager.getErrorCode("FE", IllegalType.FILE_EXTRACT_INVALID.intValue(),
					1) + "解压缩文件：" + compressfile + " 失败。", e);
			throw new ApplicationException("解压缩文件：" + compressfile + " 失败。", e);
		}

		return listFile;
	}
	private void saveUncompressFileDetail(String fileName, Date fileReceivedTime, Date uncomprocessTime, Long subFilesCount,
			long srcFileSize) {
		FileUncompressDetail fileDetail = new FileUncompressDetail();
		fileDetail.setFileName(fileName);
		fileDetail.setFileReceivedTime(new Timestamp(fileReceivedTime.getTime()));
		fileDetail.setFileUncompressTime(new Timestamp(uncomprocessTime.getTime()));
		fileDetail.setFileCount(subFilesCount);
		fileDetail.setFileSize(srcFileSize);
		try {
			this.saveEntity(fileDetail);
		} catch (Exception e) {
			logger.error("解压缩文件：" + fileName + " 信息保存至TDF_UNCOMPRESS_DETAIL 失败。", e);
		}
	}
	/**
	 * Any DAO failure is logged and swallowed here, so it never reaches uncompress.
	 */
	public void saveEntity(Object... entity) {
		try {
			getCommonDAO().saveObjs(entity);
		} catch (Exception e) {
			logger.error("保存实体失败", e);
		}
	}

	/**
	 * The .tar and .tar.gz suffixes are accepted, matching what uncompress handles.
	 */
	public boolean isCurrentFileType(FileEntry compressfile) {
		// Matching ignores case, and a null entry returns false.
		if(compressfile!=null&&(compressfile.getName().toLowerCase().endsWith(".tar")
				||compressfile.getName().toLowerCase().endsWith(".tar.gz"))){
			return true;
		}
		return false;
	}

}
