package com.nordano.afc.bom.file.sale;

import com.nordano.afc.bom.file.IFileUploadManager;
import com.nordano.afc.bom.file.cmd.TransPackCmd;
import com.nordano.afc.bom.file.manager.DataFileManager;
import com.nordano.afc.bom.sn.service.ISNService;
import com.nordano.afc.datafile.TransRecord_t;
import com.nordano.commons.application.Application;
import com.nordano.commons.config.NetworkConfig;
import com.nordano.commons.service.ICommonDAO;

/**
 * The sales' transactions of one data-file type: each kept in a file of its own as it comes, then
 * packed 20 a file, or every 10 s, into the formal folder, and uploaded.
 */
public class SaleDataFileManager extends DataFileManager<TransRecord_t> {

	private final int fileType;
	private final String formalPath;
	private final String tempPath;
	private final ISNService snService;
	private final IFileUploadManager uploader;
	private final ICommonDAO commonDAO;

	public SaleDataFileManager(int fileType, String transPath, String formalPath, String tempPath, ISNService snService,
			IFileUploadManager uploader, ICommonDAO commonDAO) {
		this.fileType = fileType;
		this.formalPath = formalPath;
		this.tempPath = tempPath;
		this.snService = snService;
		this.uploader = uploader;
		this.commonDAO = commonDAO;
		// The listener saves each incoming transaction as its own file in transPath. formalPath
		// and tempPath are only used when packing.
		addFileEventListener(65484, "transGenrator", new SaleFileEventListener(fileType, transPath));
	}

	public int getFileType() {
		return fileType;
	}

	@Override
	public TransPackCmd<TransRecord_t> createPackCommand() {
		// A new command is made for each pack, with the node number read from the settings at that
		// moment.
		return new SaleTransPackCmd(fileType, getPackingUpperLimit(), formalPath, tempPath,
				Application.getConfig(NetworkConfig.class).getNodeNo(), snService, uploader, commonDAO);
	}
}
