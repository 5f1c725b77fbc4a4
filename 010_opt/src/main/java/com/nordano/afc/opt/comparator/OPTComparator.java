/*
 * Decides whether an imported temporary master record is newer than both the local copy and the
 * database copy. It logs the three version numbers, writing 0 for any that is absent, and wraps
 * the verdict with the supplied status in a CompareResultEntity.
 */
package com.nordano.afc.opt.comparator;

import com.nordano.afc.parameter.define.CompareResultEntity;
import com.nordano.afc.parameter.define.ParameterCompareResult;
import com.nordano.afc.parameter.define.ParameterStatus;
import com.nordano.afc.parameter.model.MasterControlData;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class OPTComparator implements OPTParameterComparator {
	private static Log logger = LogFactory.getLog(OPTComparator.class);
	public OPTComparator() {
	}

	/**
	 * The file type comes from the local record, and falls back to the temporary one when the
	 * local record is null or has no type. Example: local 5, database 7, temp 6 gives LESSERTHAN
	 * because 7 >= 6, while temp 8 gives GREATERTHAN.
	 */
	public CompareResultEntity compare(
MasterControlData localEntity,
MasterControlData databaseEntity,
MasterControlData tempEntity,
ParameterStatus status) {

		ParameterCompareResult cr = null;
		Short type = null;
		if (localEntity != null) {
			type = localEntity.getFileType();
			logger.debug("当前文件版本："+localEntity.getVersionNumber());
		}else{
			logger.debug("当前文件版本："+0);			
		}

		if (type == null && tempEntity != null) {
			type = tempEntity.getFileType();
		}		

		if (databaseEntity == null) {
			logger.debug("数据库版本："+0);			
		} else {
			logger.debug("数据库版本："+databaseEntity.getVersionNumber());
		}
		if (tempEntity == null) {
			logger.debug("导入的临时版本："+0);
		} else {
			logger.debug("导入的临时版本："+tempEntity.getVersionNumber());
		}
		CompareResultEntity result = new CompareResultEntity(tempEntity, databaseEntity,
				type, status);
		// Checks run in order: no temp gives NOTEXIST, a missing local or database copy gives
		// GREATERTHAN, and otherwise the temp must exceed both versions.
		if (tempEntity == null) {
			cr = ParameterCompareResult.NOTEXIST;
		} else if (localEntity == null) {
			cr = ParameterCompareResult.GREATERTHAN;
		} else if (databaseEntity == null) {
			cr = ParameterCompareResult.GREATERTHAN;
		} else if (localEntity.getVersionNumber() >= tempEntity
				.getVersionNumber()) {
			cr = ParameterCompareResult.LESSERTHAN;
		} else if (databaseEntity.getVersionNumber() >= tempEntity
				.getVersionNumber()) {
			cr = ParameterCompareResult.LESSERTHAN;
		} else {
			cr = ParameterCompareResult.GREATERTHAN;
		}
		result.setResult(cr);
		return result;
	}

}
