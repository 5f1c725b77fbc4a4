/*
 * Loads the parameter configuration from classpath resource bundles once, in the constructor, into
 * lookup maps keyed by master type, component type or class name, and then answers lookups and
 * builds folder paths from them. Masters are read first, then components, operation components and
 * editor settings. Last, every master gets a component list and a has-components flag, which needs
 * the master and component steps already done. An entry that fails to parse is logged and skipped,
 * so lookups for it return null. Folder paths combine the line and station from AFCApplication
 * with the EOD folders of a folder service that is fetched lazily.
 */
package com.nordano.afc.parameter.config;

import com.nordano.afc.application.AFCApplication;
import com.nordano.afc.dic.AFCFTPFileType;
import com.nordano.afc.manager.IServerFolderService;
import com.nordano.afc.parameter.define.ParameterLevel;
import com.nordano.afc.parameter.entity.EditorCompositeConfig;
import com.nordano.afc.parameter.model.ParameterEntity;
import com.nordano.commons.application.exception.ServiceException;
import com.nordano.commons.reflect.ClassUtil;

import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.ResourceBundle;
import java.util.TreeMap;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * 参数文件的配置信息类。
 * 使用默认的配置文件初始化。
 */
public class AFCDefaultParameterConfig implements IParameterConfig {
	private Log log = LogFactory.getLog(AFCDefaultParameterConfig.class);
	/**
	 * 参数主控文件对应的配置文件名称。
	 */
	public static final String masterFileName = "entity-versions-master";
	
	/**
	 * 参数组件文件对应的配置文件名称。
	 */
	public static final String componentFileName = "entity-versions-component";
	
	/**
	 * 参数编辑器配置文件对应的配置文件名称。
	 */
	public static final String editorFileName = "entity-editor-config";
	
	/**
	 * 具有主控文件的标识。
	 * 如果为true，临时文件夹指定的是主控文件父文件夹，否则指定到参数类型号子文件夹。
	 */
	protected boolean hasMasterFile;

	/**
	 * 参数级别与主控类型的映射关系。
	 * key为参数级别，value为主控类型列表
	 */
	private Map<Integer, List<Integer>> masterTypesByLevel = new HashMap<Integer, List<Integer>>();
	
	/**
	 * 与主控文件类型对应的文件名称
	 */
    private Map<Integer, String> masterFileNameByType = new HashMap<Integer, String>();

    /**
     * 主控类型列表
     */
    private List<Integer> masterTypeList = new ArrayList<Integer>();

    /**
     * 与主控文件类型对应的类名
     */
    private Map<Integer, String> masterClassNameByType = new HashMap<Integer, String>();

    /**
     * 与主控文件类型对应的主控名称
     */
    private Map<Integer, String> masterNameByType = new HashMap<Integer, String>();

    /**
     * 标记参数主控类型拥有参数组件的Map，key为类型号，value为是否拥有参数组件的布尔值。
     */
    private Map<Integer, Boolean> masterFlagByType = new HashMap<Integer, Boolean>();
    
    /**
     * 主控类型拥有的参数组件类型列表。
     */
	private Map<Integer, List<Integer>> componentTypesByMaster = new HashMap<Integer, List<Integer>>();
	
	/**
	 * 参数组件的参数组件文件与组件类型的映射。
	 */
    private Map<Integer, String> componentFileNameByType = new HashMap<Integer, String>();
    
    /**
     * 参数组件的参数实体类与组件类型的映射
     */
    private Map<Integer, String> componentClassNameByType = new HashMap<Integer, String>();
    
    /**
     * 组件类型与组件实体类的映射
     */
    private Map<String, Integer> componentTypeByClassName = new HashMap<String, Integer> ();

	/**
	 * 参数类型与参数级别的映射关系。
	 * key是参数类型号，value是参数级别，enum类型声明。
	 */
	private Map<Integer, ParameterLevel> paramLevelByType = new HashMap<Integer, ParameterLevel>();
	
	/**
	 * 参数编辑器配置映射。
	 * key是参数的类名，value是参数的编辑器组合对象和编辑器面板的类对象。
	 */
	private Map<String, EditorCompositeConfig> paramEditorConfigByClasName = new HashMap<String, EditorCompositeConfig>();

	
	/**
	 * 组件参数允许的用户权限类型位图。
	 * key是参数类型号，value是位图。
	 */
	private Map<Short, Long> compFileUserTypeBitMap = new HashMap<Short, Long>();
	
	/**
	 * 运营参数组件的类名与类型号的映射关系
	 */
	private Map<Short, String> optClassNames = new HashMap<Short, String>();
	
	/**
	 * 运营参数类名到组件类型的映射
	 */
	private Map<String, Short> optComponentTypes = new HashMap<String, Short>();
	
	/**
	 * 运营参数组件类型到组件文件名
	 */
	private Map<Short, String> optCompFileNames = new HashMap<Short, String>();

	/**
	 * 运营参数组件类型到组件细节类名
	 */
	private Map<Short, String> optComDetialClassName = new HashMap<Short, String>();
	
	/**
	 * 运营参数组件细节类名到组件类型
	 */
	private Map<String, Short> optComDetialType = new HashMap<String, Short>();

	/**
	 * The bundle names come from the class constants; hasMasterFile keeps its default of false, so
	 * getTempPath appends a per-type subfolder.
	 */
	public AFCDefaultParameterConfig() {
		initMasterFileName(masterFileName);
		initComponent(componentFileName);
		loadOPTComponet("entity-opt-component");
		initEditorConfig(editorFileName);
		// Must stay last: it walks masterTypeList and componentTypesByMaster, which the two
		// loaders above fill.
		initMasterFlag();
	}
	
	/**
	 * 分离文件构造函数。
	 * @param master 参数主控对应的配置文件名。
	 * @param component 参数组件对应的配置文件名。
	 * @param hasMaster 是否有主控，true有主控，false没有主控。
	 */
	public AFCDefaultParameterConfig(String master, String component, boolean hasMaster) {
		this.hasMasterFile = hasMaster;
		initMasterFileName(master);
		initComponent(component);
		loadOPTComponet("entity-opt-component");
		initEditorConfig(editorFileName);
		// Same order as the default constructor; only the master and component bundle names and
		// the hasMasterFile flag differ.
		initMasterFlag();
	}

	public List<Integer> getMasterTypsByLevel(ParameterLevel level) {
		// Returns null for a level with no configured master; otherwise it returns the list built
		// at load time itself, not a copy.
		return masterTypesByLevel.get(level.getType());
	}

	public ParameterLevel getParameterLevelByType(int type) {
		return paramLevelByType.get(type);
	}

	public String getMasterName(int masterType) {
		return masterNameByType.get(masterType);
	}

    /**
     * 主控类型是否拥有参数组件
     *
     * @param masterType 主控类型号
     */
    public boolean hasMaster(int masterType)
    {
        Boolean result = masterFlagByType.get(masterType);
        // A type that was never configured counts as having no components.
        return result == null ? false :  result;
    }
    
	public Map<String, EditorCompositeConfig> getParamEditorConfigMap() {
		return paramEditorConfigByClasName;
	}

	public Map<Integer, String> getMasterFileNameMap() {
		return masterFileNameByType;
	}

	public Map<Short, String> getComponentClassNames() {
		return getComponentClassNames(null);
	}

	/** The components of the masters of the level (all when it is null), in type order. */
	public Map<Short, String> getComponentClassNames(ParameterLevel level) {
		// A TreeMap, so the result iterates in ascending type order no matter what order the
		// masters are stored in.
		Map<Short, String> names = new TreeMap<Short, String>();
		for (Map.Entry<Integer, List<Integer>> master : componentTypesByMaster.entrySet()) {
			// The level is compared by identity with the master's level; a master whose level
			// could not be resolved is skipped when a level is given.
			if (null == level || level == paramLevelByType.get(master.getKey())) {
				for (Integer type : master.getValue()) {
					names.put(type.shortValue(), componentClassNameByType.get(type));
				}
			}
		}
		return names;
	}

	public String getMasterClassName(int masterType) {
		return masterClassNameByType.get(masterType);
	}

	public String getMasterFileName(int masterType) {
		return masterFileNameByType.get(masterType);
	}

	public List<Integer> getComponentTypsByMaster(int masterType) {
		return componentTypesByMaster.get(masterType);
	}

	public Integer getMasterTypeByFileName(String fileName) {
		Integer result = null;
		for (Integer masterType : this.masterTypeList) {
			// Every master is checked and a later match overwrites an earlier one, so the last
			// matching master in list order wins; the result is null if none matches.
			if (fileName.contains(getMasterFileName(masterType))) {
				result = masterType;
			}
		}
		return result;
	}

	public String getComponentClassName(int componentType) {
		return componentClassNameByType.get(componentType);
	}

	public Integer getComponentTypeByClassName(String className){
		return componentTypeByClassName.get(className);
	}
	
	/**
	 * Builds an instance of the configured class just to read its name. The cast fails if the
	 * class is not a ParameterEntity. A master with components of other types (010's operation
	 * parameters) has no class of its own: its name is the master's.
	 */
	public String getParameterName(int componentType) {
		if (null == getComponentClassName(componentType)) {
			// The fallback treats the component type as a master type, as copyMasterToComponent
			// does for masters that have no components.
			return getMasterName(componentType);
		}
		// A new instance is built on every call.
		ParameterEntity enity = (ParameterEntity)ClassUtil.getClassInstance(getComponentClassName(componentType));
		return enity.getEntityName();
	}

	public String getComponentFileName(int componentType) {
		return this.componentFileNameByType.get(componentType);
	}

	public Map<Short, Long> getCompFileUserTypeBitMap() {
		return compFileUserTypeBitMap;
	}

	public Map<String, Short> getOptComDetialType(){
		return this.optComDetialType;
	}
	
	public String getOPTdetialClass(int compType){
		return this.optComDetialClassName.get((short) compType);
	}
	
	public String getOptoptClassNames(int compType){
		return this.optClassNames.get((short) compType);
	}
	
	private void loadOPTComponet(String propertyfileName) {
		// getBundle sits outside the try, so a missing bundle throws MissingResourceException out
		// of the constructor.
		ResourceBundle resourceBundle = ResourceBundle.getBundle(propertyfileName);
		Enumeration<String> keys = resourceBundle.getKeys();
		while (keys.hasMoreElements()) {
			String key = keys.nextElement();
			try {
				String value = resourceBundle.getString(key);
				String[] vs = value.split(",");
				// 类型，文件名，类名
				Short type = Short.decode(vs[0]);
				String fileName = null;
				String className = null;

				// Missing trailing fields leave fileName or className null, and the nulls are
				// stored as is.
				if (vs.length>1){
					fileName = vs[1];
				}
				if (vs.length>2){
					className = vs[2];
				}
				optClassNames.put(type, key);
				optComponentTypes.put(key, type);
				optCompFileNames.put(type, fileName);
				optComDetialClassName.put(type, className);
				optComDetialType.put(className, type);
			} catch (NumberFormatException e) {
				log.error("读取配置文件中运营参数信息时，获取不到对应类名" + key + "的组件类型号。", e);
			}
		}
		log.debug("运营参数类名信息："+optClassNames);
		log.debug("运营参数类名信息："+optComponentTypes);
	}

	public boolean hasMasterFile() {
		return hasMasterFile;
	}

	public void setHasMasterFile(boolean hasMasterFile) {
		this.hasMasterFile = hasMasterFile;
	}

	
	IServerFolderService folderService;
	/**
	 * Looked up on first use and cached; if the lookup fails, the field stays null and the next
	 * call tries again.
	 */
	protected IServerFolderService getFolderService(){
		if(folderService==null)
			try {
				folderService = AFCApplication.getService(IServerFolderService.class);
			} catch (ServiceException e) {
				e.printStackTrace();
			}
		return folderService;
	}
	
	public String getLocalPath(int parameterType) {
		int stationId = AFCApplication.getStationId();
		short lineId = AFCApplication.getLineId();

		String localFilePath = getFolderService().getLocalFilePath(lineId, stationId, AFCFTPFileType.EOD);
		
		ParameterLevel level = getParameterLevelByType((short)parameterType);
		// Any level other than ACC, including null for an unknown type, gets the LC subfolder.
		if(level == ParameterLevel.ACC){
			localFilePath += "/ACC";
		}else{
			localFilePath += "/LC";
		}
		return localFilePath;
	}
	
	public String getLocalPathByVersionNum(int parameterType,Long versionNum){
		int stationId = AFCApplication.getStationId();
		short lineId = AFCApplication.getLineId();

		String localFilePath = getFolderService().getLocalFilePath(lineId, stationId, AFCFTPFileType.EOD);
		// Without a version the bare EOD folder is returned, with no level subfolder.
		if(versionNum==null){
			return localFilePath;
		}
		// For example, version 7 of an ACC-level type gives "<EOD folder>/7/ACC".
		localFilePath += "/"+versionNum;
		
		ParameterLevel level = getParameterLevelByType((short)parameterType);
		if(level == ParameterLevel.ACC){
			localFilePath += "/ACC";
		}else{
			localFilePath += "/LC";
		}
		return localFilePath;
	}

	public String getTempPath(int parameterType) {
		int stationId = AFCApplication.getStationId();
		short lineId = AFCApplication.getLineId();
		String tempPath = getFolderService().getTempFilePath(lineId, stationId, AFCFTPFileType.EOD);
		// With a master file the temp root is shared; otherwise each type gets its own folder, so
		// type 3 gives "<temp root>/3".
		if(this.hasMasterFile()) {
			return tempPath;
		}
		return tempPath +"/"+parameterType;
	}

	public String getEodFileName(int parameterType, long versionNumber) {
		// Configured file names are format patterns filled with the version number: a pattern
		// "P%05d" and version 42 give "P00042". The master pattern is tried before the component
		// pattern.
		String fileName = this.getMasterFileName(parameterType);
		if(null != fileName){
			return String.format(fileName, versionNumber);
		}
		fileName = this.getComponentFileName(parameterType);
		if(null != fileName){
			return String.format(fileName, versionNumber);
		}
		// An empty string, not null, when the type is configured as neither a master nor a
		// component.
		return "";
	}

	/**
	 * 初始化主控类型与主控名称、类名、文件名及参数级别的映射关系。
	 */
	private void initMasterFileName(String propetryName) {
		// As with the other loaders, a missing bundle is not caught here and aborts construction.
		ResourceBundle resourceBundle = ResourceBundle.getBundle(propetryName);
		Enumeration<String> keys = resourceBundle.getKeys();
		while (keys.hasMoreElements()) {
			String key = keys.nextElement();
			try {
				String value = resourceBundle.getString(key);
                // Reinterprets the string's ISO-8859-1 bytes as UTF-8. Non-ASCII names written as
                // raw UTF-8 in the properties file then come out as proper characters when the
                // bundle read them as Latin-1.
                value = new String(value.getBytes("ISO-8859-1"), "UTF-8");
				String[] vs = value.split(",");
				// 等级，名称，类名，文件名
				// 类型号
				int masterType = Integer.decode(key);
				// The value is "level,name,className,fileName" and the key is the master type; too
				// few fields throw ArrayIndexOutOfBoundsException, which the catch below logs.
				int paramLevel = Integer.decode(vs[0]);
                String masterName = vs[1];
                String masterClassName = vs[2];
				String masterFileName = vs[3];

                // Every field is parsed before any map is written, so a bad entry leaves no
                // partial state behind.
                masterTypeList.add(masterType);
                masterNameByType.put(masterType, masterName);
				masterFileNameByType.put(masterType, masterFileName);
				masterClassNameByType.put(masterType, masterClassName);
				paramLevelByType.put(masterType, ParameterLevel.getParameterLevel(paramLevel));
				// 根据级别获取主控类型列表
				List<Integer> paramTypes = this.masterTypesByLevel.get(paramLevel);
				if (null == paramTypes) {
					paramTypes = new ArrayList<Integer>();
					masterTypesByLevel.put(paramLevel, paramTypes);
				}
				paramTypes.add(masterType);

			} catch (Exception e) {
				log.error("读取主控文件的配置文件错误，获取不到对应类型为：" + key + "的主控文件名。", e);
			}
		}
	}

	/**
	 * 初始化组件类型与主控类型的映射关系和组件类型与类名、文件的映射关系。
	 */
	private void initComponent(String propetryName) {
		ResourceBundle resourceBundle = ResourceBundle.getBundle(propetryName);
		Enumeration<String> keys = resourceBundle.getKeys();
		while (keys.hasMoreElements()) {
			String key = keys.nextElement();
			try {
				String value = resourceBundle.getString(key);
                value = new String(value.getBytes("ISO-8859-1"), "UTF-8");
				String[] vs = value.split(",");
				// 主控类型，类名，文件名
				Integer componentType = Integer.decode(key);
				Integer masterType = Integer.decode(vs[0]);
				String className = vs[1];
				String fileName = vs[2];
				
				componentClassNameByType.put(componentType, className);
				// If two components name the same class, the one enumerated last wins the reverse
				// lookup.
				componentTypeByClassName.put(className, componentType);
				componentFileNameByType.put(componentType, fileName);
				
				// A list is made for any master type named here, even one missing from the master
				// bundle.
				List<Integer> componentTypes = componentTypesByMaster.get(masterType);
				if (null == componentTypes) {
					componentTypes = new ArrayList<Integer>();
					componentTypesByMaster.put(masterType, componentTypes);
				}
				componentTypes.add(componentType);
			} catch (Exception e) {
				log.error("读取配置文件中参数组件类名信息时，获取不到对应类名" + key + "的组件类型号。", e);
			}
		}
	}
	
	/**
	 * 初始化参数编辑器管理对象与参数类之间的映射关系。
	 */
	private void initEditorConfig(String propetryName) {
        try {
            // Unlike the other loaders, getBundle is inside the try, so a missing editor bundle is
            // only logged.
            ResourceBundle resourceBundle = ResourceBundle.getBundle(propetryName);
            Enumeration<String> keys = resourceBundle.getKeys();
            while (keys.hasMoreElements()) {
                String key = keys.nextElement();
                try {
                    String value = resourceBundle.getString(key);
                    String[] vs = value.split(",");
                    // 键为类名，值为可见性，编辑器容器类名
                    EditorCompositeConfig config = new EditorCompositeConfig();
                    // Stored before parsing, so a class whose settings fail to parse still maps to
                    // a config with default values.
                    paramEditorConfigByClasName.put(key, config);
                    if (null != vs && !"".equals(vs[0])) {
                        // Boolean.valueOf gives true only for "true", ignoring case; any other
                        // text gives false.
                        config.setVisible(Boolean.valueOf(vs[0]));
                    }
                    if (null != vs && vs.length >= 2 && null != vs[1] && !"".equals(vs[1])) {
                        // An unknown class name makes Class.forName throw; the inner catch logs it
                        // and the config keeps no editor class.
                        config.setEditorCompositeClass(Class.forName(vs[1]));
                    }
                } catch (Exception e) {
                    log.error("读取配置文件中参数编辑配置时，解析异常。", e);
                }
            }
        } catch (Exception e){
            log.error(propetryName+"不存在或解析异常。", e);
        }
	}

    /**
     * 初始化是否具备参数组件标记。
     */
    private void initMasterFlag() {
        // Only masters from the master bundle are visited; component lists for unknown masters are
        // left alone.
        for (Integer masterType : this.masterTypeList) {
            List<Integer> componentList = componentTypesByMaster.get(masterType);
            // Defaults to false, so the two non-component cases below need no write of their own.
            masterFlagByType.put(masterType, false);
            if (null == componentList) {
                componentList = new ArrayList<Integer>();
                // Every configured master ends up with a list, so getComponentTypsByMaster is
                // non-null for each one.
                componentTypesByMaster.put(masterType, componentList);
            }
            if (componentList.size() == 0) {
                this.copyMasterToComponent(masterType);
            } else if (componentList.size() == 1 && masterType.equals(componentList.get(0))) {
                continue;
            } else {
            	masterFlagByType.put(masterType, true);
            }
        }
    }

	/**
	 * 当主控类型没有任何参数组件时，将主控信息拷贝到组件信息中。
	 */
	private void copyMasterToComponent(Integer masterType) {
		// The master type becomes its own component type for class and file lookups. Its component
		// list stays empty and the reverse class map is not touched, so getComponentClassNames
		// does not list it.
		String className = this.masterClassNameByType.get(masterType);
		String fileName = this.masterFileNameByType.get(masterType);
		componentClassNameByType.put(masterType, className);
		componentFileNameByType.put(masterType, fileName);
	}

}
