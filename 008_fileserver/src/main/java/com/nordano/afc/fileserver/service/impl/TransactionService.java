/*
 * Saves transaction records to TDF_TRANSACTION and rejected ones, with their file name and error,
 * to TDF_INVALID_TRANSACTION. saveTransaction and saveTransactionList both flatten each
 * TransRecord_t through values() into bind arguments that line up with COLUMNS and VALUES. Any
 * OPException from commonDAO goes to handle(), which returns REPEAT for a key clash and otherwise
 * leaves the decision to DBExceptionUtil for the Oracle source.
 */
package com.nordano.afc.fileserver.service.impl;

import com.nordano.afc.datafile.TransRecord_t;
import com.nordano.afc.fileserver.DataSourceType;
import com.nordano.afc.fileserver.content.validator.TransactionValidationResult;
import com.nordano.afc.fileserver.exception.DBExceptionUtil;
import com.nordano.afc.fileserver.service.ITransactionBatchService;
import com.nordano.afc.fileserver.service.ITransactionService;
import com.nordano.commons.fileserver.FileEntry;
import com.nordano.commons.fileserver.Result;
import com.nordano.commons.op.OPException;
import com.nordano.commons.service.Service;

import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

/**
 * 交易保存: devices' transactions into TDF_TRANSACTION (a serial number once a device and ticket
 * family: a second time is a repeat), one by one or a file's at once (one statement, all or none), and
 * the ones not loaded (failed TransactionValidationResults) into TDF_INVALID_TRANSACTION.
 */
public class TransactionService extends Service implements ITransactionService, ITransactionBatchService<Object> {

	/**
	 * Column order must match the order values() adds fields and the count of placeholders in
	 * VALUES (twelve each); change all three together.
	 */
	private static final String COLUMNS = "DEVICE_ID,TRANS_SN,TRANS_TYPE,TICKET_ID,TICKET_FAMILY,TICKET_SUB_TYPE,LINE_ID,STATION_ID,"
			+ "TRANS_TIME,TRANS_VALUE,ENTRY_STATION_ID,ENTRY_TIME";

	/**
	 * One row's placeholders; saveTransactionList repeats it once per record, joined by commas.
	 */
	private static final String VALUES = "(?,?,?,?,?,?,?,?,?,?,?,?)";

	/**
	 * Also passed to DBExceptionUtil by handle(), so it selects how database errors are read.
	 */
	public DataSourceType getDataSourceType() {
		return DataSourceType.ORACLE;
	}

	/**
	 * Goes through the list path, so a single save gets the same repeat handling.
	 */
	public Result saveTransaction(Object transaction) {
		return saveTransactionList(Collections.singletonList(transaction));
	}

	/** The transactions (TransRecord_t) all saved, or none. */
	public Result saveTransactionList(List<Object> transactions) {
		// Returns before building SQL, since zero rows would give an insert with no values list.
		if (transactions.isEmpty()) {
			return Result.OK;
		}
		// For two records this holds 24 arguments, and the statement ends "values (?,…),(?,…)". An
		// element that is not a TransRecord_t throws ClassCastException here, before any SQL is
		// sent.
		List<Object> args = new ArrayList<Object>();
		for (Object record : transactions) {
			args.addAll(values((TransRecord_t) record));
		}
		try {
			commonDAO.execSqlUpdate("insert into TDF_TRANSACTION (" + COLUMNS + ") values "
					+ String.join(",", Collections.nCopies(transactions.size(), VALUES)), args.toArray());
			return Result.OK;
		} catch (OPException e) {
			return handle(transactions, e);
		}
	}

	/**
	 * One insert per result, in list order; the first OPException ends the loop and goes to
	 * handle() with the whole list.
	 */
	public Result saveInvalidTransaction(FileEntry fileEntry, List<?> invalidTransactions) {
		try {
			for (Object item : invalidTransactions) {
				TransactionValidationResult invalid = (TransactionValidationResult) item;
				List<Object> args = new ArrayList<Object>();
				args.add(fileEntry.getName());
				args.add(invalid.getErrorCode());
				args.add(invalid.getMessage());
				args.addAll(values((TransRecord_t) invalid.getTransaction()));
				// substring(1) drops VALUES' opening parenthesis, so the three leading
				// placeholders and the twelve record placeholders form one list of fifteen.
				commonDAO.execSqlUpdate("insert into TDF_INVALID_TRANSACTION (FILE_NAME,ERROR_CODE,ERROR_INFO," + COLUMNS
						+ ") values (?,?,?," + VALUES.substring(1), args.toArray());
			}
			return Result.OK;
		} catch (OPException e) {
			return handle(invalidTransactions, e);
		}
	}

	/** A broken key (SQL state class 23) is a repeat; the rest as DBExceptionUtil finds. */
	private Result handle(Object data, OPException e) {
		// Walks the whole cause chain, because the SQLException may be wrapped several levels
		// deep. A null SQL state becomes "null" through String.valueOf and never matches.
		for (Throwable cause = e; null != cause; cause = cause.getCause()) {
			if (cause instanceof SQLException && String.valueOf(((SQLException) cause).getSQLState()).startsWith("23")) {
				return Result.REPEAT;
			}
		}
		return DBExceptionUtil.handleException(data, e, getDataSourceType());
	}

	/**
	 * Builds a new list of twelve values per call; the two times go through timestamp().
	 */
	private static List<Object> values(TransRecord_t record) {
		List<Object> values = new ArrayList<Object>();
		values.add(record.getDeviceId());
		values.add(record.getTransSN());
		values.add(record.getTransType());
		values.add(record.getTicketId());
		values.add(record.getTicketFamily());
		values.add(record.getTicketSubType());
		values.add(record.getLineId());
		values.add(record.getStationId());
		values.add(timestamp(record.getTransTime()));
		values.add(record.getTransValue());
		values.add(record.getEntryStationId());
		values.add(timestamp(record.getEntryTime()));
		return values;
	}

	/**
	 * Keeps the milliseconds of the Date; a null time, such as an unset entry time, is bound as
	 * SQL NULL.
	 */
	private static Timestamp timestamp(Date date) {
		return null == date ? null : new Timestamp(date.getTime());
	}
}
