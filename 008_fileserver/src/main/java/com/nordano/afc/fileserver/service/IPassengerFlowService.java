/*
 * Declares passenger-flow processing: it folds a list of transactions into flow statistics and
 * checks, for a date, whether station or section flow data exists, initialising it when it does
 * not.
 */
package com.nordano.afc.fileserver.service;

import com.nordano.afc.topology.MetroStation;
import com.nordano.commons.application.IService;
import com.nordano.commons.fileserver.Result;

import java.util.Date;
import java.util.List;

/**
 * 业务处理服务接口
 *
 */
public interface IPassengerFlowService extends IService {
    /**
     * 计算客流信息
     *
     * @param transactions
     */
    Result calculateAndUpdate(List transactions);

    /**
     * Returns a success flag after checking, for the date and the given stations, that station
     * flow data is present, initialising it where needed.
     */
    public boolean checkPassengerFlow(Date date, List<MetroStation> stations);

    /**
     * 检查断面客流数据是否需要初始化
     * @param date
     * @param sectionIds
     * @return
     */
    public boolean checkSectionPassengerFlow(Date date, List<Long> sectionIds);
}
