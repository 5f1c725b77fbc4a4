/*
 * Contract for sending a DataFile to a set of registered appenders and reading back each
 * appender's acknowledgement by appender ID.
 */
package com.nordano.afc.bom.file.generator;

import java.util.Collection;

public interface IFileGenerator {

	Object  getAck(long key);
	/**
	 * 创建dataFile文件
	 */
	void createDataFile(DataFile dataFile);

	/**
	 * 注册一个appender
	 */
	void registerAppender(IFileAppender fileAppender);

	/**
	 * 清空所有的appender
	 */
	void unRegisterAll();

	void mergeAppender(Collection<IFileAppender> appenders);

}
