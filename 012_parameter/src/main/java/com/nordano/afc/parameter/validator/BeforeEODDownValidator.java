package com.nordano.afc.parameter.validator;

import com.nordano.afc.parameter.model.EodParameter;
import com.nordano.afc.parameter.sync.path.ISyncPath;

import java.util.Map;

/**
 * EOD下载前检查器
 * 主控数据下载前的验证工作
 */
public abstract class BeforeEODDownValidator extends EODDownValidator{
	/**
	 * validate 各个主控参数下载前的验证器接口 
	 * @param source 主控目录虚拟树 
	 * @param target 全路径版本目录的虚拟树，已经在其中加入了当前目录下的文件
	 * @param costomEodParameter 验证器中的值保留，传递给下一个验证器
	 * @param transmitValues map用于EOD验证后，传递给同步器参数下载参数
	 */
	public abstract boolean validate(ISyncPath source,	ISyncPath target, EodParameter costomEodParameter, Map<String,Object> transmitValues);
}
