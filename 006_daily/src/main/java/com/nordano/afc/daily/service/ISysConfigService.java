/*
 * Declares reading and writing of system configuration values, each addressed by a string key.
 */
package com.nordano.afc.daily.service;

import com.nordano.commons.application.IService;

/**
 *类功能描述：系统配置
 *
 */
public interface ISysConfigService extends IService {
	String getConfigByKey(String configKey);
	
	void updateConfigByKey(String configKey,String configValue);
}
