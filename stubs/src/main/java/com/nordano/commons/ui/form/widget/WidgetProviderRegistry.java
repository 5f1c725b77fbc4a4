/*
 * Replacement for the missing framework's registry of form widget providers: the workbench's
 * forms look up the provider of a @View type here by the provider's name.
 */
package com.nordano.commons.ui.form.widget;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class WidgetProviderRegistry {

	private static final Map<String, IWidgetProvider> PROVIDERS = new ConcurrentHashMap<String, IWidgetProvider>();

	/** Registers the provider under its getName(); a later one of the same name replaces it. */
	public static void register(IWidgetProvider provider) {
		PROVIDERS.put(provider.getName(), provider);
	}

	/** The provider of this @View type, or null. */
	public static IWidgetProvider get(String name) {
		return PROVIDERS.get(name);
	}
}
