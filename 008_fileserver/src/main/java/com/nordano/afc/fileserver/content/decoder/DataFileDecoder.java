package com.nordano.afc.fileserver.content.decoder;

import com.nordano.afc.datafile.DataFile;
import com.nordano.commons.exception.ApplicationException;
import com.nordano.commons.fileserver.FileEntry;
import com.nordano.commons.service.ILogService;

import java.io.File;
import java.io.IOException;

/**
 * 数据文件解码: a device's data file read as com.nordano.afc.datafile.DataFile writes it (XDR: its
 * kind, device, serial number, time and records); a file that cannot be read fails with an
 * ApplicationException.
 */
public class DataFileDecoder implements IFileDecoder<DataFile> {

	private ILogService logService;

	/**
	 * Both checked and unchecked read failures become one ApplicationException, with the cause
	 * kept.
	 */
	public DataFile decode(FileEntry fileEntry) {
		try {
			return DataFile.read(new File(fileEntry.getFullName()));
		} catch (IOException | RuntimeException e) {
			throw new ApplicationException("不能解码数据文件" + fileEntry.getName(), e);
		}
	}

	public void setLogService(ILogService logService) {
		this.logService = logService;
	}
}
