/*
 * Records metadata about incoming files in database tables, and appends a CSV row to a local file
 * when an insert into the received or transferred table fails. saveFileEntry, saveReceivedFileList
 * and saveTransferRecord each build a parameterised insert and run it through the inherited
 * commonDAO. A subclass supplies new record IDs through getReceivedFileNestval and resolves the
 * physical table name from a base name and the file's received time. Record IDs are written back
 * onto the FileEntry, so a later updateUploadTime call can match the row by RECORD_ID instead of
 * by file name. handleException turns a failed insert in saveFileEntry into a RETRY, REPEAT or
 * FAIL result.
 */
package com.nordano.afc.fileserver.service.impl;

import com.nordano.afc.fileserver.DataSourceType;
import com.nordano.afc.fileserver.exception.DBExceptionUtil;
import com.nordano.afc.fileserver.service.IFileEntryService;
import com.nordano.commons.exception.ApplicationException;
import com.nordano.commons.fileserver.FileEntry;
import com.nordano.commons.fileserver.Result;
import com.nordano.commons.op.OPException;
import com.nordano.commons.service.Service;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.apache.commons.io.FileUtils;
import org.apache.commons.lang.builder.ReflectionToStringBuilder;
import org.hibernate.TransactionException;
import org.springframework.dao.DataAccessResourceFailureException;
import org.springframework.dao.DataIntegrityViolationException;
import org.springframework.transaction.CannotCreateTransactionException;
import org.springframework.transaction.TransactionSystemException;

public abstract class FileEntryService extends Service implements
		IFileEntryService {
	/**
	 * Supplies a new RECORD_ID; the three insert methods call it whenever an ID is needed.
	 */
	protected abstract Long getReceivedFileNestval();

	/**
	 * SaveFileEntry 文件保存到待处理列表
	 * 
	 * @param fileEntry
	 * @return Result
	 */
	@Override
	public Result saveFileEntry(FileEntry fileEntry) {
		int executeResult = 0;
		// Set before the try so the catch block's log message still names a table if
		// getTabelFullName throws.
		String messageDataTableName = "TDF_PROCESSED_FILE";

		try {
			messageDataTableName = getTabelFullName(messageDataTableName,
					fileEntry.getReceivedTime());

			Date fileStockedTime = new Date();
			// Converts the status through its string form, e.g. 3 becomes "3" and then Short 3; a
			// value that does not parse as a short throws, and the catch turns that into a
			// handleException result.
			Short fileStatus = Short.valueOf(fileEntry.getFileStatus() + "");

			String sql = "insert into " + messageDataTableName;
			String fields = " (RECORD_ID,FILE_NAME,FILE_GENERATED_TIME,"
					+ "LINE_ID,STATION_ID,NODE_ID,FILE_TYPE," + "FILE_TRANS_SN,"
					+ "FOLDER_PATH," + "UPLOAD_STATUS,PROCESS_STATUS,"
					+ "FILE_STOCKED_TIME," + "FILE_STATUS,NODE_TYPE,"
					+ "FILE_RECEIVED_TIME,REMARK";
			// The base column list and this placeholder list both hold 16 entries, matching the 16
			// args added below.
			String values = "values(?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?";

			List args = new ArrayList();
			long recordID = fileEntry.getRecordID();
			// A zero ID means none has been assigned yet; the new ID is stored on the entry so the
			// caller and later updates see it.
			if (recordID == 0) {
				recordID = getReceivedFileNestval();
				fileEntry.setRecordID(recordID);
			}
			args.add(recordID);
			args.add(fileEntry.getName());
			Date createTime = fileEntry.getCreateTime();
			// Falls back to the received time, so FILE_GENERATED_TIME is never left empty.
			if (createTime == null) {
				createTime = fileEntry.getReceivedTime();
			}
			args.add(new Timestamp(createTime.getTime()));
			args.add(fileEntry.getLineID());
			args.add(fileEntry.getStationID());
			args.add(fileEntry.getNodeID());
			args.add(fileEntry.getFileType());
			args.add(fileEntry.getFileSn());
			args.add(fileEntry.getFullName());
			args.add(fileEntry.getUploadStatus());
			args.add(fileEntry.getProcessStatus());
			args.add(new Timestamp(fileStockedTime.getTime()));
			args.add(fileStatus);
			args.add(fileEntry.getNodeType());
			args.add(new Timestamp(fileEntry.getReceivedTime().getTime()));
			args.add(fileEntry.getComment());
			// Optional columns extend fields, values and args together so the placeholder count
			// keeps matching, e.g. an upload time set with no process time gives 17 columns and 17
			// arguments.
			if (fileEntry.getUploadTime() != null) {
				fields += ",FILE_UPLOADED_TIME";
				values += ",?";
				args.add(fileEntry.getUploadTime());
			}
			if (fileEntry.getProcessTime() != null) {
				fields += ",FILE_PROCESS_TIME";
				values += ",?";
				args.add(fileEntry.getProcessTime());
			}
			fields += ")";
			values += ")";
			sql += fields + values;

			// The DAO returns an affected-row count; only exactly one inserted row counts as
			// success below.
			executeResult = commonDAO.execSqlUpdate(sql, args.toArray());
		} catch (Exception e) {
			logger.error(fileEntry.getFullName() + "文件信息保存至文件数据列表"
					+ messageDataTableName + "失败。", e);
			// Exceptions return RETRY, REPEAT or FAIL from handleException instead of propagating.
			return handleException(fileEntry, e);
		}

		if (executeResult == 1) {
			logger.debug("文件:" + fileEntry.getFullName() + "信息添加入文件数据表"
					+ messageDataTableName + " 成功。");
			return Result.OK;
		} else {
			logger.debug("文件:" + fileEntry.getFullName() + "信息添加入文件数据表"
					+ messageDataTableName + " 失败。");
			return Result.FAIL;
		}
	}

	/**
	 * saveReceivedFileList 文件保存至接收文件列表。
	 * 
	 * @param fileEntry
	 */
	public void saveReceivedFileList(FileEntry fileEntry) {

		// Reads the whole file into memory; on failure the error is logged and the row is still
		// inserted with null content and size 0.
		byte[] fileContent = null;
		try {
			File file = new File(fileEntry.getFullName());
			fileContent = FileUtils.readFileToByteArray(file);
		} catch (Exception e) {
			logService.doBizErrorLog(fileEntry.getFullName() + "获取文件字节流失败。", e);
		}
		
		long fileSize = fileContent == null ? 0 : fileContent.length;

		String receivedFileTableName = "TDF_RECEIVED_FILE";

		receivedFileTableName = getTabelFullName(receivedFileTableName,
				fileEntry.getReceivedTime());
		// 该表的接受时间字段为timeStamp类型，
		Timestamp fileReceivedTime = new Timestamp(fileEntry.getReceivedTime()
				.getTime());
		String sql = "insert into "
				+ receivedFileTableName
				+ " (RECORD_ID,LINE_ID,STATION_ID,NODE_ID,FILE_NAME,FILE_PATH,FILE_TYPE,"
				+ "FILE_TRANS_SN,FILE_RECEIVED_TIME,FILE_SIZE,FILE_CONTENT,REMARK) "
				+ "values(?,?,?,?,?,?,?,?,?,?,?,?)";

		int executeResult = 0;
		try {
			long recordid = 0;

			// Unlike the other inserts, a fresh ID is taken every time, replacing any ID already
			// on the entry.
			recordid = getReceivedFileNestval();
			fileEntry.setRecordID(recordid);

			executeResult = commonDAO.execSqlUpdate(
					sql,
					new Object[] { recordid, fileEntry.getLineID(),
							fileEntry.getStationID(), fileEntry.getNodeID(),
							fileEntry.getName(), fileEntry.getFullName(),
							fileEntry.getFileType(), fileEntry.getFileSn(),
							fileReceivedTime, fileSize, fileContent,
							fileEntry.getComment() });
		} catch (Exception e) {
			logger.error(fileEntry.getFullName() + "文件保存至接收文件表"
					+ receivedFileTableName + "异常。", e);
		}

		if (executeResult == 1) {
			logger.debug("文件：" + fileEntry.getFullName() + "信息添加入接收文件表"
					+ receivedFileTableName + " 成功。");
		} else {
			logger.debug("文件：" + fileEntry.getFullName() + "信息添加入接收文件表"
					+ receivedFileTableName + " 失败，将失败信息记录在文件系统中。");
			/* 保存失败时将文件信息记录到CSV文件中 */
			creatReceivedCSVFile(fileEntry, fileReceivedTime, fileSize);
		}
	}

	public void saveTransferRecord(FileEntry fileEntry, Date uploadedTime) {
		String tableName = "TDF_TRANSFERED_FILE";
		String sql = "insert into "
				+ tableName
				+ " (RECORD_ID,FILE_NAME,LINE_ID,STATION_ID,NODE_ID,FILE_TYPE,"
				+ "FILE_TRANS_SN,NODE_TYPE,FILE_RECEIVED_TIME,FILE_UPLOADED_TIME) "
				+ "values(?,?,?,?,?,?,?,?,?,?)";

		int executeResult = 0;

		// Reuses the entry's ID when one exists, so a transfer row shares the RECORD_ID of the
		// processed-file row.
		long recordID = fileEntry.getRecordID();
		if (recordID == 0) {
			recordID = getReceivedFileNestval();
			fileEntry.setRecordID(recordID);
		}

		try {
			executeResult = commonDAO.execSqlUpdate(
					sql,
					new Object[] { fileEntry.getRecordID(),
							fileEntry.getName(), fileEntry.getLineID(),
							fileEntry.getStationID(), fileEntry.getNodeID(),
							fileEntry.getFileType(), fileEntry.getFileSn(),
							fileEntry.getNodeType(),
							fileEntry.getReceivedTime(),
							uploadedTime });
		} catch (Exception e) {
			logger.error(fileEntry.getFullName() + "文件保存至接收文件表"
					+ tableName + "异常。", e);
		}

		if (executeResult == 1) {
			logger.debug("文件：" + fileEntry.getFullName() + "上传信息添加入文件上传记录表"
					+ tableName + " 成功。");
		} else {
			logger.debug("文件：" + fileEntry.getFullName() + "上传信息添加入文件上传记录表"
					+ tableName + " 失败。");
			/* 保存失败时将上传信息记录到CSV文件中 */
			fileEntry.setUploadTime(uploadedTime);
			creatTransferedCSVFile(fileEntry);
		}
	}

	/**
	 * Maps a base table name and a received time to the table actually used; all four writers
	 * route their table names through it except saveTransferRecord.
	 */
	protected abstract String getTabelFullName(String tableName,
			Date receivedTime);

	/**
	 * creatReceivedCSVFile 文件保存至表失败的时候创建CSV文件。
	 * 
	 * @param file
	 * @param fileReceivedTime
	 * @param fileSize
	 */
	private void creatReceivedCSVFile(FileEntry file,
			Timestamp fileReceivedTime, long fileSize) {
		// Lives in the working directory, while the transfer fallback file lives in the user's
		// home directory.
		String filePath = System.getProperty("user.dir") + File.separator
				+ "ReceivedFileFail.csv";
		File csvFile = new File(filePath);
		try {
			// The header is written only when the file does not yet exist; every later call
			// appends just a data row. Each write is preceded by newLine, so the file begins with
			// an empty line and has no trailing newline.
			if (!csvFile.exists()) {
				BufferedWriter bw = new BufferedWriter(new FileWriter(csvFile,
						true));
				bw.newLine();
				bw.write("RECORD_ID,LINE_ID,STATION_ID,FILE_NAME,FILE_PATH,FILE_TYPE,"
						+ "FILE_RECEIVED_TIME,REMARK");
				bw.newLine();
				// Fields are joined with commas and no quoting; FILE_PATH takes getPath here, not
				// the full name used in the table.
				bw.write(file.getRecordID() + "," + file.getLineID() + ","
						+ file.getStationID() + "," + file.getName() + ","
						+ file.getPath() + "," + file.getFileType() + ","
						+ fileReceivedTime + "," + file.getComment());
				bw.close();
			} else {
				BufferedWriter bw = new BufferedWriter(new FileWriter(csvFile,
						true));
				bw.newLine();
				bw.write(file.getRecordID() + "," + file.getLineID() + ","
						+ file.getStationID() + "," + file.getName() + ","
						+ file.getPath() + "," + file.getFileType() + ","
						+ fileReceivedTime + "," + file.getComment());
				bw.close();
			}
		} catch (IOException e) {
			logger.error("记录未保存入接受列表的文件CSV文件失败", e);
		}
	}

	private void creatTransferedCSVFile(FileEntry file) {
		String filePath = System.getProperty("user.home") + File.separator
				+ "TransferedFileFail.csv";
		File csvFile = new File(filePath);
		try {
			// Same append pattern as the received-file CSV: header on creation, then one row per
			// failed transfer insert.
			if (!csvFile.exists()) {
				BufferedWriter bw = new BufferedWriter(new FileWriter(csvFile,
						true));
				bw.newLine();
				bw.write("RECORD_ID,FILE_NAME,LINE_ID,STATION_ID,NODE_ID,FILE_TYPE,"
						+ "FILE_TRANS_SN,NODE_TYPE,FILE_RECEIVED_TIME,FILE_UPLOADED_TIME");
				bw.newLine();
				bw.write(file.getRecordID() + "," + file.getName() + ","
						+ file.getLineID() + "," + file.getStationID() + ","
						+ file.getNodeID() + "," + file.getFileType() + ","
						+ file.getFileSn() + "," + file.getNodeType() + ","
						+ file.getReceivedTime() + "," + file.getUploadTime());
				bw.close();
			} else {
				BufferedWriter bw = new BufferedWriter(new FileWriter(csvFile,
						true));
				bw.newLine();
				bw.write(file.getRecordID() + "," + file.getName() + ","
						+ file.getLineID() + "," + file.getStationID() + ","
						+ file.getNodeID() + "," + file.getFileType() + ","
						+ file.getFileSn() + "," + file.getNodeType() + ","
						+ file.getReceivedTime() + "," + file.getUploadTime());
				bw.close();
			}
		} catch (IOException e) {
			logger.error("记录未保存入文件上传记录表的CSV文件失败", e);
		}
	}

	/**
	 * Classifies a failed insert: connection and transaction problems give RETRY, duplicate keys
	 * give REPEAT, everything else gives FAIL.
	 */
	protected Result handleException(Object data, Exception e) {
		logger.error("文件处理异常,异常类型: " + e.getCause(), e);
		logger.error("异常数据:" + ReflectionToStringBuilder.toString(data));

		Throwable cause = DBExceptionUtil.unwrap(e);
		// Uses exact class equality, so a subclass of any of these exceptions does not match and
		// falls through to the SQL error-code checks.
		if (cause.getClass() == CannotCreateTransactionException.class
				|| cause.getClass() == TransactionSystemException.class
				|| cause.getClass() == DataAccessResourceFailureException.class
				|| cause.getClass() == TransactionException.class) {
			logger.error("数据库连接异常,需要重复处理。");
			return Result.RETRY;
		} else if (cause.getClass() == DataIntegrityViolationException.class) {
			logger.error("保存数据重复。");
			return Result.REPEAT;
		} else {
			// Searches the original exception, not the unwrapped cause, for the first SQLException
			// in its chain.
			SQLException rootCause = getRootCause(e);
			if (rootCause != null) {
				// Each database type has its own vendor error code that is treated as duplicate
				// data; a code from another vendor falls through to FAIL.
				if (getDataSourceType() == DataSourceType.DB2) {
					if (rootCause.getErrorCode() == -803) {
						// 数据重复
						return Result.REPEAT;
					}
				} else if (getDataSourceType() == DataSourceType.ORACLE) {
					if (rootCause.getErrorCode() == 1) {
						return Result.REPEAT;
					}
				} else if (getDataSourceType() == DataSourceType.MYSQL) {
					// 数据重复
					if (rootCause.getErrorCode() == 1062) {
						return Result.REPEAT;
					}
				}
			}
		}

		logger.error("未知异常。 ", e);
		return Result.FAIL;
	}

	/**
	 * 得到SQLException
	 */
	private SQLException getRootCause(Throwable throwable) {
		// Walks the chain recursively, following OPException's wrapped exception and every other
		// throwable's getCause, and returns null when the chain ends without an SQLException.
		if (throwable != null) {
			if (throwable instanceof SQLException) {
				SQLException sqlLException = (SQLException) throwable;
				int errorCode = sqlLException.getErrorCode();
				logger.error("errorCode: " + errorCode);

				return (SQLException) throwable;
			} else if (throwable instanceof OPException) {
				OPException opException = (OPException) throwable;

				return getRootCause(opException.getException());
			} else {
				return getRootCause(throwable.getCause());
			}
		}

		return null;
	}


	/**
	 * Marks a processed-file row as uploaded by setting its upload time and fixing upload_status
	 * to 1.
	 */
	public void updateUploadTime(FileEntry file, Date uploadTime) {
		List<Object> list = new ArrayList<Object>();

		String tableName = getTabelFullName("TDF_PROCESSED_FILE", file.getReceivedTime());
		String sql = " update " + tableName
				+ "  set file_uploaded_time= ? ,upload_status="
				+ 1;
		list.add(uploadTime);

		// A positive record ID selects the exact row; otherwise every row in that table with the
		// same file name is updated.
		if (file.getRecordID() > 0) {
			sql += "  where RECORD_ID= ?";
			list.add(file.getRecordID());
		} else {
			sql += "  where file_name= ?";
			list.add(file.getName());
		}

		try {
			commonDAO.execSqlUpdate(sql, list.toArray());
		} catch (Exception e) {
			logger.debug("在" + tableName + "中更新文件上传时间失败。", e);
			// Unlike the insert methods, a failure here is rethrown to the caller as an
			// ApplicationException.
			throw new ApplicationException("在" + tableName + "中更新文件上传时间失败。", e);
		}
	}


}
