/*
 * Turns every record of a DataFile into one DeviceRecord, in file order, each carrying the file's
 * name, kind and device.
 */
package com.nordano.afc.fileserver.content.convertor.impl;

import com.nordano.afc.datafile.DataFile;
import com.nordano.afc.fileserver.content.convertor.ICommonDataConvertor;
import com.nordano.afc.fileserver.entity.DeviceRecord;
import com.nordano.commons.fileserver.FileEntry;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang.builder.ReflectionToStringBuilder;
import org.apache.commons.lang.builder.ToStringStyle;

/**
 * 非交易记录转换: each record of a decoded data file as a DeviceRecord, its fields as text.
 */
public class DeviceRecordConvertor implements ICommonDataConvertor<DeviceRecord> {

	public List<DeviceRecord> buildCommonDataList(FileEntry fileEntry, Object xdrEntity) {
		DataFile file = (DataFile) xdrEntity;
		List<DeviceRecord> records = new ArrayList<DeviceRecord>();
		for (Object record : file.getRecords()) {
			// The index is the list's size before adding, so the first record is 0. The content is
			// the class's short name with its fields, as ReflectionToStringBuilder's
			// SHORT_PREFIX_STYLE writes them.
			records.add(new DeviceRecord(fileEntry.getName(), (short) file.getFileType(), file.getNodeId(), records.size(),
					record.getClass().getName(), ReflectionToStringBuilder.toString(record, ToStringStyle.SHORT_PREFIX_STYLE)));
		}
		return records;
	}
}
