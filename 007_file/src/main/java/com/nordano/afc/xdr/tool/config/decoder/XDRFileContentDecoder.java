package com.nordano.afc.xdr.tool.config.decoder;

import com.nordano.afc.datafile.DataFile;
import com.nordano.commons.util.lang.DateTimeUtil;
import com.thoughtworks.xstream.XStream;
import com.thoughtworks.xstream.io.xml.DomDriver;

import java.io.File;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Writes each data file as name.xml: its kind, device, serial number and creation time, then its
 * records, each as XStream writes it (an element of its class and one of each field). A file
 * that cannot be read (its records' class unknown here) is logged and left out.
 */
public class XDRFileContentDecoder implements IXDRFileContentDecoder {

	/**
	 * Logs each data file that cannot be decoded; decoding then goes on with the next name.
	 */
	private static final Log logger = LogFactory.getLog(XDRFileContentDecoder.class);

	private final XStream xstream = new XStream(new DomDriver("UTF-8"));

	/**
	 * The result keeps the order of names and holds only XML files that were written to the end. A
	 * file that fails is left out, and so is its name.xml.
	 */
	public List<File> decodeXDRFileToXMLFiles(String dir, String[] names) {
		List<File> xmlFiles = new ArrayList<File>();
		for (String name : names) {
			File xml = new File(dir, name + ".xml");
			try {
				// The data file is read before name.xml is opened, so a read failure never starts
				// an output file.
				DataFile data = DataFile.read(new File(dir, name));
				try (Writer out = new OutputStreamWriter(Files.newOutputStream(xml.toPath()), StandardCharsets.UTF_8)) {
					out.write("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n");
					out.write(String.format("<DataFile name=\"%s\" fileType=\"%d\" nodeId=\"%d\" fileSN=\"%d\" createTime=\"%s\">%n", name,
							data.getFileType(), data.getNodeId(), data.getFileSN(),
							DateTimeUtil.formatDateToString(data.getCreateTime(), "yyyy-MM-dd HH:mm:ss")));
					// The count attribute is taken from the list before the loop, so it always
					// equals the number of record elements that follow.
					out.write("<records count=\"" + data.getRecords().size() + "\">\n");
					for (Object record : data.getRecords()) {
						// XStream writes no XML declaration here, so each record drops into the
						// document as one element.
						out.write(xstream.toXML(record));
						out.write('\n');
					}
					out.write("</records>\n</DataFile>\n");
				}
				xmlFiles.add(xml);
			} catch (IOException | RuntimeException e) {
				logger.error("解码文件" + name + "失败。", e);
				// try-with-resources has already closed the writer when the catch runs, so a
				// half-written name.xml can be deleted.
				xml.delete();
			}
		}
		return xmlFiles;
	}
}
