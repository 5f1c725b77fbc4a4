/*
 * Encodes a master control file, then encodes one component file for each component listed under
 * each master record, all under the same file path. Subclasses supply the two encoding steps. The
 * template method fixes their order, so the master file exists before any component file is
 * written.
 */
package com.nordano.afc.opt.codec;

import com.nordano.afc.parameter.model.ComponentControlData;
import com.nordano.afc.parameter.model.MasterControlData;
import com.nordano.afc.parameter.model.ParameterEntity;
import com.nordano.commons.exception.ApplicationException;

import java.io.File;
import java.util.List;

public abstract class AbstractOPTParameterFileEncoder implements
		IOPTParameterFileEncoder {

	/**
	 * Returns the master file only, not the component files. A null master result, or a component
	 * with no parameter entity, aborts with ApplicationException. Component files encoded before
	 * that point stay written.
	 */
	public File encodeMasterFileAndIncludeComponents(String filePath,
			MasterControlData... masterEntityArray) throws Exception {
		File file = encodeMasterFile(filePath, masterEntityArray);
		if(file == null){
			throw new ApplicationException("主控文件编码错误："+masterEntityArray);
		}
		for(MasterControlData master:masterEntityArray){
			// Null entries in the varargs array are skipped rather than rejected.
			if(master != null){
				List<ComponentControlData> comps = master.getComponentList();
				for(ComponentControlData comp:comps){
					ParameterEntity parameterEntity = comp.getParameterEntity();
					if(parameterEntity == null){
						throw new ApplicationException("组件文件明细为空，无法进行组件编码："+comp);
					}
					encodeComponentFile(comp,parameterEntity,filePath);
				}
			}
		}		
		
		
		return file;
	}
	
	

	public abstract File encodeMasterFile(String filePath,
			MasterControlData... masterEntityArray) throws Exception;

	public abstract File encodeComponentFile(
			ComponentControlData componentEntity,
			ParameterEntity parameterEntity, String filePath)
			throws Exception;

}
