/*
 * Builds the ActionTreeNode tree of the parameter editor: level roots, master file type nodes,
 * status folders, version nodes and component leaves. Subclasses supply the display text through
 * the render methods and the action that runs on selection. This class sets the icons, leaf flags
 * and node values. createMasterCategoryType, createVersion and the private component builder
 * attach nodes to their parent. createCategoryType, createCategoryFolderType and createComponent
 * return unattached nodes for the caller to place.
 */
package com.nordano.afc.parameter.editor.renderer;

import com.nordano.afc.parameter.config.IParameterConfig;
import com.nordano.afc.parameter.define.ParameterLevel;
import com.nordano.afc.parameter.define.ParameterStatus;
import com.nordano.afc.parameter.factory.MasterControlDataFactory;
import com.nordano.afc.parameter.model.ComponentControlData;
import com.nordano.afc.parameter.model.MasterControlData;
import com.nordano.commons.editorframework.Action;
import com.nordano.commons.editorframework.ActionTreeNode;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public abstract class AbstractParameterRenderer {
    
    /**
     * getClass() is evaluated per instance, so the logger is named after the concrete subclass.
     */
    protected final Log logger = LogFactory.getLog(getClass());

    /**
     * These keys are what nodes store their level and parameter type under through setData;
     * readers must use the same constants.
     */
    public static final String PARAMETER_LEVLE = "parameter_levle";

    public static final String PARAMETER_MASTER = "parameter_master";
    
    public static final String PARAMETER_TYPE = "parameter_type";
    
    public abstract String renderCategoryType(ParameterLevel type);


    public abstract String renderComponent(ComponentControlData componentData);


    public abstract String renderCategoryFolderType(ParameterStatus ftype);


    public abstract String renderVersion(MasterControlData masterControl);
    
    public abstract Action createTreeNodeSelectAction(ActionTreeNode component, boolean editable, Object parameter);
    
    /**
     * 参数级别根节点
     */
    public ActionTreeNode createCategoryType(ParameterLevel level){
        String vname = renderCategoryType(level);
        ActionTreeNode node = new ActionTreeNode(vname);
        node.setExpendIcon("/com/nordano/commons/ui/shape/folder_open.png");
        node.setCloseIcon("/com/nordano/commons/ui/shape/folder_close.png");
        // The level is stored twice, as data under PARAMETER_LEVLE and as the node value.
        node.setData(PARAMETER_LEVLE, level);
        node.setValue(level);
        return node;
    }
    
    /**
     * 创建参数主文件类型节点，并挂到父节点下
     */
    public ActionTreeNode createMasterCategoryType(ActionTreeNode parentNode, int masterType) {
        // A placeholder MasterControlData holding only the file type and UNACTIVATED status, so
        // the type node has a value of the same class as version nodes.
        MasterControlData masterControl = new MasterControlData();
        masterControl.setFileType((short)masterType);
        masterControl.setStatusType(ParameterStatus.UNACTIVATED.getStatus());
        IParameterConfig config=MasterControlDataFactory.getMasterNameProvider();
        String masterName = config.getMasterName(masterType);
        ActionTreeNode component = new ActionTreeNode(masterName);
        component.setCloseIcon("/com/nordano/commons/ui/shape/component.png");
        // Marked non-leaf, unlike the version and component nodes built below.
        component.isLeaf=false;
        component.setValue(masterControl);
        
        // Links both ways: the child points to its parent and the parent lists the child.
        component.setParentNode(parentNode);
        parentNode.addSubNode(component);
        return component;
    }



    /**
     * 创建参数状态目录节点
     */
    public ActionTreeNode createCategoryFolderType(ParameterLevel level,int parameterType, ParameterStatus ftype) {
        String vname = renderCategoryFolderType(ftype);
        ActionTreeNode node = new ActionTreeNode(vname);
        node.setExpendIcon("/com/nordano/commons/ui/shape/folder_open.png");
        node.setCloseIcon("/com/nordano/commons/ui/shape/folder_close.png");
        node.setData(PARAMETER_LEVLE, level);
        // The folder carries both the level and the parameter type, so code reading the node can
        // recover both without walking up the tree.
        node.setData(PARAMETER_TYPE, parameterType);
        node.setValue(ftype);
        return node;
    }

    /**
     * 此节点是一个MasterControlData 节点，可能会有多个组件
     */
    public ActionTreeNode createVersion(ActionTreeNode parentNode, MasterControlData master) {

        String vname = renderVersion(master);
        ActionTreeNode version = new ActionTreeNode(vname);

        // 如果有参考文件实体，则用关联的组件作为参数节点
        version.setCloseIcon("/com/nordano/commons/ui/shape/version.png");
        version.isLeaf=true;
        version.setValue(master);
        version.setParentNode(parentNode);
        // With a master file, selection is handled by the component nodes created under the
        // version; without one, the version node itself gets the select action.
        if (MasterControlDataFactory.getMasterNameProvider().hasMasterFile())
        { // 有父参数文件节点，创建component

            createComponentByParameterController(master, version);
        }
        else
        { // 没有父参数文件节点
            // Only draft versions are passed as editable; current, future, history and invalid
            // versions are not.
            boolean editable = master.getParamterStatus() == ParameterStatus.DRAFTVERSION;

            // Uses the entity of the first component, so the component list must hold at least one
            // entry on this path.
            version.addSelectionAction(createTreeNodeSelectAction(version,editable, master.getComponentList().get(0).getParameterEntity()));

        }

        // The version is added to its parent only after its components or its select action are in
        // place.
        parentNode.addSubNode(version);
        return version;
    }
    
    /**
     * 给每个参数实体创建Component。
     */
    private List<ActionTreeNode> createComponentByParameterController(MasterControlData parameterController, ActionTreeNode version)
    {
        List<ActionTreeNode> comps = new ArrayList<ActionTreeNode>();
        List<ComponentControlData> componentList = parameterController.getComponentList();
        // A null list produces no component nodes and leaves the version without children.
        if (componentList == null)
        {
            return comps;
        }
        boolean editable = parameterController.getParamterStatus() == ParameterStatus.DRAFTVERSION;
        
        for (ComponentControlData componentData : componentList)
        {
            
            ActionTreeNode component = createComponent(componentData);
            // Stores the master's file type under the level key of each component node.
            component.setData(PARAMETER_LEVLE, parameterController.getFileType());
            // Reads back the ComponentControlData that createComponent has just set as the node
            // value.
            ComponentControlData value = (ComponentControlData)component.getValue();
            component.addSelectionAction(
            createTreeNodeSelectAction(component,editable,value.getParameterEntity()));
            version.addSubNode(component);
        }
        return comps;
    }
    
    /**
     * 参数实体节点
     */
    public ActionTreeNode createComponent(ComponentControlData componentData)
    {

        String componentNodeName = renderComponent(componentData);

        ActionTreeNode component = new ActionTreeNode(componentNodeName);
        component.setCloseIcon("/com/nordano/commons/ui/shape/component.png");
        component.isLeaf=true;
        component.setValue(componentData);


        return component;
    }

}
