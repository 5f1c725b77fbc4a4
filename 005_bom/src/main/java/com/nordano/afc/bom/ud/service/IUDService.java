/*
 * Declares a service lookup that finds the stored file-message record for a given file name.
 */
package com.nordano.afc.bom.ud.service;

import com.nordano.afc.bom.ud.TsyMessageData;
import com.nordano.commons.application.IService;

public interface IUDService extends IService {

	/**
	 * 根据文件名获取文件信息。
	 * @param fileName 文件名
	 */
	public TsyMessageData getTsyMessageDataByFileName(String fileName);
}
