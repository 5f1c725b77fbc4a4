/*
 * Reads and writes rows of the TSY_CONFIG table through the inherited commonDAO, using
 * parameterized SQL keyed on CONFIG_KEY. Both methods log a data-access OPException and rethrow it
 * as an ApplicationException.
 */
package com.nordano.afc.daily.service;

import com.nordano.commons.exception.ApplicationException;
import com.nordano.commons.op.OPException;
import com.nordano.commons.service.Service;

import java.util.List;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 *类功能描述：系统配置
 *
 */
public class SysConfigService extends Service implements ISysConfigService {
    protected Log logger = LogFactory.getLog(this.getClass());

	public String getConfigByKey(String configKey){
		// Stays empty when the query returns a null or empty list, so an unknown key yields ""
		// rather than null.
		String configValue = "";
		List<String> sysConfig = null;
		String sql = "select CONFIG_VALUE from TSY_CONFIG where CONFIG_KEY =?";
		
		try {
			sysConfig = commonDAO.execSqlQuery(sql, new Object[]{configKey});
		} catch (OPException e) {
			logger.error("获取配置异常", e);
			throw new ApplicationException("获取配置异常", e);
		}
		
		// Only the first row is used if several rows share the key.
		if(sysConfig != null && !sysConfig.isEmpty()){
			configValue = sysConfig.get(0);
		}
		
		return configValue;
	}
	
	public void updateConfigByKey(String configKey,String configValue){
		
		String sql = "UPDATE TSY_CONFIG SET CONFIG_VALUE =? WHERE CONFIG_KEY = ?";
		
		try {
			// Parameters follow placeholder order, value first and then key. An UPDATE on an
			// absent key changes no row and does not insert one.
			commonDAO.execSqlUpdate(sql, new Object[]{configValue,configKey});
		} catch (OPException e) {
			logger.error("更新配置异常", e);
			throw new ApplicationException("更新配置异常", e);
		}
	}
	
	
}
