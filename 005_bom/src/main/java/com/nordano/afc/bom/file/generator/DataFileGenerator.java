/*
 * Passes one DataFile to each registered appender in registration order, stopping at the first
 * that throws, and keeps each appender's return value under its ID for later lookup with getAck.
 * Appenders are added one at a time or in bulk and removed all at once; with none registered,
 * createDataFile only logs a warning.
 */
package com.nordano.afc.bom.file.generator;

import com.nordano.afc.bom.exception.BomException;
import com.nordano.commons.collection.ArrayList;

import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class DataFileGenerator implements IFileGenerator {

	private  Log logger = LogFactory.getLog(DataFileGenerator.class);

	private List<IFileAppender> appenderList = new ArrayList<IFileAppender>();

	/**
	 * Keyed by appender ID; a later write by an appender with the same ID replaces its earlier
	 * acknowledgement.
	 */
	private Map<Long,Object> ackMap = new HashMap<Long,Object>();

	public void registerAppender(IFileAppender fileAppender) {
		appenderList.add(fileAppender);
	}

	public void mergeAppender(Collection<IFileAppender> appenders){
		appenderList.addAll(appenders);
	}

	public void unRegisterAll() {
		appenderList.clear();
	}

	public void createDataFile(DataFile dataFile) {
		if(!appenderList.isEmpty()){
			for (IFileAppender fileAppender : appenderList) {
				// If an appender throws, the appenders after it are not called, and the error is
				// logged and rethrown wrapped in BomException.
				try {
					Object ack = fileAppender.writeFile(dataFile);
					ackMap.put(fileAppender.getID(), ack);
				} catch (Exception e) {
					logger.error("创建文件:"+dataFile.getName()+"失败。",e);
					throw new BomException("创建文件:"+dataFile.getName()+"失败。",e);
				}
			}
		}
		else{
			logger.warn("未定义文件输出，appenderList为空，不输出文件");
		}
	}

	/**
	 * Returns null for an ID that has not yet written a file.
	 */
	public Object getAck(long key) {
		return ackMap.get(key);
	}

}
