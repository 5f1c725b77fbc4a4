/*
 * Extracts .zip archives into a folder with FileUtil.unZipFile, returns the files found there, and
 * saves one FileUncompressDetail per archive through the injected commonDAO. uncompress runs the
 * extraction, then the listing, then saveUncompressFileDetail and saveEntity. Every failure inside
 * uncompress is logged and not rethrown, so the caller gets back whatever list was built before
 * the error, possibly an empty one.
 */
package com.nordano.afc.fileserver.uncompress;

import com.nordano.afc.fileserver.entity.FileUncompressDetail;
import com.nordano.commons.application.IllegalType;
import com.nordano.commons.fileserver.FileEntry;
import com.nordano.commons.fileserver.error.ErrorCodeManager;
import com.nordano.commons.io.FileUtil;
import com.nordano.commons.service.ICommonDAO;

import java.io.File;
import java.io.FileNotFoundException;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class ZipFileUncompressService implements IFileUncompressService {
	private static Log logger = LogFactory.getLog(ZipFileUncompressService.class);
	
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
			// Taken before extraction, so the stored uncompress time marks when extraction began.
			Date uncomprocessTime = new Date();
			// unCompress file
			FileUtil.unZipFile(compressfile, uncompressFolder);
			File folderFile = new File(uncompressFolder);
			// Flattens one level, as in the tar service. Entries of each subdirectory are added
			// unchanged, so deeper directories appear as Files, and files already in the folder
			// are included.
			for (File file : folderFile.listFiles()) {
				if (file.isDirectory())
					listFile.addAll(Arrays.asList(file.listFiles()));
				else {
					listFile.add(file);
				}
			}
			// Counts top-level entries, not the flattened list. The string round trip yields the
			// same number as the array length.
			Long subFilesCount = Long.valueOf(folderFile.listFiles().length + "");
			// The archive's name, size and last-modified time are read only after extraction and
			// listing have succeeded.
			File srcFile = new File(compressfile);
			String fileName = srcFile.getName();
			Long srcFileSize = srcFile.length();
			Date fileReceivedTime = new Date(srcFile.lastModified());
			saveUncompressFileDetail(fileName, fileReceivedTime, uncomprocessTime, subFilesCount, srcFileSize);
		} catch (FileNotFoundException e) {
			// Reached only when FileNotFoundException is thrown. Other failures fall to the
			// generic handler below, which logs with the FE error code.
			logger.error("解压缩文件失败：" + compressfile + " 未找到该文件。", e);
		} catch (Exception e) {
			// 解压缩文件失败
			logger.error(ErrorCodeManager.getErrorCode("FE", IllegalType.FILE_EXTRACT_INVALID.intValue(),
					1) + "解压缩文件：" + compressfile + " 失败。", e);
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
	 * DAO failures are logged and swallowed, so they never reach uncompress.
	 */
	public void saveEntity(Object... entity) {
		try {
			getCommonDAO().saveObjs(entity);
		} catch (Exception e) {
			logger.error("保存实体失败", e);
		}
	}

	public boolean isCurrentFileType(FileEntry compressfile) {
		// Matching ignores case, and a null entry returns false.
		if(compressfile!=null&&compressfile.getName().toLowerCase().endsWith(".zip")){
			return true;
		}
		return false;
	}

}
