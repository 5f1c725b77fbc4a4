package com.nordano.afc.bom.file.manager;

import com.nordano.afc.bom.file.ftp.FTPEntry;
import com.nordano.afc.bom.file.ftp.FTPFileEntry;
import com.nordano.afc.bom.ud.TsyMessageData;
import com.nordano.afc.bom.ud.service.IUDService;
import com.nordano.commons.op.OPException;
import com.nordano.commons.service.ICommonDAO;
import com.nordano.commons.util.lang.DateTimeUtil;

import java.util.List;

/**
 * Uploads the data files to the FTP servers of their types (one pool a type), in the background,
 * and marks each file uploaded (TSY_MESSAGE_DATA) once it is on its server.
 */
public class DataFileUploadManager extends FileUploadManager {

	private final IUDService udService;
	private final ICommonDAO commonDAO;

	public DataFileUploadManager(List<FTPEntry> ftpEntries, IUDService udService, ICommonDAO commonDAO) {
		this.udService = udService;
		this.commonDAO = commonDAO;
		// Daemon thread, so pending uploads do not keep the JVM alive at exit.
		setDaemon(true);
		init(ftpEntries);
	}

	@Override
	protected void uploaded(FTPFileEntry fileEntry) {
		// The record is looked up by file name only. A file with no record is still uploaded, but
		// nothing gets marked.
		TsyMessageData file = udService.getTsyMessageDataByFileName(fileEntry.getFile().getName());
		if (null != file) {
			// Status 1 means uploaded; SaleTransPackCmd saves the record with 0. A failed update
			// is only reported and never retried.
			file.setFileStatus((short) 1);
			file.setFileUploadedTime(DateTimeUtil.getNow());
			try {
				commonDAO.updateObj(file);
			} catch (OPException e) {
				error(e);
			}
		}
	}
}
