package com.nordano.afc.parameter.codec;

import com.nordano.afc.parameter.model.ComponentControlData;
import com.nordano.afc.parameter.model.MasterControlData;
import com.nordano.afc.parameter.model.ParameterEntity;

import java.io.File;

/**
 * 参数文件编码接口
 * 
 * 
 */
public interface IParameterFileEncoder {

	/**
	 * 把主控文件实体编码到文件中
	 * 
	 * @param master
	 * @param filePath
	 * @return
	 */
	public File encodeMasterFile(MasterControlData master, String filePath)
			throws Exception;

	/**
	 * 把组件明细编码到文件中
	 * 
	 * @param component
	 * @param parameterEntity
	 * @param filePath
	 * @return
	 */
	public File encodeComponentFile(ComponentControlData component,
			ParameterEntity parameterEntity, String filePath) throws Exception;

	/**
	 * 把主控文件以及组件编码到文件中
	 * 
	 * @param master
	 * @param filePath
	 * @return
	 */
	public File encodeMasterFileAndIncludeComponents(MasterControlData master,
			String filePath) throws Exception;
}
