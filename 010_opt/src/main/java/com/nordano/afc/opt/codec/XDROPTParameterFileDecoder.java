/*
 * Reads one operation-parameter component file back into an entity. The name provider gives the
 * entity class for the component's type. The file's leading count says how many entries follow,
 * and each entry is decoded as the entity's detail class and added to the entity. Reading stops
 * after that count, so the count and the entries must have been written together.
 */
package com.nordano.afc.opt.codec;

import com.nordano.afc.opt.model.OperationParameterEnity;
import com.nordano.afc.parameter.codec.XDRParameterFileDecoder;
import com.nordano.afc.parameter.exception.ParameterFileNotFoundException;
import com.nordano.afc.parameter.factory.MasterControlDataFactory;
import com.nordano.afc.parameter.model.ComponentControlData;
import com.nordano.afc.parameter.model.ParameterEntity;
import com.nordano.afc.parameter.util.ParameterUtil;
import com.nordano.commons.codec.xdr.XdrDecoder;
import com.nordano.commons.reflect.ClassUtil;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * XDR运营参数文件解码器: reads the files that XDROPTParameterFileEncoder writes; a component comes
 * back as the entity configured for its type, holding the entries (of the entity's detail class).
 */
public class XDROPTParameterFileDecoder extends XDRParameterFileDecoder {

	public ParameterEntity decodeComponentFile(ComponentControlData comp, String filePath, String fileName)
			throws ParameterFileNotFoundException {
		// The configured class name must name an OperationParameterEnity subclass, or this cast
		// fails before the file is even opened.
		OperationParameterEnity entity = (OperationParameterEnity) ClassUtil.getClassInstance(MasterControlDataFactory
				.getMasterNameProvider().getComponentClassName(comp.getEodComponentType()));
		entity.setComponentType(comp.getEodComponentType());
		try (InputStream in = new BufferedInputStream(new FileInputStream(new File(filePath, fileName)))) {
			XdrDecoder xdr = new XdrDecoder(in);
			// A count of 0 or less adds no entries and leaves an empty entity.
			for (int count = xdr.decodeInt(); count > 0; count--) {
				entity.addOptDetail((ParameterEntity) xdr.decodeObject(entity.getParameterEntityClass()));
			}
		} catch (IOException e) {
			// A missing file and a file that ends before the counted entries are read both come
			// out as ParameterFileNotFoundException.
			throw new ParameterFileNotFoundException(e);
		}
		// The component's version is stamped after all entries are read, so every entry is in
		// place when the sub-version numbers are set.
		ParameterUtil.setParameterSubVersionNumber(entity, comp.getVersionNumber());
		return entity;
	}
}
