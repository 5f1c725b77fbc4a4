/*
 * A local editor data model fixed at the clearing-center level: its only category type is
 * ParameterLevel.ACC. Version loading, import and status listing are inherited from
 * AbstractLocalEditorDataModel.
 */
package com.nordano.afc.parameter.editor.local;

import com.nordano.afc.parameter.define.ParameterLevel;
import com.nordano.afc.parameter.editor.IParameterEditorService;
import com.nordano.afc.parameter.editor.renderer.AbstractParameterRenderer;

/**
 * 本地管理树 清分中心级。
 */
public abstract class AbstractACCLocalEditorDataModel extends
		AbstractLocalEditorDataModel {

	public AbstractACCLocalEditorDataModel(
			IParameterEditorService editorService,
			AbstractParameterRenderer render) {
		super(editorService, render);
	}

	@Override
	public ParameterLevel[] loadCategoryTypes() {
		return new ParameterLevel[] { ParameterLevel.ACC };
	}
}
