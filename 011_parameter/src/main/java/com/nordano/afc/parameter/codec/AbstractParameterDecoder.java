/*
 * Finds a parameter control file for a parameter type, decodes it, then decodes every component
 * file it lists and attaches each result to its component. The file name for a type comes from the
 * config returned by MasterControlDataFactory. The path-based entry point searches the directory
 * tree for a file whose name contains that name and uses the first match. Subclasses supply the
 * actual format through decodeMasterFile(short, File) and decodeComponentFile. Both
 * include-components entry points share the same flow: decode the master, link each component back
 * to it, then decode the component from the master's folder path.
 */
package com.nordano.afc.parameter.codec;

import com.nordano.afc.parameter.config.IParameterConfig;
import com.nordano.afc.parameter.exception.ParameterFileNotFoundException;
import com.nordano.afc.parameter.factory.MasterControlDataFactory;
import com.nordano.afc.parameter.model.ComponentControlData;
import com.nordano.afc.parameter.model.MasterControlData;
import com.nordano.afc.parameter.model.ParameterEntity;
import com.nordano.commons.codec.xdr.IDecodeListener;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public abstract class AbstractParameterDecoder implements IParameterFileDecoder {
	
	private static final Log logger = LogFactory.getLog(AbstractParameterDecoder.class);

	/**
	 * 解码出来说明的监听器
	 */
	protected IDecodeListener decodeListener;

	/**
	 * 解析主控文件以及组件文件
	 * @param ptype
	 * @param path 文件所在的目录路径
	 * @return 返回解析结果
	 * @throws ParameterFileNotFoundException 没有找到主控文件或主控文件解析结果为空
	 * @see com.nordano.afc.parameter.codec.IParameterFileDecoder#decodeMasterFileAndIncludeComponents(short, java.lang.String)
	 */
	public MasterControlData decodeMasterFileAndIncludeComponents(short ptype,
			String path) throws ParameterFileNotFoundException {
		
		String controlFileNameTag = null;
		IParameterConfig config = MasterControlDataFactory.getMasterNameProvider();
		// Without a configured master file, the component file name becomes the search tag, so a
		// component file is decoded as the control file.
		if(config.hasMasterFile())
		{
			controlFileNameTag = config.getMasterFileName(ptype);
		}
		else
		{
			controlFileNameTag = config.getComponentFileName(ptype);
		}
		
		// A type with no configured name fails here, before the file system is searched.
		if(controlFileNameTag == null)
		{
			throw new ParameterFileNotFoundException(
					"在路径中找不到类型为：" + ptype + "的主控文件名没有配置，请检查配置");
		}

		// Matching is by substring, so any file under the path whose name contains the tag counts,
		// at any depth.
		List<File> controlFiles = this.getControlFiles(path,
				controlFileNameTag);

		if (controlFiles == null || controlFiles.size() == 0) {
			throw new ParameterFileNotFoundException(String.format(
					"在路径:%s中找不到类型为：%s的主控文件:%s", path, ptype,
					controlFileNameTag));
		}
		
		// Only the first match is decoded. Order follows File.listFiles, which the platform does
		// not sort, so with several matches the chosen one is not fixed.
		File file = controlFiles.get(0);

		MasterControlData master = this.decodeMasterFile(ptype, file);
		if (master == null) {
			throw new ParameterFileNotFoundException(String.format(
					"在路径:%s中解析类型为：%s的主控文件:%s，解析结果为空。", path, ptype,
					controlFileNameTag));
		}

		List<ComponentControlData> comps = master.getComponentList();

		// A master with no components is returned as decoded, with no component decoding.
		if (comps == null || comps.size() == 0) {
			logger.debug("主控文件没有相对应的组件文件：" + master);
			return master;
		}

		//透传组件文件配置
		for (ComponentControlData comp : comps) {
			// The back-reference is set only when missing, so a component already linked to a
			// master keeps that link.
			if (comp.getMasterContralData() == null) {
				comp.setMasterContralData(master);
			}
			// Component files are resolved against the master's folder path, not the searched
			// path.
			ParameterEntity detail = this.decodeComponentFile(comp, master
					.getFolderPath(), comp.getFileName());
			// A component that yields no entity is logged and skipped; it keeps whatever entity it
			// had, and the rest are still decoded.
			if (detail == null) {
				logger.warn("ComponentControlData"+comp+"没有相应的参数实体");
				continue;
			}
			//设置相应的组件参数文件
			comp.setParameterEntity(detail);
		}

		return master;
	}

	/**
	 * 解析指定的主控文件以及组件文件
	 */
	public MasterControlData decodeMasterFileAndIncludeComponents(short ptype,
			File file) throws ParameterFileNotFoundException {
		
		// This overload always uses the master file name, whatever hasMasterFile reports.
		String controlFileNameTag = MasterControlDataFactory.getMasterNameProvider()
				.getMasterFileName(ptype);

		if(controlFileNameTag == null)
		{
			throw new ParameterFileNotFoundException(
					"在路径中找不到类型为：" + ptype + "的主控文件名没有配置，请检查配置");
		}
		
		// The parent directory is used only in error messages.
		String path = file != null ? file.getParent() : null;

		// Null and directories are rejected here; whether the file exists is left to
		// decodeMasterFile.
		if (file == null || file.isDirectory()) {
			throw new ParameterFileNotFoundException(String.format(
					"在路径:%s中找不到类型为：%s的主控文件:%s", path, ptype,
					controlFileNameTag));
		}

		MasterControlData master = this.decodeMasterFile(ptype, file);
		if (master == null) {
			throw new ParameterFileNotFoundException(String.format(
					"在路径:%s中解析类型为：%s的主控文件:%s，解析结果为空。", path, ptype,
					controlFileNameTag));
		}

		List<ComponentControlData> comps = master.getComponentList();

		if (comps == null || comps.size() == 0) {
			logger.debug("主控文件没有相对应的组件文件：" + master);
			return master;
		}

		//透传组件文件配置
		for (ComponentControlData comp : comps) {
			if (comp.getMasterContralData() == null) {
				comp.setMasterContralData(master);
			}
			ParameterEntity detail = this.decodeComponentFile(comp, master
					.getFolderPath(), comp.getFileName());
			if (detail == null) {
				logger.warn("ComponentControlData"+comp+"没有相应的参数实体");
				continue;
			}
			//设置相应的组件参数文件
			comp.setParameterEntity(detail);
		}
		

		return master;
	}

	/**
	 * @see com.nordano.afc.parameter.codec.IParameterFileDecoder#decodeMasterFile(short,
	 *      java.lang.String)
	 */
	public MasterControlData decodeMasterFile(short ptype, String path)
			throws ParameterFileNotFoundException {
		String controlFileNameTag = MasterControlDataFactory.getMasterNameProvider()
				.getMasterFileName(ptype);
		// Unlike the search, this looks only directly inside path and needs the exact configured
		// name.
		File file = new File(path, controlFileNameTag);
		if (!file.exists()) {
			throw new ParameterFileNotFoundException("文件夹中找不到主控文件："
					+ controlFileNameTag);
		}

		return this.decodeMasterFile(ptype, file);
	}

	/**
	 * 递归查询此目录下所有文件名匹配控制文件名标签的文件
	 * 
	 * @param filePath
	 * @param controlFileNameTag
	 * @return
	 */
	public List<File> getControlFiles(String filePath,
			String controlFileNameTag) {

		List<File> controlFiles = new ArrayList<File>();

		// A null tag gives an empty list, which callers treat as not found.
		if (controlFileNameTag == null) {
			return controlFiles;
		}

		File basicFile = new File(filePath);
		//如果此文件不存在，则直接返回
		if (!basicFile.exists()) {
			return controlFiles;
		}

		//如果为文件夹，则递归查找符合名字匹配的文件
		if (basicFile.isDirectory()) {
			// For example, path /a containing /a/b/x_master.dat with tag "master" recurses into
			// /a/b and returns that one file.
			File[] files = basicFile.listFiles();
			for (File file : files) {
				controlFiles.addAll(getControlFiles(file.getAbsolutePath(),
						controlFileNameTag));
			}
		} else {
			//如果是文件的话，则判断此文件名是否包含控制名标签
			if (basicFile.getName().contains(controlFileNameTag)) {

				controlFiles.add(basicFile);
			} else {
				//如果不包含标签，则直接返回
				return controlFiles;
			}
		}
		return controlFiles;
	}

	/**
	 * @return the decodeListener
	 */
	public IDecodeListener getDecodeListener() {
		return decodeListener;
	}

	/**
	 * @param decodeListener
	 *            the decodeListener to set
	 */
	public void setDecodeListener(IDecodeListener decodeListener) {
		this.decodeListener = decodeListener;
	}
}
