/*
 * Supplies the tree data for the central (ACC) parameter editor: a single ACC level, four fixed
 * version statuses under it, and a list of versions for each status. The versions come from the
 * parameter service obtained in the constructor. Before expanding a status node the tree calls
 * hasChildren, then loadVersionsByStatus for its rows, and both pass the node's level and the
 * status code to that same service.
 */
package com.nordano.afc.parameter.editor.manager;

import com.nordano.afc.parameter.define.ParameterLevel;
import com.nordano.afc.parameter.define.ParameterStatus;
import com.nordano.afc.parameter.editor.AbstractParameterEditorDataModel;
import com.nordano.afc.parameter.editor.IParameterEditorDataModel;
import com.nordano.afc.parameter.editor.renderer.AbstractParameterRenderer;
import com.nordano.afc.parameter.model.MasterControlData;
import com.nordano.afc.parameter.service.IParameterService;
import com.nordano.commons.application.Application;
import com.nordano.commons.application.exception.ServiceException;
import com.nordano.commons.editorframework.ActionTreeNode;

import java.util.List;

/**
 * 中央参数数据管理器
 * 
 *
 */
@SuppressWarnings("unused")
public abstract class AbstractACCManagerEditorDataModel extends AbstractParameterEditorDataModel implements IParameterEditorDataModel {
    /**
     * Looked up once in the constructor and used by every count and list query below.
     */
    private IParameterService parameterService;
    public AbstractACCManagerEditorDataModel(AbstractParameterRenderer render) {
	super(render);
	try {
	    // If the lookup throws ServiceException, the stack trace is printed and construction
	    // continues.
	    this.parameterService = (IParameterService)Application.getService(IParameterService.class);
	} catch (ServiceException e) {
	    e.printStackTrace();
	}
    }
    public ParameterLevel[] loadCategoryTypes() {
	return new ParameterLevel[] { ParameterLevel.ACC };
    }
    /**
     * The level argument is not consulted; every level gets the same four statuses in this display
     * order.
     */
    public ParameterStatus[] loadStatusByLevel(int type) {
	return new ParameterStatus[] { ParameterStatus.CURRENTVERSION, ParameterStatus.FUTUREVERSION, ParameterStatus.HISTORYVERSION,ParameterStatus.INVALID };
    }
    public boolean hasChildren(ActionTreeNode parent) {
	Object value = parent.getValue();
	if (value instanceof ParameterStatus) {
	    ParameterStatus status = (ParameterStatus)value;
	    // The node's level is read as an Integer stored under this key and narrowed to short for
	    // the service call.
	    Integer type = (Integer)parent.getData("parameter_levle");
	    int c = this.parameterService.getParameterVctrlComponentCount(type.shortValue(), status.getStatus());
	    if (c > 0) {
		return true;
	    }
	    return false;
    } 
	// Nodes that are not status nodes always report children, so level nodes stay expandable.
	return true;
    }
    public List<MasterControlData> loadVersionsByStatus(int type,ParameterStatus status) {
	return this.parameterService.getParameterVctrlComponent((short)type, status.getStatus());
    }
}
