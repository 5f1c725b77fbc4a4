package com.nordano.afc.parameter.codec;

import com.nordano.afc.parameter.exception.ParameterFileNotFoundException;
import com.nordano.afc.parameter.model.ComponentControlData;
import com.nordano.afc.parameter.model.MasterControlData;
import com.nordano.afc.parameter.model.ParameterEntity;

import java.io.File;

/**
 * 参数文件解码接口
 * 
 */
public interface IParameterFileDecoder {

	/**
	 * 解析主控文件以及组件文件
	 * 
	 * @param ptype
	 * @param path
	 *            主控文件以及组件文件所在的路径
	 * @return 返回配置结果
	 * @throws ParameterFileNotFoundException
	 *             无法找到相应的文件时抛出
	 */
	public MasterControlData decodeMasterFileAndIncludeComponents(short ptype,
			String path) throws ParameterFileNotFoundException;

	/**
	 * 解析主控文件，不解析组件文件
	 * 
	 * @param ptype
	 * @param path
	 * @return 返回配置结果
	 * @throws ParameterFileNotFoundException
	 *             无法找到相应的文件时抛出
	 */
	public MasterControlData decodeMasterFile(short ptype, String path)
			throws ParameterFileNotFoundException;

	/**
	 * 解析主控文件，不解析组件文件
	 * 
	 * @param ptype
	 * @param masterFile
	 * @return 返回配置结果
	 * @throws ParameterFileNotFoundException
	 *             无法找到相应的文件时抛出
	 */
	public MasterControlData decodeMasterFile(short ptype, File masterFile)
			throws ParameterFileNotFoundException;

	/**
	 * 解析组件文件
	 * 
	 * @param comp
	 * @param filePath
	 * @param fileName
	 * @return
	 */
	public ParameterEntity decodeComponentFile(ComponentControlData comp,
			String filePath, String fileName)
			throws ParameterFileNotFoundException;

}
