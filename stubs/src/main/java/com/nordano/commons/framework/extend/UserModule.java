/*
 * Replacement for the missing framework class com.nordano.commons.framework.extend.UserModule: a
 * module whose whole view is a composite of its own; the workbench makes it with its view
 * builder, or else with the class's (Composite, int) constructor.
 */
package com.nordano.commons.framework.extend;

import com.nordano.commons.framework.IUserModuleListener;
import com.nordano.commons.framework.IViewComponentBuilder;
import com.nordano.commons.framework.application.Module;

public class UserModule extends Module {

	private Class<?> composite;

	private IViewComponentBuilder viewComponentBuilder;

	private IUserModuleListener userModuleListener;

	/** Told what the module's view does (a sale's data). */
	public IUserModuleListener getUserModuleListener() {
		return userModuleListener;
	}

	public void setUserModuleListener(IUserModuleListener userModuleListener) {
		this.userModuleListener = userModuleListener;
	}

	public IViewComponentBuilder getViewComponentBuilder() {
		return viewComponentBuilder;
	}

	public void setViewComponentBuilder(IViewComponentBuilder viewComponentBuilder) {
		this.viewComponentBuilder = viewComponentBuilder;
	}

	public Class<?> getComposite() {
		return composite;
	}

	public void setComposite(Class<?> composite) {
		this.composite = composite;
	}
}
