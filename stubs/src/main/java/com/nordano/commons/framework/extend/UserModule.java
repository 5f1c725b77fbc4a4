/*
 * Replacement for the missing framework class com.nordano.commons.framework.extend.UserModule: a
 * module whose whole view is a composite of its own; the workbench makes it with the class's
 * (Composite, int) constructor.
 */
package com.nordano.commons.framework.extend;

import com.nordano.commons.framework.application.Module;

public class UserModule extends Module {

	private Class<?> composite;

	public Class<?> getComposite() {
		return composite;
	}

	public void setComposite(Class<?> composite) {
		this.composite = composite;
	}
}
