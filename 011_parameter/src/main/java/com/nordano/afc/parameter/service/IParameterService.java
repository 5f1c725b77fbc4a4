/*
 * Declares the parameter service contract. It covers saving draft and test-switched master-control
 * data, storing compare results one at a time or in bulk, and deleting and loading parameter data
 * by version number and file type. It also covers allocating next version numbers, reading EOD
 * parameters, paged and counted component queries, and writing inquiry, issue and switch logs.
 * Only signatures are declared here, so all behaviour comes from the implementing class.
 */
package com.nordano.afc.parameter.service;

import com.nordano.afc.parameter.define.CompareResultEntity;
import com.nordano.afc.parameter.define.ParameterStatus;
import com.nordano.afc.parameter.define.SaveEntityResult;
import com.nordano.afc.parameter.entity.TapEodVersionInquiry;
import com.nordano.afc.parameter.entity.TapParamIssueLog;
import com.nordano.afc.parameter.entity.TapVersionSwitchLog;
import com.nordano.afc.parameter.model.EodParameter;
import com.nordano.afc.parameter.model.MasterControlData;
import com.nordano.afc.parameter.model.ParameterEntity;
import com.nordano.commons.application.IService;
import com.nordano.commons.collection.PageHolder;
import com.nordano.commons.op.OPException;

import java.util.Date;
import java.util.List;

public interface IParameterService extends IService {

    MasterControlData saveDraftParameterController(MasterControlData controller);

    SaveEntityResult simpleSaveParamEntity(MasterControlData controller);

    void updateDraftParameterChangedEntity(MasterControlData controller, List<Short> changedEntityTypes);

    SaveEntityResult saveParameterResultEntity(CompareResultEntity param);
    
    ParameterEntity getEodComponentFileParameterObject(String fileName, long versionNumber);

    /**
     * Varargs bulk form of saveParameterResultEntity that returns its results as an array.
     */
    SaveEntityResult[] saveParameterResultEntities(CompareResultEntity...params);

    /**
     * Declares the checked OPException, so callers must catch it or propagate failures of the
     * delete.
     */
    void deleteParameterEntitysByVerNumber(long versionNumber, Short fileType) throws OPException;

    MasterControlData getVersionControlByNumberFileType(long versionNumber, Short fileType);

    MasterControlData getParameterControllerFromDB(long verNumber, Short fileTypeId, String userCode);


    MasterControlData testSwitchParameter(MasterControlData controller);

    long getNextComponentVerByComponentType(Short fileTypeId, Short componentTypeCode, boolean isYYFlag);

    long getNextMasterControlVer(Short fileType, boolean isYYFlag);

    List<MasterControlData> getParameterVctrlComponent(short lineId, short fileType);
    
    EodParameter getEODParameter(short lineId);
    
    EodParameter getEODParameterOnlyMaster(short lineId);
    
    
    /**
     * Overload of the list query that takes filters plus pageIndex and pageSize, and returns a
     * PageHolder instead of a plain list.
     */
    public PageHolder<MasterControlData> getParameterVctrlComponent(Long componentVersion, Short fileTypeId, Short[] componentTypeIds,
                                                     Date issuedStartTime, Date issuedEndTime, int pageIndex, int pageSize);
    
   
    
    TapEodVersionInquiry getTapEodVersionInquiry(short lineId, int deviceType, long versionNumber);

    boolean saveOrUpdateEodVersionInquiry(TapEodVersionInquiry eodVersionInquiry);

    void saveParameterOperationLog(TapParamIssueLog tapParamIssueLog);
    
    /**
     * Reports the outcome as a boolean rather than through a declared checked exception.
     */
    boolean saveTpqVersionSwitchLog(List<TapVersionSwitchLog> logs);

    boolean updateMasterControlDataStatusType(Long versionNumber, Long statusType);
    
    /**
     * Takes the same line and file type arguments as the list form of getParameterVctrlComponent.
     */
    int getParameterVctrlComponentCount(short lineId,short fileType);

    List<MasterControlData> getMasterControlData(Short fileTypeId, ParameterStatus issueChanel);

    /**
     * Same as getMasterControlData, with an extra effective date argument.
     */
    List<MasterControlData> getMasterControlDataEffective(Short fileTypeId, ParameterStatus issueChanel, Date effective);

}
