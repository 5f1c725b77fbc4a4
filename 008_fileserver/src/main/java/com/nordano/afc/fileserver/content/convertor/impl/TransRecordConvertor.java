package com.nordano.afc.fileserver.content.convertor.impl;

import com.nordano.afc.datafile.DataFile;
import com.nordano.afc.datafile.TransRecord_t;
import com.nordano.afc.fileserver.content.convertor.ITransactionConvertor;
import com.nordano.afc.fileserver.content.validator.TransactionValidationResult;
import com.nordano.commons.exception.ApplicationException;
import com.nordano.commons.fileserver.FileEntry;

import java.util.ArrayList;
import java.util.List;

/**
 * 交易转换: the transactions (TransRecord_t) of a decoded data file; a file holding other records
 * fails with an ApplicationException. A transaction not loaded is kept with its reason as a failed
 * TransactionValidationResult.
 */
public class TransRecordConvertor implements ITransactionConvertor<TransRecord_t, TransactionValidationResult> {

	/**
	 * The first record that is not a TransRecord_t fails the whole file, so nothing is returned
	 * for it. An empty file gives an empty list.
	 */
	public List<TransRecord_t> buildTransactionList(FileEntry fileEntry, Object xdrEntity) {
		List<TransRecord_t> transactions = new ArrayList<TransRecord_t>();
		for (Object record : ((DataFile) xdrEntity).getRecords()) {
			if (!(record instanceof TransRecord_t)) {
				throw new ApplicationException(fileEntry.getName() + "不是交易文件：" + record.getClass().getName());
			}
			transactions.add((TransRecord_t) record);
		}
		return transactions;
	}

	/**
	 * The result is always failed. The transaction is kept as given, and TransactionService later
	 * casts it to TransRecord_t.
	 */
	public TransactionValidationResult buildInvalidTransaction(Object transaction, FileEntry fileEntry, int errorCode, String errorInfo) {
		return new TransactionValidationResult(errorCode, errorInfo, false, transaction);
	}
}
