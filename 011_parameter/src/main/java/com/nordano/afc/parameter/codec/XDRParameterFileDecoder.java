/*
 * Reads master and component files in XDR. A master file holds, in this order: its type, version
 * number, effective date and creation date, then a component count and, for each component, its
 * type, version number and file name. The fields are read strictly in that order, so the encoder
 * must write the same order. A component file is a single struct decoded as the class configured
 * for its type.
 */
package com.nordano.afc.parameter.codec;

import com.nordano.afc.parameter.exception.ParameterFileNotFoundException;
import com.nordano.afc.parameter.factory.MasterControlDataFactory;
import com.nordano.afc.parameter.model.ComponentControlData;
import com.nordano.afc.parameter.model.MasterControlData;
import com.nordano.afc.parameter.model.ParameterEntity;
import com.nordano.afc.parameter.util.ParameterUtil;
import com.nordano.commons.codec.xdr.XdrDecoder;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * XDR参数文件解码器: reads the files that XDRParameterFileEncoder writes.
 */
public class XDRParameterFileDecoder extends AbstractParameterDecoder {

	/**
	 * The master comes back with the file's folder as folder path and its name as parameter name;
	 * a file of another type than ptype is refused.
	 */
	public MasterControlData decodeMasterFile(short ptype, File masterFile) throws ParameterFileNotFoundException {
		try (InputStream in = new BufferedInputStream(new FileInputStream(masterFile))) {
			XdrDecoder xdr = new XdrDecoder(in);
			// The type is the first field and is checked before anything else is read, so a wrong
			// file fails without a master being built.
			int type = xdr.decodeInt();
			if (type != ptype) {
				throw new ParameterFileNotFoundException(String.format("主控文件%s的类型为%d，不是%d", masterFile, type, ptype));
			}
			MasterControlData master = new MasterControlData();
			master.setFileType(ptype);
			master.setVersionNumber(xdr.decodeHyper());
			master.setEffectiveDateTime(decodeDate(xdr));
			master.setCreationTime(decodeDate(xdr));
			master.setParamName(masterFile.getName());
			master.setFolderPath(masterFile.getAbsoluteFile().getParent());
			List<ComponentControlData> comps = new ArrayList<ComponentControlData>();
			for (int count = xdr.decodeInt(); count > 0; count--) {
				ComponentControlData comp = new ComponentControlData();
				// The type is read as an int and narrowed to short, so a value above 32767 wraps:
				// 40000 becomes -25536.
				comp.setEodComponentType((short) xdr.decodeInt());
				comp.setVersionNumber(xdr.decodeHyper());
				comp.setFileName(xdr.decodeString());
				// Each component points back to the master it was read with.
				comp.setMasterContralData(master);
				comps.add(comp);
			}
			master.setComponentList(comps);
			return master;
		} catch (IOException e) {
			throw new ParameterFileNotFoundException(e);
		}
	}

	/** The entity of the class configured for the component's type, its version the component's. */
	public ParameterEntity decodeComponentFile(ComponentControlData comp, String filePath, String fileName)
			throws ParameterFileNotFoundException {
		String className = MasterControlDataFactory.getMasterNameProvider().getComponentClassName(comp.getEodComponentType());
		try (InputStream in = new BufferedInputStream(new FileInputStream(new File(filePath, fileName)))) {
			// The configured class is loaded by name. A bad name surfaces as
			// ParameterFileNotFoundException, like a read error, because every exception is caught
			// below.
			ParameterEntity entity = (ParameterEntity) new XdrDecoder(in).decodeObject(Class.forName(className));
			ParameterUtil.setParameterSubVersionNumber(entity, comp.getVersionNumber());
			return entity;
		} catch (Exception e) {
			throw new ParameterFileNotFoundException(e);
		}
	}

	private static Date decodeDate(XdrDecoder xdr) throws IOException {
		// A date is a flag followed by milliseconds. A false flag means null, and no milliseconds
		// follow it.
		return xdr.decodeBoolean() ? new Date(xdr.decodeHyper()) : null;
	}
}
