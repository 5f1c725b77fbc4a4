/*
 * Builds the SQL behind the data-file screens over TDF_PROCESSED_FILE. files, abnormal and upload
 * turn the given filters into a Where, and page or count runs it, so each list method and its
 * count method see the same rows. Where keeps the condition text and its parameters in step and
 * drops any filter left null. page appends the limit and offset parameters last, because its SQL
 * puts those placeholders after the conditions. Rows come back as Object arrays in the order of
 * COLUMNS, which file and the list methods read by position, and data-access failures surface as
 * IllegalStateException.
 */
package com.nordano.afc.file.service.impl;

import com.nordano.afc.dic.AFCDeviceFileType;
import com.nordano.afc.file.service.IDeviceDataFileService;
import com.nordano.afc.file.view.AbnormalFileQueryItem;
import com.nordano.afc.file.view.DeviceDataFileQueryItem;
import com.nordano.commons.application.IllegalType;
import com.nordano.commons.op.OPException;
import com.nordano.commons.reflect.BeanUtil;
import com.nordano.commons.service.ICommonDAO;
import com.nordano.commons.util.lang.DateTimeUtil;

import java.sql.Blob;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 设备数据文件: the files that the file server (008) logged in TDF_PROCESSED_FILE (status 0 processed,
 * else the IllegalType flags of why not: the abnormal files) with their content in
 * TDF_RECEIVED_FILE, and their upload upward (UPLOAD_STATUS 1 sent, 0 not yet: the file server
 * sends those again).
 */
public class DeviceDataFileService implements IDeviceDataFileService {

	private static final String TIME = "yyyy-MM-dd HH:mm:ss";

	/**
	 * The list methods read rows by position, from 0 the record id to 12 the remark, so a column
	 * added or moved here shifts every row read below.
	 */
	private static final String COLUMNS = "RECORD_ID, LINE_ID, STATION_ID, NODE_ID, FILE_GENERATED_TIME, FILE_NAME,"
			+ " FILE_TYPE, UPLOAD_STATUS, FILE_STATUS, FILE_RECEIVED_TIME, FILE_PROCESS_TIME, FILE_STOCKED_TIME, REMARK";

	private ICommonDAO commonDAO;

	public void setCommonDAO(ICommonDAO commonDAO) {
		this.commonDAO = commonDAO;
	}

	public List<DeviceDataFileQueryItem> getDeviceDataFilesViewList(Integer queryPeriod, Short[] lineNames, Integer[] stationNames,
			Long[] deviceNames, String fileName, Short deviceType, Short uploadStatus, Date fromDate, Date toDate, int start, int rows,
			Short fileStatus) {
		// The same filters as getDeviceDataFilesCount, plus the file status, so the page and its
		// total agree; a null status drops that condition.
		Where where = files(queryPeriod, lineNames, stationNames, deviceNames, fileName, deviceType, uploadStatus, fromDate, toDate)
				.and("FILE_STATUS = ?", fileStatus);
		List<DeviceDataFileQueryItem> items = new ArrayList<DeviceDataFileQueryItem>();
		for (Object[] row : page(where, start, rows)) {
			// start is a page number from 1. With start 2 and rows 20, page skips 20 rows and the
			// first item's index is (2 - 1) * 20 + 0 + 1 = 21.
			DeviceDataFileQueryItem item = file(new DeviceDataFileQueryItem(), row, (start - 1L) * rows + items.size() + 1);
			item.setFileTypeName(fileType(row[6]));
			// A null upload status reads as 0 through number, so it shows as not uploaded.
			item.setUploadStatus(number(row[7]).intValue() == 1 ? "已上传" : "未上传");
			item.setFileStatus(IllegalType.getIllegeTypeName(number(row[8]).intValue()));
			item.setRiceivedTime(text(row[9], TIME));
			items.add(item);
		}
		return items;
	}

	public int getDeviceDataFilesCount(Integer queryPeriod, Short[] lineNames, Integer[] stationNames, Long[] deviceNames,
			String fileName, Short deviceType, Short uploadStatus, Date fromDate, Date toDate, Short fileStatus) {
		return count(files(queryPeriod, lineNames, stationNames, deviceNames, fileName, deviceType, uploadStatus, fromDate, toDate)
				.and("FILE_STATUS = ?", fileStatus));
	}

	public List<AbnormalFileQueryItem> getAbnormalFilesViewList(Short[] line, Integer[] station, Long[] deviceName, String fileName,
			Date fromDate, Date toDate, Short abnormalType, int start, int rows) {
		List<AbnormalFileQueryItem> items = new ArrayList<AbnormalFileQueryItem>();
		// Abnormal rows use the same page SQL and column order, so row[9] is the received time and
		// row[10] and row[11] are the process and stocked times.
		for (Object[] row : page(abnormal(line, station, deviceName, fileName, abnormalType, fromDate, toDate), start, rows)) {
			AbnormalFileQueryItem item = file(new AbnormalFileQueryItem(), row, (start - 1L) * rows + items.size() + 1);
			item.setFileReceivedTime(text(row[9], TIME));
			// The handle time is the process time, or the stocked time when the process time is
			// null.
			item.setHandleTime(text(null == row[10] ? row[11] : row[10], TIME));
			item.setAbnormalType(IllegalType.getIllegeTypeName(number(row[8]).intValue()));
			item.setRemark((String) row[12]);
			items.add(item);
		}
		return items;
	}

	public int getAbnormalFilesCount(Short[] line, Integer[] station, Long[] deviceName, String fileName, Short abnormalType,
			Date fromDate, Date toDate) {
		return count(abnormal(line, station, deviceName, fileName, abnormalType, fromDate, toDate));
	}

	/**
	 * The content of the file of this name as received (the last one received, within the second
	 * of the received time when given).
	 */
	public byte[] getFileContent(String creatTime, String receivedTime, String fileName) {
		// The name is always a condition, and the content is read from TDF_RECEIVED_FILE rather
		// than from the processed table.
		Where where = new Where().and("FILE_NAME = ?", fileName);
		if (null != receivedTime && !receivedTime.isEmpty()) {
			// The window is one second wide, from the parsed second up to but not including the
			// next one, so a time shown without milliseconds still finds its row. Without a
			// received time, every receipt of the name matches and the newest comes first.
			Date received = DateTimeUtil.parseStringToDate(receivedTime, TIME);
			where.and("FILE_RECEIVED_TIME >= ?", new Timestamp(received.getTime()))
					.and("FILE_RECEIVED_TIME < ?", new Timestamp(received.getTime() + 1000));
		}
		List<?> found = query("select CAST(FILE_CONTENT AS BINARY) from TDF_RECEIVED_FILE" + where
				+ " order by FILE_RECEIVED_TIME desc", where.params());
		// No row gives null; bytes takes the column either as a Blob or as a byte array.
		return found.isEmpty() ? null : bytes(found.get(0));
	}

	/** The record id, file name, type, upload status and time and received time of the line's processed files. */
	@SuppressWarnings("unchecked")
	public List<Object[]> getUploadToACCList(Short line, Short deviceType, String fileName, Date fromDate, Date toDate, int start,
			int rows) {
		// As in page, limit and offset follow the conditions' parameters to match the placeholders
		// at the end of the SQL; a start of 1 or below reads the first page.
		Where where = upload(line, deviceType, fileName, fromDate, toDate);
		where.params.add(rows);
		where.params.add(Math.max(0, start - 1) * rows);
		return query("select RECORD_ID, FILE_NAME, FILE_TYPE, UPLOAD_STATUS, FILE_UPLOADED_TIME, FILE_RECEIVED_TIME"
				+ " from TDF_PROCESSED_FILE" + where + " order by FILE_RECEIVED_TIME desc, RECORD_ID limit ? offset ?", where.params());
	}

	public int getUploadToACCount(Short line, Short deviceType, String fileName, Date fromDate, Date toDate) {
		return count(upload(line, deviceType, fileName, fromDate, toDate));
	}

	@SuppressWarnings("unchecked")
	public List<Object> getUploadToACCName(Short line, Short deviceType, String fileName, Date fromDate, Date toDate) {
		Where where = upload(line, deviceType, fileName, fromDate, toDate);
		return query("select FILE_NAME from TDF_PROCESSED_FILE" + where + " order by FILE_NAME", where.params());
	}

	/** The names of the files sent upward in the period. */
	@SuppressWarnings("unchecked")
	public List<Object> getUploadedToACCName(Short deviceType, Date fromDate, Date toDate) {
		// Only uploaded rows (status 1) whose upload time lies in the range; a null type or bound
		// drops that condition.
		Where where = new Where().and("UPLOAD_STATUS = ?", 1).and("FILE_TYPE = ?", deviceType)
				.and("FILE_UPLOADED_TIME >= ?", fromDate).and("FILE_UPLOADED_TIME <= ?", toDate);
		return query("select FILE_NAME from TDF_PROCESSED_FILE" + where + " order by FILE_NAME", where.params());
	}

	/** Marks the file not sent, so that the file server sends it again. */
	public boolean UpdateFlagToReSend(long id, Short line, Short deviceType, Date fromDate, Date toDate) {
		// These are the upload list's filters without a name, narrowed to the one record, so a
		// record outside the line, type or received range is left as it is and the method returns
		// false.
		Where where = upload(line, deviceType, null, fromDate, toDate).and("RECORD_ID = ?", id);
		List<Object> params = new ArrayList<Object>();
		// The 0 goes first because the set clause's placeholder comes before the where clause's
		// placeholders in the SQL.
		params.add(0);
		for (Object param : where.params()) {
			params.add(param);
		}
		return update("update TDF_PROCESSED_FILE set UPLOAD_STATUS = ?" + where, params.toArray()) > 0;
	}

	/** The processed or abnormal files of the devices and the filters given, received within the last days of the period. */
	private static Where files(Integer queryPeriod, Short[] lines, Integer[] stations, Long[] devices, String fileName,
			Short fileType, Short uploadStatus, Date fromDate, Date toDate) {
		// A null period sets no received-time limit; otherwise the limit is the start of today
		// moved back by queryPeriod through DateTimeUtil.getDateDiff.
		Date since = null == queryPeriod ? null : DateTimeUtil.getDateDiff(DateTimeUtil.getCurrentBeginDate(), -queryPeriod);
		// An empty line, station or device array matches nothing, while a null one matches all. An
		// empty name counts as no name; any other name matches anywhere in FILE_NAME.
		return new Where().in("LINE_ID", lines).in("STATION_ID", stations).in("NODE_ID", devices)
				.and("FILE_NAME like ?", null == fileName || fileName.isEmpty() ? null : "%" + fileName + "%")
				.and("FILE_TYPE = ?", fileType).and("UPLOAD_STATUS = ?", uploadStatus)
				.and("FILE_GENERATED_TIME >= ?", fromDate).and("FILE_GENERATED_TIME <= ?", toDate)
				.and("FILE_RECEIVED_TIME >= ?", since);
	}

	private static Where abnormal(Short[] lines, Integer[] stations, Long[] devices, String fileName, Short abnormalType, Date fromDate,
			Date toDate) {
		// Status 0 is a processed file, so this keeps the rest. The type is a bit mask: with type
		// 4, status 6 matches (6 AND 4 = 4) and status 3 does not. Period, kind and upload status
		// are not filtered.
		return files(null, lines, stations, devices, fileName, null, null, fromDate, toDate).and("FILE_STATUS <> ?", 0)
				.and("BITAND(FILE_STATUS, ?) <> 0", abnormalType);
	}

	private static Where upload(Short line, Short fileType, String fileName, Date fromDate, Date toDate) {
		// Only processed files (status 0), and the range is on the received time, not the
		// generation time.
		return new Where().and("FILE_STATUS = ?", 0).and("LINE_ID = ?", line).and("FILE_TYPE = ?", fileType)
				.and("FILE_NAME like ?", null == fileName || fileName.isEmpty() ? null : "%" + fileName + "%")
				.and("FILE_RECEIVED_TIME >= ?", fromDate).and("FILE_RECEIVED_TIME <= ?", toDate);
	}

	/**
	 * This appends the limit and offset to the given Where's parameters, so the same Where cannot
	 * then be counted; each caller builds a fresh one.
	 */
	@SuppressWarnings("unchecked")
	private List<Object[]> page(Where where, int start, int rows) {
		where.params.add(rows);
		where.params.add(Math.max(0, start - 1) * rows);
		// RECORD_ID after the generation time gives rows with equal times a fixed order, so paging
		// neither repeats nor skips them.
		return query("select " + COLUMNS + " from TDF_PROCESSED_FILE" + where
				+ " order by FILE_GENERATED_TIME desc, RECORD_ID limit ? offset ?", where.params());
	}

	private int count(Where where) {
		return number(query("select count(*) from TDF_PROCESSED_FILE" + where, where.params()).get(0)).intValue();
	}

	/**
	 * The DAO's checked OPException is wrapped unchecked, so callers of the list and count methods
	 * need no catch.
	 */
	private List query(String sql, Object[] params) {
		try {
			return commonDAO.execSqlQuery(sql, params);
		} catch (OPException e) {
			throw new IllegalStateException(e);
		}
	}

	private int update(String sql, Object[] params) {
		try {
			return commonDAO.execSqlUpdate(sql, params);
		} catch (OPException e) {
			throw new IllegalStateException(e);
		}
	}

	/** The row's number, business day (the generation day), node, generation time and name: the fields that both kinds of row have. */
	private static <T> T file(T item, Object[] row, long index) {
		// Properties are set by name through BeanUtil, so both item classes must have these
		// property names. The business day is the generation time cut to its date.
		BeanUtil.setValue(item, "index", index);
		BeanUtil.setValue(item, "businessday", text(row[4], "yyyy-MM-dd"));
		BeanUtil.setValue(item, "lineName", number(row[1]).shortValue());
		BeanUtil.setValue(item, "stationName", number(row[2]).intValue());
		BeanUtil.setValue(item, "deviceId", number(row[3]).longValue());
		BeanUtil.setValue(item, "creatTime", text(row[4], TIME));
		BeanUtil.setValue(item, "fileName", row[5]);
		return item;
	}

	private static Number number(Object value) {
		// Null reads as 0, so a missing id, count or status does not throw here.
		return null == value ? 0 : (Number) value;
	}

	private static String text(Object time, String pattern) {
		return null == time ? null : DateTimeUtil.formatDateToString((Date) time, pattern);
	}

	/** The kind's name and number. */
	private static String fileType(Object type) {
		String name = null == type ? null : AFCDeviceFileType.getInstance().getNameByValue(number(type).intValue());
		// A type of 3 with no name in AFCDeviceFileType gives /3, and a null type gives a lone
		// slash.
		return (null == name ? "" : name) + "/" + (null == type ? "" : type);
	}

	private static byte[] bytes(Object content) {
		try {
			// Blob positions start at 1, and the length is narrowed to int for getBytes.
			return content instanceof Blob ? ((Blob) content).getBytes(1, (int) ((Blob) content).length()) : (byte[]) content;
		} catch (SQLException e) {
			throw new IllegalStateException(e);
		}
	}

	/** The conditions of a query, those whose value is given, with their parameters in order. */
	private static class Where {

		/**
		 * Empty until the first condition, so a Where with no given filters adds nothing to the
		 * SQL.
		 */
		private final StringBuilder sql = new StringBuilder();

		/**
		 * Parameters kept in the order of their placeholders; page and getUploadToACCList append
		 * theirs after the last condition.
		 */
		private final List<Object> params = new ArrayList<Object>();

		Where and(String condition, Object value) {
			if (null != value) {
				sql.append(sql.length() == 0 ? " where " : " and ").append(condition);
				// A plain Date is sent as a Timestamp so that its time of day reaches the query.
				params.add(value instanceof Date && !(value instanceof Timestamp) ? new Timestamp(((Date) value).getTime()) : value);
			}
			return this;
		}

		/** The column is one of the values, when they are given (none: no row). */
		Where in(String column, Object[] values) {
			// An empty array makes the condition always false, so it selects nothing rather than
			// everything.
			if (null != values && values.length == 0) {
				sql.append(sql.length() == 0 ? " where " : " and ").append("1 = 0");
			} else if (null != values) {
				sql.append(sql.length() == 0 ? " where " : " and ").append(column).append(" in (");
				for (int i = 0; i < values.length; i++) {
					// One placeholder per value: three stations give STATION_ID in (?, ?, ?) and
					// three parameters.
					sql.append(i == 0 ? "?" : ", ?");
					params.add(values[i]);
				}
				sql.append(')');
			}
			return this;
		}

		Object[] params() {
			return params.toArray();
		}

		@Override
		public String toString() {
			return sql.toString();
		}
	}
}
