package com.nordano.afc.parameter.sync;

import com.nordano.afc.parameter.define.ParameterSyncExecuteResult;
import com.nordano.afc.parameter.define.ParameterSyncType;
import com.nordano.afc.parameter.sync.path.ISyncPath;
import com.nordano.commons.application.IService;

/**
 * 参数同步服务
 * @ClassName: IParameterSynchronizer
 */
public interface IParameterSynchronizer extends IService {
	/**
	 * 同步（导入）参数
	 * @param type 参数类型
	 * @param syncType 操作类型
	 * @param srcPath 源路径
	 * @param destPath 目标路径
	 * @return 同步结果
	 */
	ParameterSyncExecuteResult sync(short type, ParameterSyncType syncType, ISyncPath srcPath, ISyncPath destPath);
}
