/*
 * Contract for a transaction packer for one file type, which the dispatcher looks up by
 * getFileType.
 */
package com.nordano.afc.bom.file.manager;

/**
 * 交易合并管理器，接收交易并打包，提供手工立即打包交易的方法。
 */
public interface IDataFileManager<T> {

	int getFileType();

	void immediatePackage();

	void putTransData(T transData);

	void stop();
}
