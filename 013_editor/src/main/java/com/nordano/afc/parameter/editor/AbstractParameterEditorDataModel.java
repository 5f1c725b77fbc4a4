/*
 * Builds the parameter tree lazily. loadFirstLayout turns each ParameterLevel from
 * loadCategoryTypes into a top-level node through the renderer. loadChildren then branches on the
 * parent node's value. A level node gets one child per master type, and each of those gets one
 * folder per status from loadStatusByLevel. A status folder gets one version node per
 * MasterControlData from loadVersionsByStatus. Subclasses supply the categories, statuses,
 * versions and toolbar, and the renderer creates every node.
 */
package com.nordano.afc.parameter.editor;

import com.nordano.afc.parameter.config.IParameterConfig;
import com.nordano.afc.parameter.define.ParameterLevel;
import com.nordano.afc.parameter.define.ParameterStatus;
import com.nordano.afc.parameter.editor.renderer.AbstractParameterRenderer;
import com.nordano.afc.parameter.entity.EditorCompositeConfig;
import com.nordano.afc.parameter.factory.MasterControlDataFactory;
import com.nordano.afc.parameter.model.ComponentControlData;
import com.nordano.afc.parameter.model.MasterControlData;
import com.nordano.afc.parameter.model.ParameterEntity;
import com.nordano.commons.editorframework.Action;
import com.nordano.commons.editorframework.ActionTreeNode;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * 参数编辑器初始化类的抽象类。
 */
public abstract class AbstractParameterEditorDataModel implements
		IParameterEditorDataModel {
	private Log logger = LogFactory.getLog(AbstractParameterEditorDataModel.class);
	/**当前绘制工具对象*/
	protected AbstractParameterRenderer render;
	/**默认加载的版本类型*/
	protected List<ParameterStatus> defaultLoadVer = new ArrayList<ParameterStatus>();
	
	/**
	 * Every node-creating method calls render, so it must be non-null before loadFirstLayout or
	 * loadChildren runs.
	 */
	public AbstractParameterEditorDataModel(AbstractParameterRenderer render) {
		this.render = render;
		// Only folders whose status is one of these three get versions loaded in loadChildren;
		// folders for other statuses stay empty.
		defaultLoadVer.add(ParameterStatus.CURRENTVERSION);
		defaultLoadVer.add(ParameterStatus.FUTUREVERSION);
		defaultLoadVer.add(ParameterStatus.DRAFTVERSION);
	}

	/**
	 * 给子类用于获取参数分类的接口。
	 * 
	 * @return 某一类参数种类的集合。
	 */
	public abstract ParameterLevel[] loadCategoryTypes();

	/**
	 * 根据参数类型获得当前某参数所拥有的参数状态类型。
	 * 
	 * @param parameterType 参数类型。
	 * @return 该参数所拥有的版本类型集合。
	 */
	public abstract ParameterStatus[] loadStatusByLevel(int parameterType);
	
	/**
	 * 获得工具栏。
	 *  
	 * @see IParameterEditorDataModel#getToolBars()
	 * @return 工具对象。
	 */
	public abstract List<Action> getToolBars();
	
	/**
	 * 根据参数类型与版本类型获得当前条件下的列表。
	 * 
	 * @param parameterType 参数类型。
	 * @param parameterStatus 参数状态类型。
	 * @return 某一类参数的版本列表。
	 */
	public abstract List<MasterControlData> loadVersionsByStatus(int parameterType,
			ParameterStatus parameterStatus);
	
	/**
	 * @see IParameterEditorDataModel#loadFirstLayout()
	 */
	public ActionTreeNode[] loadFirstLayout(){
		ParameterLevel[] levels = loadCategoryTypes();
		ActionTreeNode[] nodes = new ActionTreeNode[levels.length];
		for(int i = 0; i < nodes.length; i++){
			ParameterLevel level = levels[i];
			ActionTreeNode node = render.createCategoryType(level);
			// The value drives the instanceof branch in loadChildren, while the data key is how
			// loadChildren reads the level back and copies it onto version nodes.
			node.setData("parameter_levle", level);
			node.setValue(level);
			nodes[i] = node;
		}
		return nodes;
	}
	
	/**
	 * @see IParameterEditorDataModel#loadChildren(ActionTreeNode)
	 */
	public List<ActionTreeNode> loadChildren(ActionTreeNode parent) {
		//调用参数编辑器配置文件适配器。
        IParameterConfig config = MasterControlDataFactory.getMasterNameProvider();
		List<ActionTreeNode> list = new ArrayList<ActionTreeNode>();
		Object value = parent.getValue();
		ParameterLevel level = (ParameterLevel) parent.getData("parameter_levle");
		if(value instanceof ParameterLevel){
            // Clearing first means a repeated call rebuilds the master nodes instead of adding
            // duplicates.
            parent.getSubNodes().clear();
            Map<String,EditorCompositeConfig> editorConfigMap=config.getParamEditorConfigMap();
	        List<Integer> masterTypes=config.getMasterTypsByLevel(level);
			// If the config returns null or no master types, this falls through to return an empty
			// list.
			if(masterTypes != null && masterTypes.size() > 0){
				// Sorts the config's list in place, so master nodes appear in ascending type
				// order, e.g. types 3,1,2 become nodes 1,2,3.
				Collections.sort(masterTypes);
				Iterator<Integer> itr = masterTypes.iterator();
				while(itr.hasNext()){
					Integer masterType = itr.next();
                    String masterClassName=config.getMasterClassName(masterType);
                    EditorCompositeConfig editorConfig=editorConfigMap.get(masterClassName);
                    //判断界面是否隐藏
                    if(editorConfig!=null&&!editorConfig.isVisible())continue;
					ActionTreeNode masterNode = render.createMasterCategoryType(parent, masterType);
					list.add(masterNode);
					/** 根布下属的目录 */
					createCategoryFolder(masterType,level, masterNode);
				}
				return list;
			}
		}else if(value instanceof ParameterStatus && defaultLoadVer.contains(value)){
			// The status branch needs the folder to carry a non-null Integer under
			// "parameter_type", because it is unboxed into loadVersionsByStatus's int parameter.
			Integer ptype = (Integer)parent.getData("parameter_type");
			List<MasterControlData> loadVersionsByFolder = loadVersionsByStatus(
					ptype, (ParameterStatus) value);
            // Clearing after loading replaces old version nodes; a null or empty result leaves the
            // folder with no sub-nodes and returns an empty list.
            parent.getSubNodes().clear();
			if (loadVersionsByFolder != null && loadVersionsByFolder.size() > 0) {
				for (MasterControlData masterControlData : loadVersionsByFolder) {
					ActionTreeNode createVersion = render.createVersion(parent,
							masterControlData);
					createVersion.setData("parameter_levle", level);
					list.add(createVersion);
				}
				return list;
			}
		}
		return list;
	}

	private ActionTreeNode createSubNode(ParameterEntity entity) {
		ComponentControlData comp = new ComponentControlData();
        //类型转换
        comp.setEodComponentType((short)(int)entity.getID());
        comp.setParameterEntity(entity);
		ActionTreeNode node = render.createComponent(comp);
		node.setName(entity.getEntityName());
        node.isLeaf = false;
		return node;
	}

	private void createCategoryFolder(int masterType,ParameterLevel level,ActionTreeNode node) {
		// One folder per status, added in the order the subclass returns them.
		ParameterStatus[] statuses = loadStatusByLevel(masterType);
		for(ParameterStatus status : statuses){
			ActionTreeNode subNode = render.createCategoryFolderType(level, masterType, status);
			node.addSubNode(subNode);
		}
	}
	
}
