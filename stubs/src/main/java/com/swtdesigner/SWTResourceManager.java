/*
 * Replacement for WindowBuilder's generated helper com.swtdesigner.SWTResourceManager: images read
 * once from the class path and colours made once, kept for the program's life.
 */
package com.swtdesigner;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.RGB;
import org.eclipse.swt.widgets.Display;

public class SWTResourceManager {

	private static final Map<String, Image> images = new HashMap<String, Image>();

	private static final Map<RGB, Color> colors = new HashMap<RGB, Color>();

	/** The image at path, a resource of clazz; null when there is none. */
	public static synchronized Image getImage(Class<?> clazz, String path) {
		String key = clazz.getName() + '|' + path;
		if (!images.containsKey(key)) {
			try (InputStream in = null == path ? null : clazz.getResourceAsStream(path)) {
				images.put(key, null == in ? null : new Image(Display.getDefault(), in));
			} catch (IOException e) {
				images.put(key, null);
			}
		}
		return images.get(key);
	}

	/** The system colour of this id (SWT.COLOR_*). */
	public static Color getColor(int systemColorId) {
		return Display.getDefault().getSystemColor(systemColorId);
	}

	/** The colour of these red, green and blue values (0-255). */
	public static synchronized Color getColor(int r, int g, int b) {
		RGB rgb = new RGB(r, g, b);
		Color color = colors.get(rgb);
		if (null == color) {
			color = new Color(Display.getDefault(), rgb);
			colors.put(rgb, color);
		}
		return color;
	}
}
