package com.nordano.afc.fileserver.service.impl;

import com.nordano.afc.fileserver.DataSourceType;

/**
 * 通用数据保存: CommonDataService on the database in Oracle mode.
 */
public class DefaultCommonDataService extends CommonDataService {

	/**
	 * Only chooses the data source type; all saving is CommonDataService's.
	 */
	public DataSourceType getDataSourceType() {
		return DataSourceType.ORACLE;
	}
}
