/*
 * Replacement for the missing framework's platform settings: the modules of a program's workbench,
 * in order, each a module builder and its function code (IModuleBuilder.setFunctionId).
 */
package com.nordano.commons.framework.config;

import com.nordano.commons.config.ConfigurationItem;
import com.thoughtworks.xstream.annotations.XStreamAlias;
import com.thoughtworks.xstream.annotations.XStreamImplicit;

import java.util.ArrayList;
import java.util.List;

@XStreamAlias("PlatForm")
public class PlatFormConfig extends ConfigurationItem {

	@XStreamImplicit
	private List<ModuleConfig> modules = new ArrayList<ModuleConfig>();

	public List<ModuleConfig> getModules() {
		return null == modules ? new ArrayList<ModuleConfig>() : modules;
	}
}
