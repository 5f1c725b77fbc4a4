package com.nordano.afc.parameter.comparator;

import com.nordano.afc.parameter.define.CompareResultEntity;
import com.nordano.afc.parameter.define.ParameterSyncType;
import com.nordano.afc.parameter.model.EodParameter;

/**
 * Compares a database EOD parameter with an imported one and returns a two-element result, current
 * version first.
 */
public interface IEODParameterComparator {
	/**
	 * 对比EOD参数对象
	 * 
	 * @param dbEodParameter
	 *            数据库中的EOD参数
	 * @param tempEodParameter
	 *            导入的临时EOD参数
	 * @param syncType
	 *            同步类型
	 * @return CompareResultEntity[] 返回导入参数的结果
	 */
	public CompareResultEntity[] compare(EodParameter dbEodParameter,
			EodParameter tempEodParameter, ParameterSyncType syncType);
}
