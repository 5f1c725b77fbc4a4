/*
 * Declares operations on TsySoftInfo records: paged and filtered listing, saving, lookup and
 * update, and saving compared info. It also covers sending a sync request built from a list of
 * objects, importing device software for a line and device type, and reading sync node info as raw
 * object rows.
 */
package com.nordano.afc.parameter.soft.service;

import com.nordano.afc.parameter.soft.entity.TsySoftInfo;
import com.nordano.commons.application.IService;

import java.util.Date;
import java.util.List;

public interface ISoftManagementService extends IService {

    List<TsySoftInfo> getSoftInfoList(Short[] lineIds, Integer[] stationIds, Long[] nodeIds, Date startTime,
                                      Date endTime, Integer statusType, int pageIndex, int pageSize);

    void saveSoftInfoObject(TsySoftInfo softInfo);

    TsySoftInfo getSoftInfo(final long recordId, int statusType);

    void updateSoftInfoObject(TsySoftInfo softInfo);

    void saveCompareSoftInfo(TsySoftInfo soft);

    String sendSoftSychronize(List<Object> objects);
    
    List<String> importDevSoftware(short lineId, short deviceType) throws Exception;
    
    List<Object[]> getSynNodeInfos(Integer nodeID);

}
