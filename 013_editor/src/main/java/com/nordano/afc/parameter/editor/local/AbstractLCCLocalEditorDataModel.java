/*
 * A local editor data model for line level that offers two category types, ParameterLevel.ACC
 * followed by ParameterLevel.LC. Everything else, including version loading from disk, comes from
 * AbstractLocalEditorDataModel.
 */
package com.nordano.afc.parameter.editor.local;

import com.nordano.afc.parameter.define.ParameterLevel;
import com.nordano.afc.parameter.editor.IParameterEditorService;
import com.nordano.afc.parameter.editor.renderer.AbstractParameterRenderer;

public abstract class AbstractLCCLocalEditorDataModel extends
		AbstractLocalEditorDataModel {

	public AbstractLCCLocalEditorDataModel(
			IParameterEditorService editorService,
			AbstractParameterRenderer render) {
		super(editorService, render);
	}

	@Override
	public ParameterLevel[] loadCategoryTypes() {
		return new ParameterLevel[] { ParameterLevel.ACC, ParameterLevel.LC };
	}
}
