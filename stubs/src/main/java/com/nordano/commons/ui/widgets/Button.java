/*
 * Replacement for the missing framework class com.nordano.commons.ui.widgets.Button: the SWT button,
 * shown only to a user whose roles allow its function.
 */
package com.nordano.commons.ui.widgets;

import com.nordano.commons.application.Application;
import com.nordano.commons.application.User;

import org.eclipse.swt.widgets.Composite;

public class Button extends org.eclipse.swt.widgets.Button {

	public Button(Composite parent, int style) {
		super(parent, style);
	}

	/** Sets the (check) button's state, the one it starts with. */
	public void setDefaultValue(boolean selected) {
		setSelection(selected);
	}

	/** Hides and disables the button unless the logged-in user (if any) has the function. */
	public void setFunctionID(String functionId) {
		boolean allowed = allows(functionId);
		setEnabled(allowed);
		setVisible(allowed);
	}

	/**
	 * Whether the logged-in user may use the function of this code: yes when nobody is logged in or
	 * no code is given, no for a code that is not a number.
	 */
	static boolean allows(String functionId) {
		User user = Application.getUser();
		if (null == user || null == functionId || functionId.trim().isEmpty()) {
			return true;
		}
		try {
			return user.hasFunction(functionId);
		} catch (NumberFormatException e) {
			return false;
		}
	}

	@Override
	protected void checkSubclass() {
		// subclassing the SWT button is allowed here
	}
}
