package com.nordano.afc.parameter.editor;

import com.nordano.afc.parameter.editor.action.ActionResult;
import com.nordano.afc.parameter.exception.ParameterFileNotFoundException;
import com.nordano.afc.parameter.model.ComponentControlData;
import com.nordano.afc.parameter.model.MasterControlData;
import com.nordano.commons.editorframework.ActionTreeNode;

import java.io.File;
import java.util.Date;
import java.util.List;

/**
 * 参数编辑器的配置服务。
 */
public interface IParameterEditorService {
	/**
	 * 根据某一参数类型创建草稿版本。
	 * 
	 * @param parameterType
	 */
	ActionResult<MasterControlData> createDraftVersion(short parameterType) throws Exception ;
	
	/**
	 * 复制一个新的草稿版本。
	 * 
	 * @param version
	 * @return
	 */
	ActionResult<MasterControlData> copyVersion(MasterControlData version) throws Exception ;
	
	/**
	 * 导入版本。
	 * 
	 * 导入情况下，一定是没有版本选择，所以可以不用参数组件。
	 * 
	 * @param parameterType
	 * @param file
	 * @return
	 * @throws ParameterFileNotFoundException
	 */
	public ActionResult<List<MasterControlData>> improtVersion(short parameterType, File [] file) throws ParameterFileNotFoundException;
	
	/**
	 * 导出自定义版本。
	 * @param version
	 * @return
	 * @throws Exception
	 */
	public ActionResult<Boolean> exportVersion(MasterControlData version, File file) throws Exception ;
	
	/**
	 * 将Excel文件中的数据导入到指定节点。
	 * 
	 * @param node
	 * @param filePath
	 * @return
	 */
	public int importExcelData(ActionTreeNode node, String filePath);
	
	/**
	 * 参数保存
	 */
	ActionResult<Boolean> saveModuleVersion(MasterControlData version, List<ComponentControlData> components) throws Exception ;

	/**
	 * Removes the given version.
	 */
	ActionResult<Boolean> remove(MasterControlData version) throws Exception ;

	/**
	 * Switches the version to take effect at the given time and returns the resulting version.
	 */
	ActionResult<MasterControlData> versionSwitch(MasterControlData version, Date effectTime) throws Exception ;

	/**
	 * 根据主参数版本号与管理的组件类型返回所有当前主参数下所有组件的额外信息
	 * @param parameterType
	 * @param masterVctrlObjid
	 * @return
	 */
	List<MasterControlData> getParameterVctrlComponent(short parameterType, short masterVctrlObjid);


}
