/*
 * Supplies the local-mode editor's toolbar: nine parameter actions, each bound to the editor
 * service before it is added, in a fixed order.
 */
package com.nordano.afc.parameter.editor.local;

import com.nordano.afc.parameter.editor.IParameterEditorService;
import com.nordano.afc.parameter.editor.action.CopyAction;
import com.nordano.afc.parameter.editor.action.ExportAction;
import com.nordano.afc.parameter.editor.action.ImportAction;
import com.nordano.afc.parameter.editor.action.ImportExcelAction;
import com.nordano.afc.parameter.editor.action.NewAction;
import com.nordano.afc.parameter.editor.action.ParameterAction;
import com.nordano.afc.parameter.editor.action.RefreshAction;
import com.nordano.afc.parameter.editor.action.RemoveHistoryAction;
import com.nordano.afc.parameter.editor.action.SaveAction;
import com.nordano.afc.parameter.editor.action.TestSwitchAction;
import com.nordano.afc.parameter.editor.renderer.AbstractParameterRenderer;
import com.nordano.afc.parameter.entity.FarePrice_t;
import com.nordano.commons.editorframework.Action;

import java.util.ArrayList;
import java.util.List;

/**
 * 本地模式的线路参数编辑: the versions in the local folders, with the whole toolbar.
 */
public class DefaultLCCLocalEditorDataModel extends AbstractLCCLocalEditorDataModel {

	/**
	 * The service and renderer go to the superclass; getToolBars later reads the service through
	 * the inherited editorService field.
	 */
	public DefaultLCCLocalEditorDataModel(IParameterEditorService editorService, AbstractParameterRenderer render) {
		super(editorService, render);
	}

	@Override
	public List<Action> getToolBars() {
		// A new list and new action objects are built on every call, so two calls never share
		// action instances.
		List<Action> actions = new ArrayList<Action>();
		// Array order is toolbar order; TestSwitchAction gets true, and ImportExcelAction gets
		// FarePrice_t's package name, com.nordano.afc.parameter.entity.
		for (ParameterAction action : new ParameterAction[] { new NewAction(), new CopyAction(), new TestSwitchAction(true),
				new RemoveHistoryAction(), new SaveAction(), new RefreshAction(), new ImportAction(),
				new ImportExcelAction(FarePrice_t.class.getPackage().getName()), new ExportAction() }) {
			// Each action is bound to the editor service through setVersionBuilder before it joins
			// the list.
			action.setVersionBuilder(editorService);
			actions.add(action);
		}
		return actions;
	}
}
