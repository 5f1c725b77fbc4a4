/*
 * Lazily creates a single DefaultParameterRenderer and returns that same instance on every call;
 * synchronization ensures concurrent first calls create only one.
 */
package com.nordano.afc.parameter.editor.factory;

import com.nordano.afc.parameter.editor.renderer.AbstractParameterRenderer;
import com.nordano.afc.parameter.editor.renderer.DefaultParameterRenderer;

public class RendererFactory {
	static AbstractParameterRenderer renderer;

	public synchronized static AbstractParameterRenderer getParameterRenderer() {
		if (renderer == null) {
			renderer = new DefaultParameterRenderer();
		}
		return renderer;
	}
}
