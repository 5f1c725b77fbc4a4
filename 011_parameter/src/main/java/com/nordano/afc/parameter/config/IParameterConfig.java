/*
 * Declares the lookups a parameter configuration offers. These map type numbers to levels, names,
 * class and file names and editor settings, give the local, versioned and temp folders for a type,
 * and build EOD file names from a type and a version.
 */
package com.nordano.afc.parameter.config;

import com.nordano.afc.parameter.define.ParameterLevel;
import com.nordano.afc.parameter.entity.EditorCompositeConfig;

import java.util.List;
import java.util.Map;

/**
 * 参数文件的配置信息类接口
 */
public interface IParameterConfig {

	/**
	 * 是否有主控文件
	 */
	boolean hasMasterFile();
	
	/**
	 * 获取主控级别参数配置
	 */
	List<Integer> getMasterTypsByLevel(ParameterLevel level);

	/**
	 * 通过参数类型获取参数级别，如果给的类型很不靠谱，则返回null。
	 */
	ParameterLevel getParameterLevelByType(int type);

	/**
	 * 根据参数类型号获取该类参数的名字
	 */
	String getMasterName(int masterType);
	
	/**
	 * 通过主控类型获取主控文件名称
	 */
	String getMasterFileName(int type);

	/**
	 * 通过主控类型获取主控类名
	 */
	String getMasterClassName(int type);
	
	/**
	 * Maps a file name back to the master type whose configured file name it contains, or null
	 * when none matches.
	 */
	Integer getMasterTypeByFileName(String fileName);
	
	/**
	 * 主控类型是否拥有参数组件
	 *
	 * @param masterType 主控类型号
	 */
	boolean hasMaster(int masterType);
	
    /**
     * 	获取主控文件类型到文件名称的Map表。
     */
    Map<Integer, String> getMasterFileNameMap();
	
	/**
	 * 获取主控类型对应的参数组件列表。
	 */
	List<Integer> getComponentTypsByMaster(int masterType);
	
	/**
	 * 通过参数类型获取参数类名
	 */
	String getComponentClassName(int type);

	/**
	 * 参数组件类型到参数类名的Map表。
	 */
	Map<Short, String> getComponentClassNames();

	/**
	 * 某一级别的参数组件类型到参数类名的Map表。
	 */
	Map<Short, String> getComponentClassNames(ParameterLevel level);
	
	/**
	 * Reverse of getComponentClassName; null when the class is not configured as a component.
	 */
	Integer getComponentTypeByClassName(String className);
	
	/**
	 * 获取参数名称
	 */
	String getParameterName(int type);
	
	/**
	 * 获取参数组件文件名
	 */
	String getComponentFileName(int type);
	
	/**
	 * 参数类名与参数编辑器配置的映射关系。
	 */
	Map<String, EditorCompositeConfig> getParamEditorConfigMap();
	
	/**
	 * 通过参数类目查询特定主控文件对应的本地文件夹。
	 */
	String getLocalPath(int type);
	
	/**
	 * 通过参数类目和版本号查询特定主控文件对应的本地文件夹。
	 */
	String getLocalPathByVersionNum(int paramType,Long versionNum);
	
	/**
	 * 通过参数类目查询特定主控文件对应的临时文件夹。
	 */
	String getTempPath(int type);
	
	/**
	 * 通过文件类型和文件版本号获得该文件的名称
	 */
	String getEodFileName(int fileTypeId,long fileVer);

	/**
	 * 获取运营参数组件细节表的类名
	 * @param compType 组件类型号
	 */
	String getOPTdetialClass(int compType);
	
}
