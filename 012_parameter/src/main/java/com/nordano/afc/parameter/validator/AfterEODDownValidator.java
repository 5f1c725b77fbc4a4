package com.nordano.afc.parameter.validator;

import com.nordano.afc.parameter.define.ParameterFileType;
import com.nordano.afc.parameter.model.EodParameter;
import com.nordano.afc.parameter.sync.path.ISyncPath;

import java.io.File;

/**
 * 下载后验证器 
 * 主控文件下载完成后的 特殊验证处理 
 */
 public abstract class AfterEODDownValidator extends EODDownValidator {
	
	/**
	 * 主控文件下载完成后的特殊验证处理
	 * @param source 主控文件下载的本地源目录，例如：.../EOD/hangzhou/0001/master/1
	 * @param parameterFile 源目录下的文件类型，例如：sysParam.prv
	 * @param parameterFileType 参数文件类型，例如 SYS_PARAM(0x1000，4096，系统参数；如果是支持分段处理的文件后期值修改)
	 * @param costomEodParameter 验证器中的值保留，传递给下一个验证器
	 */
	public abstract boolean validate(ISyncPath source, File parameterFile, ParameterFileType parameterFileType, EodParameter costomEodParameter);
}
