/*
 * Contract for judging an imported temporary master record against the local and database copies,
 * returning the verdict together with the given status.
 */
package com.nordano.afc.opt.comparator;

import com.nordano.afc.parameter.define.CompareResultEntity;
import com.nordano.afc.parameter.define.ParameterStatus;
import com.nordano.afc.parameter.model.MasterControlData;

public interface OPTParameterComparator {
	public CompareResultEntity compare(
			MasterControlData localEntity,
			MasterControlData databaseEntity,
			MasterControlData tempEntity,
			ParameterStatus status
			);
}
