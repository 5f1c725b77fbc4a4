/*
 * Declares a service that saves any number of entity objects in one call, reports the outcome as a
 * Result, and exposes which DataSourceType it works against.
 */
package com.nordano.afc.fileserver.service;

import com.nordano.afc.fileserver.DataSourceType;
import com.nordano.commons.application.IService;
import com.nordano.commons.fileserver.Result;

public interface ICommonDataService extends IService {

    /**
     * 保存
     * @param entities
     */
    Result saveEntity(Object ... entities);

    /**
     * 获取数据源类型
     * @return
     */
    DataSourceType getDataSourceType();
}
