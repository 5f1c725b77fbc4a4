/*
 * Supplies the tree data for the line (LCC) parameter editor, offering ACC and LC levels. Each
 * status node expands only when the parameter service reports versions for its level and status
 * code. The constructor obtains the parameter service, plus a version builder for subclasses. The
 * version list query turns any failure into a logged error, a message dialog and a null result.
 * Subclasses fill toobarActions, which getToolBars hands out.
 */
package com.nordano.afc.parameter.editor.manager;

import com.nordano.afc.application.AFCApplication;
import com.nordano.afc.parameter.define.ParameterLevel;
import com.nordano.afc.parameter.define.ParameterStatus;
import com.nordano.afc.parameter.editor.AbstractParameterEditorDataModel;
import com.nordano.afc.parameter.editor.IParameterEditorDataModel;
import com.nordano.afc.parameter.editor.IParameterEditorService;
import com.nordano.afc.parameter.editor.renderer.AbstractParameterRenderer;
import com.nordano.afc.parameter.model.MasterControlData;
import com.nordano.afc.parameter.service.IParameterService;
import com.nordano.commons.application.Application;
import com.nordano.commons.application.exception.ServiceException;
import com.nordano.commons.editorframework.Action;
import com.nordano.commons.editorframework.ActionTreeNode;
import com.nordano.commons.ui.MessageForm;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * 线路参数数据管理器
 *
 */
@SuppressWarnings("unused")
public abstract class AbstractLCCManagerEditorDataModel extends AbstractParameterEditorDataModel implements IParameterEditorDataModel {
    /**
     * Filled by subclasses; getToolBars returns this same list, so changes made through either are
     * shared.
     */
    protected ArrayList<Action> toobarActions = new ArrayList<Action>();
    private IParameterService parameterService;
    protected IParameterEditorService versionBuilder;
    private Log log = LogFactory.getLog(AbstractLCCManagerEditorDataModel.class);
    public AbstractLCCManagerEditorDataModel(AbstractParameterRenderer render) {
	super(render);
	try {
	    // Both lookups share one try block, so if this one throws ServiceException the builder
	    // lookup is skipped and only the stack trace is printed.
	    this.parameterService = (IParameterService)Application.getService(IParameterService.class);
	    this.versionBuilder = (IParameterEditorService)AFCApplication.getClassBean(IParameterEditorService.class);
	} catch (ServiceException e) {
	    e.printStackTrace();
	}
	
    }
    public ParameterLevel[] loadCategoryTypes(){
	return new ParameterLevel[] { ParameterLevel.ACC, ParameterLevel.LC };
    }
    public boolean hasChildren(ActionTreeNode parent) {
	Object value = parent.getValue();
	if (value instanceof ParameterStatus) {
	    ParameterStatus status = (ParameterStatus)value;
	    Integer type = (Integer)parent.getData("parameter_levle");
	    int c = this.parameterService.getParameterVctrlComponentCount(type.shortValue(), status.getStatus());
	    // For example, a count of 0 makes the status node a leaf, while a count of 3 lets it
	    // expand.
	    if (c > 0) {
		return true;
	    }
	    return false;
    } 
	return true;
    }
    public List<MasterControlData> loadVersionsByStatus(int type,ParameterStatus status) {
	try {
	return this.parameterService.getParameterVctrlComponent((short)type, status.getStatus());
	}catch(Exception e){
	    log.error("查询参数版本失败：", e);
	    MessageForm.Message("错误信息", "参数版本查询失败。", 1);
	    return null;
	}
    }
    
    public List<Action> getToolBars() {
        return toobarActions;
    }

}
