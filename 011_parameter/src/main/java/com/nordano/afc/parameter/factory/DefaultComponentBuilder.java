/*
 * Builds the list of component records for a master parameter. It resolves an IParameterConfig
 * from the application, or falls back to AFCDefaultParameterConfig, and asks it which component
 * types belong to the master's file type. For each type it instantiates the configured entity
 * class by reflection, filling nested user-defined fields and array slots. Each resulting
 * component is linked to the master, shares the master's record id, and takes its entity name and
 * version from the newly created entity.
 */
package com.nordano.afc.parameter.factory;

import com.nordano.afc.parameter.config.AFCDefaultParameterConfig;
import com.nordano.afc.parameter.config.IParameterConfig;
import com.nordano.afc.parameter.model.ComponentControlData;
import com.nordano.afc.parameter.model.MasterControlData;
import com.nordano.afc.parameter.model.ParameterEntity;
import com.nordano.commons.application.Application;
import com.nordano.commons.reflect.BeanUtil;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class DefaultComponentBuilder implements IComponentBuilder {
    private static final Log logger = LogFactory.getLog(DefaultComponentBuilder.class);
    /**
     * Reassigned at the start of every builderComponents call, so it reflects the latest lookup,
     * and concurrent calls on one instance share it.
     */
    IParameterConfig classNameProvider;

    public List<ComponentControlData> builderComponents(MasterControlData master) throws Exception {
        // 获取参数配置，找不到时使用默认配置
        IParameterConfig _classNameProvider = Application.getClassBean(IParameterConfig.class);
        if (_classNameProvider != null) {
            classNameProvider = _classNameProvider;
            logger.debug(String.format("找到参数配置：%s",classNameProvider));
        } else {
            classNameProvider = new AFCDefaultParameterConfig();
            logger.debug(String.format("找不到参数配置，使用默认的ACC参数配置：%s",classNameProvider));
        }
        List<ComponentControlData> componentList = new ArrayList<ComponentControlData>();
        // 通过主参数的信息，获取对应的组件数据
        List<Integer> componentTypes = classNameProvider.getComponentTypsByMaster(master.getFileType().shortValue());
        // A null or empty type list is logged as an error and yields an empty list, so a call that
        // does not throw always returns a non-null list.
        if (componentTypes != null && !componentTypes.isEmpty()) {
            for (Integer componentType : componentTypes) {
                ComponentControlData comp = new ComponentControlData();
                comp.setMasterContralData(master);

                // The record id is copied from the master so each component's key of type plus
                // record id refers to the same master; if the entity instantiation that follows
                // throws, the whole build is aborted.
                comp.setRecordId(master.getRecordId());

                // 组件的实体的类全名称
                ParameterEntity paramEntity = newInstanceObject(classNameProvider.getComponentClassName(componentType));
                // 组件的名称
                comp.setFileName(classNameProvider.getComponentFileName(componentType));
                // 组件的实体名称
                comp.setEntityName(paramEntity.getEntityName());
                // 组件的版本号
                comp.setVersionNumber(paramEntity.getVersionNumber());
                // 组件的类型
                comp.setEodComponentType(componentType.shortValue());
                // 组件实体对象，管理组件的实体信息
                comp.setParameterEntity(paramEntity);
                componentList.add(comp);
            }
            return componentList;
        } else {
            logger.error("组件类型与组件类名没有对应关系，请检查配置文件");
        }
        return componentList;
    }

    /**
     * 创建一个组件对应的实体对象
     */
    public static ParameterEntity newInstanceObject(String className) throws InstantiationException,
            IllegalAccessException, ClassNotFoundException {
        @SuppressWarnings("rawtypes")
        Class type = Class.forName(className);
        // The class named by the configuration must be a ParameterEntity or this cast fails;
        // class-loading and instantiation errors propagate to the caller of builderComponents.
        return (ParameterEntity) newInstanceObject(null, null, type);
    }

    /**
     * 递归创建对象实体
     */
    private static Object newInstanceObject(Object obj, Field subfield, @SuppressWarnings("rawtypes") Class type)
            throws InstantiationException, IllegalAccessException {
        // Stays null for any type that is not user-defined, not a List and not an array, and the
        // caller then leaves that field as the no-arg constructor set it.
        Object result = null;
        if (BeanUtil.isUserDefinedClass(type)) {
            // Needs an accessible no-arg constructor; each field declared on this class, but not
            // inherited ones, is filled recursively, passing the new object as owner so the list
            // and array branches can read its current field value.
            result = type.newInstance();
            Field[] fields = type.getDeclaredFields();
            for (Field field : fields) {
                Object fieldValue = newInstanceObject(result, field, field.getType());
                if (null != fieldValue) {
                    BeanUtil.setValue(result, field, fieldValue);
                }
            }
        } else if (List.class.isAssignableFrom(type)) {
            // Lists are not created here: the value the owner's field already holds, such as one
            // from a field initializer, is returned and set back unchanged.
            result = BeanUtil.getValue(obj, subfield);
        } else if (type.isArray()) {
            // Arrays also come from the owner's field, so their length is fixed by its
            // initializer; each slot is replaced with a new instance, recursing for user-defined
            // element classes and using the element class's no-arg constructor otherwise.
            result = BeanUtil.getValue(obj, subfield);
            Object[] arrayObj = (Object[]) result;
            for (int i = 0; i < arrayObj.length; i++) {
                Class componentType = arrayObj.getClass().getComponentType();
                if (BeanUtil.isUserDefinedClass(componentType)) {
                    arrayObj[i] = newInstanceObject(null, null, componentType);
                } else {
                    arrayObj[i] = componentType.newInstance();
                }
            }
        }
        return result;
    }
}
