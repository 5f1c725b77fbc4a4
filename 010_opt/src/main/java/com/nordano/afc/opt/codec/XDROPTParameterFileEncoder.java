/*
 * Writes operation-parameter files in the layout the matching decoder reads back. Master files are
 * handed to the general XDR encoder. A component file is written here as a count followed by that
 * many entry structs. Count and entries must stay in step, because the decoder trusts the count to
 * know how many structs to read.
 */
package com.nordano.afc.opt.codec;

import com.nordano.afc.opt.model.OperationParameterEnity;
import com.nordano.afc.parameter.codec.XDRParameterFileEncoder;
import com.nordano.afc.parameter.factory.MasterControlDataFactory;
import com.nordano.afc.parameter.model.ComponentControlData;
import com.nordano.afc.parameter.model.MasterControlData;
import com.nordano.afc.parameter.model.ParameterEntity;
import com.nordano.commons.codec.xdr.XdrEncoder;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.List;

/**
 * XDR运营参数文件编码器: each master's file as XDRParameterFileEncoder writes it, and a component's
 * file: the count of its entries, then each entry as an XDR struct (XDROPTParameterFileDecoder).
 */
public class XDROPTParameterFileEncoder extends AbstractOPTParameterFileEncoder {

	/**
	 * Writes every master file; this class only decides which of the written files to return.
	 */
	private final XDRParameterFileEncoder masterEncoder = new XDRParameterFileEncoder();

	/** The file of each master given; the first one is returned. */
	public File encodeMasterFile(String filePath, MasterControlData... masterEntityArray) throws Exception {
		File first = null;
		for (MasterControlData master : masterEntityArray) {
			if (null != master) {
				File file = masterEncoder.encodeMasterFile(master, filePath);
				// Null masters are skipped. With no masters given, or only nulls, the method
				// returns null.
				first = null == first ? file : first;
			}
		}
		return first;
	}

	public File encodeComponentFile(ComponentControlData componentEntity, ParameterEntity parameterEntity,
			String filePath) throws Exception {
		String name = componentEntity.getFileName();
		// The component's own file name is used when it has one. Only when that name is null does
		// the name provider's name for the component type apply.
		File file = new File(filePath, null != name ? name
				: MasterControlDataFactory.getMasterNameProvider().getComponentFileName(componentEntity.getEodComponentType()));
		List<? extends ParameterEntity> entries = ((OperationParameterEnity) parameterEntity).getOptDetailList();
		// Closing the stream at the end of this block flushes the buffer, so the file is complete
		// only once the block has exited.
		try (OutputStream out = new BufferedOutputStream(new FileOutputStream(file))) {
			XdrEncoder xdr = new XdrEncoder(out);
			// A null entry list is written as count 0. The file still decodes, to an entity with
			// no entries.
			xdr.encodeInt(null == entries ? 0 : entries.size());
			for (int i = 0; null != entries && i < entries.size(); i++) {
				xdr.encodeObject(entries.get(i));
			}
		}
		return file;
	}
}
