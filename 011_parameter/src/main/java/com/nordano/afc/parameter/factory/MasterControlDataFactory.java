/*
 * Creates MasterControlData objects in three ways: as a blank draft whose components come from an
 * IComponentBuilder, as a copy of an existing master with cloned component entities, or by
 * decoding a file. The parameter config and the file decoder are looked up once from the
 * application when the class loads and are held in static fields. MasterControlData.setFileType
 * reads the same config through getMasterNameProvider to set the parameter level, so the lookup
 * must have succeeded for levels to be derived.
 */
package com.nordano.afc.parameter.factory;

import com.nordano.afc.parameter.codec.IParameterFileDecoder;
import com.nordano.afc.parameter.config.IParameterConfig;
import com.nordano.afc.parameter.define.ParameterStatus;
import com.nordano.afc.parameter.model.ComponentControlData;
import com.nordano.afc.parameter.model.MasterControlData;
import com.nordano.afc.parameter.model.ParameterEntity;
import com.nordano.commons.application.Application;
import com.nordano.commons.application.exception.ServiceException;
import com.nordano.commons.reflect.BeanUtil;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class MasterControlDataFactory {
	private static final Log logger = LogFactory.getLog(MasterControlDataFactory.class);

    // 组件的生成器
    static IComponentBuilder componentBuilder = new DefaultComponentBuilder();

    /**
     * Null if the lookup at class load failed; the create and copy methods dereference it, so they
     * rely on that lookup having succeeded.
     */
    static IParameterConfig eodMasterNameProvider;

    static IParameterFileDecoder parameterFileDecoder;
    static{
        // Each lookup has its own try block, so a failure in one still lets the other be set;
        // failures are only logged.
        try {
            eodMasterNameProvider = Application.getClassBean(IParameterConfig.class);
        } catch (ServiceException e) {
            logger.error("IParameterConfig 初始化失败",e);
        }

        try {
            parameterFileDecoder  = Application.getClassBean(IParameterFileDecoder.class);
        } catch (ServiceException e) {
        	logger.error("IParameterFileDecoder 初始化失败",e);
        }
    }

    public static IParameterConfig getMasterNameProvider() {
        return eodMasterNameProvider;
    }

    public static IParameterFileDecoder getParameterFileDecoder() {
        return parameterFileDecoder;
    }


    /**
     * 创建全新的主参数
     */
    public static MasterControlData createParameterControllerByNewInstance(short fileType) {

        // A new master starts at version 0 in draft status with the current time, and setFileType
        // also derives its parameter level from the config.
        MasterControlData master = new MasterControlData();
        master.setVersionNumber(0);
        master.setFileType(fileType);
        master.setCreationTime(new Date());
        master.setStatusType(ParameterStatus.DRAFTVERSION.getStatus());

        // 参数的名称
        master.setParamName(getMasterNameProvider().getMasterFileName(fileType));

        // 子参数列表
        List<ComponentControlData> componentList = new ArrayList<ComponentControlData>();
        List<ComponentControlData> parameterEntitys = null;
        try {
            parameterEntitys = componentBuilder.builderComponents(master);
        } catch (Exception e) {
        	logger.error("组件创建失败",e);
            // When the builder throws, the master is returned without a component list being set,
            // so its getComponentList returns null.
            return master;
        }
        for (ComponentControlData parameterEntity : parameterEntitys) {

            // 检查组件是否符合要求
            Short type = parameterEntity.getEodComponentType();
            // Components without a type cannot form their composite key and are left out of the
            // master's list.
            if (null == type) {
            	logger.debug(parameterEntity.getClass().getName()+"组件列表中没有对应的type");
                continue;
            }
            componentList.add(parameterEntity);
        }
        master.setComponentList(componentList);

        return master;
    }

    /**
     * 创建Master参数副本
     */
    public static MasterControlData copyMasterControlData(MasterControlData oldMaster){
        // The copy keeps the old version number, effective time, status, folder path and enabled
        // flag, but gets a new creation time and a new record id.
        MasterControlData master = new MasterControlData();
        IParameterConfig parameterConfig =  getMasterNameProvider();

        Short fileType = oldMaster.getFileType();

        master.setVersionNumber(oldMaster.getVersionNumber());
        master.setFileType(fileType);
        master.setCreationTime(new Date());
        master.setEffectiveDateTime(oldMaster.getEffectiveDateTime());
        master.setStatusType(oldMaster.getStatusType());

        // 参数的名称
        master.setParamName(parameterConfig.getMasterFileName(fileType.shortValue()));
        master.setFolderPath(oldMaster.getFolderPath());
        master.setEnabled(oldMaster.getEnabled());

        // The new record id is the current time in milliseconds, and every copied component takes
        // that same id so it keys to this copy rather than to the old master.
        master.setRecordId(System.currentTimeMillis());
        List<ComponentControlData> newList = new ArrayList<ComponentControlData>();
        // Requires the old master's component list and every component type to be non-null; file
        // names are re-read from the config rather than copied.
        for (ComponentControlData compData : oldMaster.getComponentList()) {
            Short ctype = compData.getEodComponentType();
            // 复制组件数据
            ComponentControlData newcompData = new ComponentControlData();
            newcompData.setEntityName(compData.getEntityName());
            newcompData.setEodComponentType(ctype);
            newcompData.setFileName(parameterConfig.getComponentFileName(ctype.shortValue()));
            newcompData.setVersionNumber(compData.getVersionNumber());
            try {
                // If cloning throws, the error is logged and the copied component keeps a null
                // entity, so its getEntityName falls back to the name copied above.
                newcompData.setParameterEntity((ParameterEntity)BeanUtil.cloneObject(compData.getParameterEntity()));
            } catch (InstantiationException e) {
                logger.error("拷贝参数实体失败", e);
            } catch (IllegalAccessException e) {
            	logger.error("拷贝参数实体失败", e);
            }
            newcompData.setRecordId(master.getRecordId());
            newcompData.setMasterContralData(master);
            newList.add(newcompData);
        }
        master.setComponentList(newList);
        return master;
    }

    /**
     * 重新加载已配置的参数
     */
    public static MasterControlData createParameterControllerByFile(short ptype, String filePath) throws Exception {
        // Delegates to the decoder found at class load; anything it throws reaches the caller.
        MasterControlData masterControlData = parameterFileDecoder.decodeMasterFileAndIncludeComponents(ptype,filePath);
        return masterControlData;

    }
}
