package com.nordano.afc.datafile;

import com.nordano.commons.codec.xdr.XdrDecoder;
import com.nordano.commons.codec.xdr.XdrEncoder;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 设备数据文件: a device's data file as the simulator writes it and the file server and the file
 * viewer read it. Its name is three letters of its kind, the device number and the file's serial
 * number (ten digits each) and its kind (AFCDeviceFileType) as four hex digits: SJT0033624321
 * 0000000001.0001 without the space, the form of the file server's default name check. Its content
 * is XDR (RFC 4506): the kind (int), the device number and serial number (hyper), the creation time
 * (hyper, milliseconds), the class of the records (string), their count (int), then each record as
 * a struct of its fields.
 */
public class DataFile {

	/** The file server's default check of a data file's name (RexValidator). */
	public static final String NAME_PATTERN = "\\p{Alpha}{3}\\p{Digit}{20}\\.\\p{XDigit}{4}";

	/** The package of the classes that a data file's records may be of. */
	private static final String RECORD_PACKAGE = "com.nordano.afc.";

	private static final String[] PREFIXES = { "DAT", "SJT", "YKT", "EVT", "UDM", "ARR", "FIN" };

	private int fileType;

	private long nodeId;

	private long fileSN;

	private Date createTime;

	private List<Object> records = new ArrayList<Object>();

	/** The name of the device's file of this kind and serial number. */
	public static String name(int fileType, long nodeId, long fileSN) {
		String prefix = fileType > 0 && fileType < PREFIXES.length ? PREFIXES[fileType] : PREFIXES[0];
		return String.format("%s%010d%010d.%04X", prefix, nodeId, fileSN, fileType);
	}

	/** Writes the records into the folder as the device's file of this kind and serial number. */
	public static File write(File folder, int fileType, long nodeId, long fileSN, List<?> records) throws IOException {
		folder.mkdirs();
		if (!folder.isDirectory()) {
			throw new IOException("Cannot make " + folder);
		}
		File file = new File(folder, name(fileType, nodeId, fileSN));
		try (OutputStream out = new BufferedOutputStream(new FileOutputStream(file))) {
			encode(out, fileType, nodeId, fileSN, records);
		}
		return file;
	}

	/** The content of the device's file of this kind and serial number. */
	public static byte[] content(int fileType, long nodeId, long fileSN, List<?> records) {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		try {
			encode(out, fileType, nodeId, fileSN, records);
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
		return out.toByteArray();
	}

	private static void encode(OutputStream out, int fileType, long nodeId, long fileSN, List<?> records) throws IOException {
		{
			XdrEncoder encoder = new XdrEncoder(out);
			encoder.encodeInt(fileType);
			encoder.encodeHyper(nodeId);
			encoder.encodeHyper(fileSN);
			encoder.encodeHyper(System.currentTimeMillis());
			encoder.encodeString(records.isEmpty() ? Object.class.getName() : records.get(0).getClass().getName());
			encoder.encodeInt(records.size());
			for (Object record : records) {
				encoder.encodeObject(record);
			}
		}
	}

	/**
	 * Reads a data file; its records' class must be one of the project's (com.nordano.afc), or
	 * Object for a file without records.
	 */
	public static DataFile read(File file) throws IOException {
		try (InputStream in = new BufferedInputStream(new FileInputStream(file))) {
			XdrDecoder decoder = new XdrDecoder(in);
			DataFile data = new DataFile();
			data.fileType = decoder.decodeInt();
			data.nodeId = decoder.decodeHyper();
			data.fileSN = decoder.decodeHyper();
			data.createTime = new Date(decoder.decodeHyper());
			String name = decoder.decodeString();
			if (!name.startsWith(RECORD_PACKAGE) && !Object.class.getName().equals(name)) {
				throw new IOException("Not a record class in " + file + ": " + name);
			}
			Class<?> type = Class.forName(name, true, Thread.currentThread().getContextClassLoader());
			for (int count = decoder.decodeInt(); count > 0; count--) {
				data.records.add(decoder.decodeObject(type));
			}
			return data;
		} catch (ClassNotFoundException e) {
			throw new IOException("Unknown records in " + file, e);
		}
	}

	/** The kind of the file (AFCDeviceFileType). */
	public int getFileType() {
		return fileType;
	}

	public long getNodeId() {
		return nodeId;
	}

	public long getFileSN() {
		return fileSN;
	}

	public Date getCreateTime() {
		return createTime;
	}

	public List<Object> getRecords() {
		return records;
	}
}
