package com.nordano.afc.bom.file.sale;

import com.nordano.afc.bom.file.event.FileEventListener;
import com.nordano.afc.bom.file.generator.DataFile;
import com.nordano.afc.datafile.TransRecord_t;

/**
 * Keeps each sale's transaction, until it is packed, as a file of its own (Java-serialized) in the
 * transactions' folder, named by its sequence number.
 */
public class SaleFileEventListener extends FileEventListener<TransRecord_t> {

	public SaleFileEventListener(int fileType, String path) {
		super(fileType, path);
	}

	@Override
	protected DataFile getDataFile(TransRecord_t trans) {
		// One file per transaction, named by its number, e.g. 1234.tran. Two transactions with the
		// same number would get the same file name.
		DataFile file = new DataFile(trans.getTransSN() + ".tran", null);
		file.setDateValue(trans);
		return file;
	}

	/** The BOM keeps its transactions in their files only: no table. */
	@Override
	protected void saveTran(TransRecord_t trans) {
	}
}
