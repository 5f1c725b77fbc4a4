package com.nordano.afc.simulator.encoder.impl;

import com.nordano.afc.datafile.DataFile;
import com.nordano.afc.simulator.config.SimulatorConfig;
import com.nordano.afc.simulator.device.AbstractAFCNode;
import com.nordano.afc.simulator.encoder.DataCoder;
import com.nordano.afc.simulator.generator.UploadFtpProvider;
import com.nordano.commons.application.Application;
import com.nordano.commons.reflect.ClassUtil;

import java.io.File;
import java.io.IOException;
import java.util.Collections;
import java.util.List;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * 数据文件编码: a device's records (a list, or one record) written as its next data file of the kind
 * (DataFile), in the folder where the upload thread looks for that kind (the configured
 * UploadFtpProvider's path, or the kind's number as the default one has it).
 */
public class XdrDataCoder implements DataCoder {

	private static final Log log = LogFactory.getLog(XdrDataCoder.class);

	@Override
	public File dataEncoder(Object data, AbstractAFCNode fromBO, int messageType) {
		// A List is used as the records; anything else becomes a one-element list.
		List<?> records = data instanceof List ? (List<?>) data : Collections.singletonList(data);
		try {
			// The file's sequence number comes from the device for this message type.
			File file = DataFile.write(new File(folder(messageType)), messageType, fromBO.getNodeId(),
					fromBO.getFileSN(messageType), records);
			log.info(fromBO.getNodeName() + "生成数据文件：" + file.getName() + "，" + records.size() + "条");
			return file;
		} catch (IOException e) {
			log.error(fromBO.getNodeName() + "数据文件编码失败", e);
			return null;
		}
	}

	@Override
	public Object dataDecoder(String cFolderPath, String fFileName, int type) {
		try {
			// Returns null when the file cannot be read.
			return DataFile.read(new File(cFolderPath, fFileName)).getRecords();
		} catch (IOException e) {
			log.error("数据文件解码失败：" + fFileName, e);
			return null;
		}
	}

	private static String folder(int type) {
		// With no provider configured, the folder is just the type number relative to the working
		// directory; for example, type 3 gives "3". Otherwise a new provider instance is created
		// on every call.
		String provider = Application.getConfigItem(new SimulatorConfig()).getUploadFtpProvider();
		return null == provider ? String.valueOf(type) : ((UploadFtpProvider) ClassUtil.getClassInstance(provider)).getFilePath(type);
	}
}
