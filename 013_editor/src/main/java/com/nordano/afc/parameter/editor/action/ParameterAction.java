/*
 * Base for the parameter-editor actions, holding the editor and the service subclasses use as
 * versionBuilder. Both are null until their setters are called.
 */
package com.nordano.afc.parameter.editor.action;

import com.nordano.afc.parameter.editor.IParameterEditorService;
import com.nordano.afc.parameter.editor.ParameterEditor;
import com.nordano.commons.editorframework.Action;
import com.nordano.commons.editorframework.IActionHandler;

/**
 * 参数编辑器动作
 * 
 */
public class ParameterAction extends Action
{
	protected ParameterEditor editor;

	protected IParameterEditorService versionBuilder;

	public ParameterAction()
	{
		// The no-argument constructor uses "ParameterAction" as the default name.
		this("ParameterAction");
	}

	public ParameterAction(String name)
	{
		super(name);
	}

	public ParameterAction(String name, IActionHandler handler)
	{
		super(name, handler);
	}

	public void setVersionBuilder(IParameterEditorService versionBuilder)
	{
		this.versionBuilder = versionBuilder;
	}

	public ParameterEditor getEditor()
	{
		return editor;
	}

	public void setEditor(ParameterEditor editor)
	{
		this.editor = editor;
	}
}
