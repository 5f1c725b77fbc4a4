package com.nordano.afc.constant;

import com.swtdesigner.SWTResourceManager;

import org.eclipse.swt.graphics.Color;

/** Colours of a row by its level: normal, warning, error. */
public class ColorConstants {

	/**
	 * These are taken from SWTResourceManager's shared cache when the class loads, so users must
	 * not dispose them.
	 */
	public static final Color COLOR_NORMAL = SWTResourceManager.getColor(0, 0, 0);

	public static final Color COLOR_WARN = SWTResourceManager.getColor(255, 128, 0);

	public static final Color COLOR_ERROR = SWTResourceManager.getColor(255, 0, 0);
}
