package com.nordano.afc.bom.core.config.loader;

import com.nordano.afc.bom.core.config.EODConfig;

/** 
* @Description: EOD配置信息加载接口 
*/
public interface IEodConfigLoader {

	/**
	* @Description: 获取EOD配置信息 
	* @return EODConfig
	 */
	public EODConfig getEodConfig();
}
