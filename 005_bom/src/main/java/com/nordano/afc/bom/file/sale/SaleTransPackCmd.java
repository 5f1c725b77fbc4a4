/*
 * Turns a batch of buffered sale transactions into one data file. getDataFile draws the next
 * file-pack sequence number and builds the file's name and content from the type, the node and
 * that number. finished, called with the written files, deletes the temporary copy, then records
 * the formal file and queues it for upload. fileSN carries the number from getDataFile to
 * finished, so both must be called in that order for the same pack.
 */
package com.nordano.afc.bom.file.sale;

import com.nordano.afc.bom.define.TransSnType;
import com.nordano.afc.bom.file.cmd.TransData;
import com.nordano.afc.bom.file.cmd.TransPackCmd;
import com.nordano.afc.bom.file.IFileUploadManager;
import com.nordano.afc.bom.file.generator.DataFile;
import com.nordano.afc.bom.sn.service.ISNService;
import com.nordano.afc.bom.ud.TsyMessageData;
import com.nordano.afc.datafile.TransRecord_t;
import com.nordano.commons.application.Application;
import com.nordano.commons.config.NetworkConfig;
import com.nordano.commons.op.OPException;
import com.nordano.commons.service.ICommonDAO;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Packs the sales' transactions into one data file (com.nordano.afc.datafile.DataFile's format,
 * numbered by the file-pack sequence number), written in the temporary and the formal folder,
 * recorded and uploaded.
 */
public class SaleTransPackCmd extends TransPackCmd<TransRecord_t> {

	private final long nodeId;
	private final ISNService snService;
	private final IFileUploadManager uploader;
	private final ICommonDAO commonDAO;
	/**
	 * Set by getDataFile and read by finished; it holds the current pack's number.
	 */
	private long fileSN;

	public SaleTransPackCmd(int fileType, int limit, String formalPath, String tempPath, long nodeId, ISNService snService,
			IFileUploadManager uploader, ICommonDAO commonDAO) {
		super(fileType, limit, formalPath, tempPath);
		this.nodeId = nodeId;
		this.snService = snService;
		this.uploader = uploader;
		this.commonDAO = commonDAO;
	}

	@Override
	protected DataFile getDataFile(List<TransData<TransRecord_t>> trans) {
		List<TransRecord_t> records = new ArrayList<TransRecord_t>();
		for (TransData<TransRecord_t> one : trans) {
			records.add(one.getData());
		}
		// The number is read and then advanced, so the next pack gets the following one; for
		// example, 41 here leaves 42 for the next pack.
		fileSN = snService.nextSn(TransSnType.UD_TICKET_PACK_FILE_SN);
		snService.updateNextSn(TransSnType.UD_TICKET_PACK_FILE_SN);
		return new DataFile(com.nordano.afc.datafile.DataFile.name(getFileType(), nodeId, fileSN),
				com.nordano.afc.datafile.DataFile.content(getFileType(), nodeId, fileSN, records));
	}

	/** The temporary copy goes; the formal one is recorded (TSY_MESSAGE_DATA, not uploaded) and uploaded. */
	@Override
	public void finished(int fileType, File tempFile, File formalFile) {
		if (null != tempFile) {
			tempFile.delete();
		}
		NetworkConfig network = Application.getConfig(NetworkConfig.class);
		try {
			// Saved with status 0 before the upload is queued, so that DataFileUploadManager can
			// find the row by file name and set status 1 once the file is on its server.
			commonDAO.saveObj(new TsyMessageData(new Date(), formalFile.getName(), network.getLineNo().shortValue(),
					network.getStationNo(), nodeId, (short) 0, (short) fileType, (int) fileSN, formalPath, (short) 0));
		} catch (OPException e) {
			// A failed record stops here, so the file is never queued for upload.
			throw new IllegalStateException("数据文件记录失败：" + formalFile.getName(), e);
		}
		uploader.putFile(fileType, formalFile);
	}
}
