/*
 * Holds two display settings for a parameter editor: whether it is shown (true by default) and
 * which editor class to build (DefaultEditor by default).
 */
package com.nordano.afc.parameter.entity;

import com.nordano.commons.editorframework.form.DefaultEditor;

/**
 * 参数界面配置
 */
public class EditorCompositeConfig {
	/**
	 * 是否可见
	 */
	private boolean isVisible = true;
	/**
	 * 添加配置页面
	 */
	private Class editorCompositeClass = DefaultEditor.class;
	/**
	 * 是否可见
	 * 
	 * @return boolean
	 */
	public boolean isVisible() {
		return isVisible;
	}

	/**
	 * 设置是否界面可见
	 * 
	 * @param isVisible
	 */
	public void setVisible(boolean isVisible) {
		this.isVisible = isVisible;
	}

	public Class getEditorCompositeClass() {
		return editorCompositeClass;
	}

	/**
	 * Takes any Class, null included, with no check against DefaultEditor.
	 */
	public void setEditorCompositeClass(Class editorCompositeClass) {
		this.editorCompositeClass = editorCompositeClass;
	}

}
