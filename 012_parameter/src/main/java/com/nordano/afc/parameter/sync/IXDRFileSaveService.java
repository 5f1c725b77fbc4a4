package com.nordano.afc.parameter.sync;

import com.nordano.afc.parameter.define.CompareResultEntity;
import com.nordano.afc.parameter.model.EodParameter;
import com.nordano.afc.parameter.sync.path.ISyncPath;
import com.nordano.commons.exception.ApplicationException;

/**
 * 参数同步中保存XDR、参数资源文件服务。
 * @ClassName: IXDRFileSaveService
 */
public interface IXDRFileSaveService {
	/**
	 * 通知同步前事物的开始
	 * @param targetPath 目标路径
	 */
	public boolean startTrans(ISyncPath targetPath);
	
	/**
	 * 保存参数（主控）xml文件，xdr以及资源文件
	 * @param compareResultEntities 	对比结果
	 * @param eodParameter XDR CompareResult EODParameter
	 * @param sourcePath 源路径
	 * @param targetPath 目标路径
	 */
	public boolean save(CompareResultEntity[] compareResultEntities, EodParameter eodParameter, ISyncPath sourcePath, ISyncPath targetPath) throws ApplicationException;
	
	/**
	 * 回滚事物
	 * @param eodParameter
	 * @param targetPath 目标路径
	 */
	public void rollback(EodParameter eodParameter, ISyncPath targetPath);
}
