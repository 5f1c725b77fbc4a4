package com.nordano.afc.bom.file.sale;

import com.nordano.afc.bom.define.TransSnType;
import com.nordano.afc.bom.file.cmd.TransData;
import com.nordano.afc.bom.file.cmd.TransPackCmd;
import com.nordano.afc.bom.file.generator.DataFile;
import com.nordano.afc.bom.sn.service.ISNService;
import com.nordano.afc.datafile.TransRecord_t;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Packs the sales' transactions into one data file (com.nordano.afc.datafile.DataFile's format,
 * numbered by the file-pack sequence number), written in the temporary and the formal folder.
 */
public class SaleTransPackCmd extends TransPackCmd<TransRecord_t> {

	private final long nodeId;
	private final ISNService snService;

	public SaleTransPackCmd(int fileType, int limit, String formalPath, String tempPath, long nodeId, ISNService snService) {
		super(fileType, limit, formalPath, tempPath);
		this.nodeId = nodeId;
		this.snService = snService;
	}

	@Override
	protected DataFile getDataFile(List<TransData<TransRecord_t>> trans) {
		List<TransRecord_t> records = new ArrayList<TransRecord_t>();
		for (TransData<TransRecord_t> one : trans) {
			records.add(one.getData());
		}
		long fileSN = snService.nextSn(TransSnType.UD_TICKET_PACK_FILE_SN);
		snService.updateNextSn(TransSnType.UD_TICKET_PACK_FILE_SN);
		return new DataFile(com.nordano.afc.datafile.DataFile.name(getFileType(), nodeId, fileSN),
				com.nordano.afc.datafile.DataFile.content(getFileType(), nodeId, fileSN, records));
	}

	/** The temporary copy goes: the formal one stays for the upload. */
	@Override
	public void finished(int fileType, File tempFile, File formalFile) {
		if (null != tempFile) {
			tempFile.delete();
		}
	}
}
