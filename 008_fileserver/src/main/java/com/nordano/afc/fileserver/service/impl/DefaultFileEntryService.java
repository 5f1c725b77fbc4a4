package com.nordano.afc.fileserver.service.impl;

import com.nordano.afc.fileserver.DataSourceType;
import com.nordano.afc.fileserver.FileServerConstant;
import com.nordano.commons.exception.ApplicationException;
import com.nordano.commons.fileserver.FileEntry;
import com.nordano.commons.fileserver.Result;
import com.nordano.commons.op.OPException;

import java.io.File;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 文件记录服务: the file tables of one database in Oracle mode (the schema script's), undated: a
 * table's full name is its own name, the record numbers come from SEQ_TDF_FILE, and a unique key
 * broken (SQL state class 23, as H2 reports it) is a repeat.
 */
public class DefaultFileEntryService extends FileEntryService {

	@Override
	protected Long getReceivedFileNestval() {
		try {
			// The nextval from dual form is Oracle's; H2 accepts it in Oracle mode.
			return ((Number) commonDAO.execSqlQuery("select SEQ_TDF_FILE.nextval from dual").get(0)).longValue();
		} catch (OPException e) {
			throw new ApplicationException("No record number", e);
		}
	}

	@Override
	protected String getTabelFullName(String tableName, Date receivedTime) {
		return tableName;
	}

	public DataSourceType getDataSourceType() {
		return DataSourceType.ORACLE;
	}

	@Override
	protected Result handleException(Object data, Exception e) {
		for (Throwable cause = e; null != cause; cause = cause.getCause()) {
			// SQLSTATE class 23 is an integrity constraint violation. The whole cause chain is
			// searched because the SQLException may be wrapped. String.valueOf keeps a null state
			// from throwing.
			if (cause instanceof SQLException && String.valueOf(((SQLException) cause).getSQLState()).startsWith("23")) {
				return Result.REPEAT;
			}
		}
		return super.handleException(data, e);
	}

	public Long getUnUploadFileCount(FileServerConstant.DateType dateType) {
		try {
			return ((Number) commonDAO.execSqlQuery("select count(*) from TDF_PROCESSED_FILE where UPLOAD_STATUS = 0 and FILE_RECEIVED_TIME >= ?",
					since(dateType)).get(0)).longValue();
		} catch (OPException e) {
			throw new ApplicationException("Cannot count files not uploaded", e);
		}
	}

	/** The processed files not uploaded (start is the first row, from 1) that are still in their folder. */
	public List<FileEntry> getUnUploadProcessedFiles(int start, int limit, FileServerConstant.DateType dateType) {
		List<FileEntry> files = new ArrayList<FileEntry>();
		try {
			List<?> rows = commonDAO.execSqlQuery("select RECORD_ID, FOLDER_PATH from TDF_PROCESSED_FILE where UPLOAD_STATUS = 0"
					+ " and FILE_RECEIVED_TIME >= ? order by RECORD_ID limit ? offset ?", since(dateType), limit, Math.max(0, start - 1));
			for (Object row : rows) {
				File file = new File(String.valueOf(((Object[]) row)[1]));
				// Rows whose file is gone from disk are skipped, so the list can be shorter than
				// limit.
				if (file.isFile()) {
					FileEntry entry = new FileEntry(file);
					entry.setRecordID(((Number) ((Object[]) row)[0]).longValue());
					files.add(entry);
				}
			}
		} catch (OPException e) {
			logger.error("未上传文件查询失败", e);
		}
		return files;
	}

	/**
	 * Indexed by the ordinal of DateType, so the array order must follow the enum's order. A fifth
	 * constant would throw ArrayIndexOutOfBoundsException.
	 */
	private static Date since(FileServerConstant.DateType dateType) {
		int[] days = { 3, 7, 15, 30 };
		// 24L keeps the arithmetic in long. 30 days is 2,592,000,000 ms, above the int maximum.
		return new Date(System.currentTimeMillis() - days[dateType.ordinal()] * 24L * 3600 * 1000);
	}
}
