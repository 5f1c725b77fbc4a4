/*
 * Replacement for the missing framework's module settings: one module of the platform settings,
 * <Module builder="class of its IModuleBuilder" functionId="its function code"/>.
 */
package com.nordano.commons.framework.config;

import com.thoughtworks.xstream.annotations.XStreamAlias;
import com.thoughtworks.xstream.annotations.XStreamAsAttribute;

@XStreamAlias("Module")
public class ModuleConfig {

	@XStreamAsAttribute
	private String builder;

	@XStreamAsAttribute
	private String functionId;

	public String getBuilder() {
		return builder;
	}

	public String getFunctionId() {
		return functionId;
	}
}
