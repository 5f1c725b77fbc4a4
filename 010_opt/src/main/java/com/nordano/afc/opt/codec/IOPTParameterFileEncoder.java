/*
 * Contract for writing a master control file from one or more master records, and a component file
 * from one component and its parameter entity, both under a given file path.
 */
package com.nordano.afc.opt.codec;

import com.nordano.afc.parameter.model.ComponentControlData;
import com.nordano.afc.parameter.model.MasterControlData;
import com.nordano.afc.parameter.model.ParameterEntity;

import java.io.File;

public interface IOPTParameterFileEncoder {

	public File encodeMasterFile(String filePath,
			MasterControlData... masterEntityArray) throws Exception ;

	public File encodeComponentFile(
			ComponentControlData componentEntity,
			ParameterEntity parameterEntity, String filePath)
			throws Exception;

}
