package com.nordano.afc.xdr.tool.config.decoder;

import java.io.File;
import java.util.List;

/**
 * XDR文件解码: decodes device data files (com.nordano.afc.datafile.DataFile) into XML files beside
 * them.
 */
public interface IXDRFileContentDecoder {

	/** The XML files of the data files of these names in the folder, of those that could be read. */
	List<File> decodeXDRFileToXMLFiles(String dir, String[] names);
}
