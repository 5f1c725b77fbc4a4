/*
 * Writes parameter control data as XDR files. encodeMasterFile writes the master header, then a
 * directory with one entry per component, and encodeComponentFile writes a single component's
 * parameter entity. Both methods resolve file names through the config that
 * MasterControlDataFactory provides, and both use fileName, so the name written into the master
 * directory is the same name the component file is created under. Each file goes through a
 * buffered stream that try-with-resources closes, which flushes it before the File is returned.
 */
package com.nordano.afc.parameter.codec;

import com.nordano.afc.parameter.config.IParameterConfig;
import com.nordano.afc.parameter.factory.MasterControlDataFactory;
import com.nordano.afc.parameter.model.ComponentControlData;
import com.nordano.afc.parameter.model.MasterControlData;
import com.nordano.afc.parameter.model.ParameterEntity;
import com.nordano.commons.codec.xdr.XdrEncoder;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.Collections;
import java.util.Date;
import java.util.List;

/**
 * XDR参数文件编码器. The master file: int fileType, hyper versionNumber, optional hyper
 * effectiveDateTime and creationTime (millis), then the components (count; each int type, hyper
 * versionNumber, string fileName). A component file: its parameter entity as an XDR struct.
 */
public class XDRParameterFileEncoder extends AbstractParameterFileEncoder {

	public File encodeMasterFile(MasterControlData master, String filePath) throws Exception {
		IParameterConfig config = MasterControlDataFactory.getMasterNameProvider();
		// A null component list is written as a count of 0, so a reader still finds the count
		// field and an empty directory.
		List<ComponentControlData> comps = master.getComponentList() == null
				? Collections.<ComponentControlData>emptyList() : master.getComponentList();
		File file = new File(filePath, config.getMasterFileName(master.getFileType()));
		try (OutputStream out = open(file)) {
			XdrEncoder xdr = new XdrEncoder(out);
			xdr.encodeInt(master.getFileType());
			xdr.encodeHyper(master.getVersionNumber());
			// encodeDate writes a presence flag and then the millis only when a date is given, so
			// the two dates take a variable number of bytes: a null creation time costs one
			// boolean false and no hyper.
			encodeDate(xdr, master.getEffectiveDateTime());
			encodeDate(xdr, master.getCreationTime());
			xdr.encodeInt(comps.size());
			for (ComponentControlData comp : comps) {
				xdr.encodeInt(comp.getEodComponentType());
				xdr.encodeHyper(comp.getVersionNumber());
				// The name comes from fileName, the same call encodeComponentFile uses to create
				// the file, so a directory entry and its component file cannot disagree on the
				// name.
				xdr.encodeString(fileName(config, comp));
			}
		}
		return file;
	}

	public File encodeComponentFile(ComponentControlData component, ParameterEntity parameterEntity, String filePath)
			throws Exception {
		File file = new File(filePath, fileName(MasterControlDataFactory.getMasterNameProvider(), component));
		try (OutputStream out = open(file)) {
			new XdrEncoder(out).encodeObject(parameterEntity);
		}
		return file;
	}

	/** The component's own file name, else the one configured for its type. */
	private static String fileName(IParameterConfig config, ComponentControlData comp) {
		return comp.getFileName() != null ? comp.getFileName() : config.getComponentFileName(comp.getEodComponentType());
	}

	private static OutputStream open(File file) throws IOException {
		// mkdirs creates any missing folders and returns false when they already exist; the result
		// is ignored, and FileOutputStream throws if the folder still cannot be written.
		file.getParentFile().mkdirs();
		return new BufferedOutputStream(new FileOutputStream(file));
	}

	private static void encodeDate(XdrEncoder xdr, Date date) throws IOException {
		xdr.encodeBoolean(date != null);
		if (date != null) {
			xdr.encodeHyper(date.getTime());
		}
	}
}
