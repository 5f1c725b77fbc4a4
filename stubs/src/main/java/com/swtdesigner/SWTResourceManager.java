/*
 * Replacement for WindowBuilder's generated helper com.swtdesigner.SWTResourceManager: images read
 * once from the class path and kept for the program's life.
 */
package com.swtdesigner;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.Display;

public class SWTResourceManager {

	private static final Map<String, Image> images = new HashMap<String, Image>();

	/** The image at path, a resource of clazz; null when there is none. */
	public static synchronized Image getImage(Class<?> clazz, String path) {
		String key = clazz.getName() + '|' + path;
		if (!images.containsKey(key)) {
			try (InputStream in = clazz.getResourceAsStream(path)) {
				images.put(key, null == in ? null : new Image(Display.getDefault(), in));
			} catch (IOException e) {
				images.put(key, null);
			}
		}
		return images.get(key);
	}
}
