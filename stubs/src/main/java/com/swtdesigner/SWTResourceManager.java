/*
 * Replacement for WindowBuilder's generated helper com.swtdesigner.SWTResourceManager: images read
 * once from the class path, and colours and fonts made once, kept for the program's life.
 */
package com.swtdesigner;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.graphics.FontData;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.RGB;
import org.eclipse.swt.widgets.Display;

public class SWTResourceManager {

	private static final Map<String, Image> images = new HashMap<String, Image>();

	private static final Map<RGB, Color> colors = new HashMap<RGB, Color>();

	private static final Map<FontData, Font> fonts = new HashMap<FontData, Font>();

	/** The image at path, a resource of clazz; null when there is none. */
	public static synchronized Image getImage(Class<?> clazz, String path) {
		String key = clazz.getName() + '|' + path;
		if (!images.containsKey(key)) {
			try (InputStream in = null == path ? null : clazz.getResourceAsStream(path)) {
				// A missing resource gives null here, kept in the cache; WindowBuilder's
				// SWTResourceManager gives a placeholder image instead.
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

	/** The font of this name, height and style (SWT.NORMAL, SWT.BOLD, SWT.ITALIC). */
	public static synchronized Font getFont(String name, int height, int style) {
		FontData data = new FontData(name, height, style);
		Font font = fonts.get(data);
		if (null == font) {
			font = new Font(Display.getDefault(), data);
			fonts.put(data, font);
		}
		return font;
	}
}
