/*
 * Writes a master control file and then each of its component files into the same directory, with
 * each file's format left to subclasses. The combined method encodes the master first and then the
 * components in list order.
 */
package com.nordano.afc.parameter.codec;

import com.nordano.afc.parameter.model.ComponentControlData;
import com.nordano.afc.parameter.model.MasterControlData;
import com.nordano.afc.parameter.model.ParameterEntity;
import com.nordano.commons.exception.ApplicationException;

import java.io.File;
import java.util.List;

public abstract class AbstractParameterFileEncoder implements IParameterFileEncoder {

	/* (non-Javadoc)
	 * @see com.nordano.afc.parameter.codec.IParameterFileEncoder#encodeMasterFile(com.nordano.afc.parameter.model.MasterControlData, java.lang.String)
	 */
	public abstract File encodeMasterFile(MasterControlData master, String filePath) throws Exception;
	
	/* (non-Javadoc)
	 * @see com.nordano.afc.parameter.codec.IParameterFileEncoder#encodeComponentFile(com.nordano.afc.parameter.model.ComponentControlData, com.nordano.afc.parameter.model.ParameterEntity, java.lang.String)
	 */
	public abstract File encodeComponentFile(ComponentControlData component, ParameterEntity parameterEntity, String filePath) throws Exception;
	
	/* (non-Javadoc)
	 * @see com.nordano.afc.parameter.codec.IParameterFileEncoder#encodeMasterFileAndIncludeComponents(com.nordano.afc.parameter.model.MasterControlData, java.lang.String)
	 */
	public File encodeMasterFileAndIncludeComponents(MasterControlData master, String filePath) throws Exception {
		File file = this.encodeMasterFile(master, filePath);
		
		// A null result counts as failure, and it is reported before any component is written.
		if(file == null)
		{
			throw new ApplicationException("主控文件编码错误：" + master);
		}
		
		List<ComponentControlData> comps = master.getComponentList();
		for (ComponentControlData componentControlData : comps) {
			
			ParameterEntity parameterEntity = componentControlData.getParameterEntity();
			// The first component without an entity aborts with an exception; files already
			// written by earlier calls stay on disk.
			if(parameterEntity == null)
			{
				throw new ApplicationException("组件文件明细为空，无法进行组件编码：" + componentControlData);
			}
			
			// Each component file's return value is ignored; only the master file is returned.
			this.encodeComponentFile(componentControlData, parameterEntity, filePath);
		}
		
		return file;
	}
}
