/*
 * Replacement for the missing framework class com.nordano.commons.editorframework.form.DefaultEditor:
 * the parameter editor's default editing panel. 011 names it only as the default editor class.
 */
package com.nordano.commons.editorframework.form;

import org.eclipse.swt.widgets.Composite;

public class DefaultEditor extends Composite {

	public DefaultEditor(Composite parent, int style) {
		super(parent, style);
	}
}
