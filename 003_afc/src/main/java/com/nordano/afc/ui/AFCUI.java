package com.nordano.afc.ui;

import com.nordano.afc.ui.widgets.provider.EquTypeProvider;
import com.nordano.afc.ui.widgets.provider.ObjectTreeProvider;
import com.nordano.commons.ui.form.widget.WidgetProviderRegistry;

/**
 * AFC界面: makes the AFC input widgets known to the workbench's forms, by their view types
 * ("EquType", "ObjectTree").
 */
public class AFCUI {

	public static void initialize() {
		// Each call registers new provider instances.
		WidgetProviderRegistry.register(new EquTypeProvider());
		WidgetProviderRegistry.register(new ObjectTreeProvider());
	}
}
