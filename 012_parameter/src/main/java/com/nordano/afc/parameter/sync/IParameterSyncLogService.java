package com.nordano.afc.parameter.sync;

import com.nordano.afc.parameter.define.CompareResultEntity;
import com.nordano.afc.parameter.define.ParameterSyncExecuteResult;
import com.nordano.commons.application.IService;

/**
 * 参数同步日志记录服务
 * @ClassName: IParameterSyncLogService
 *
 */
public interface IParameterSyncLogService extends IService {
	/**
	 * 保存参数同步成功后的日志对比数据
	 * @param compareResults 对比结果集
	 * @param syncResult 同步结果
	 */
	public void doLog(CompareResultEntity[] compareResults, ParameterSyncExecuteResult syncResult);
}
