/*
 * Replacement for the missing framework class com.nordano.commons.reflect.ClassFinder: finds the
 * classes of a package on the class path (in folders and jars).
 */
package com.nordano.commons.reflect;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Modifier;
import java.net.JarURLConnection;
import java.net.URISyntaxException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;

public class ClassFinder {

	/** The classes of the package (not its sub-packages) that are concrete and of the base type. */
	@SuppressWarnings("rawtypes")
	public static List<Class> findConcreteClassesInClasspath(String pkg, Class base) throws IOException {
		String folder = pkg.replace('.', '/');
		List<String> names = new ArrayList<String>();
		ClassLoader loader = Thread.currentThread().getContextClassLoader();
		for (Enumeration<URL> urls = loader.getResources(folder); urls.hasMoreElements();) {
			URL url = urls.nextElement();
			if ("jar".equals(url.getProtocol())) {
				try (JarFile jar = ((JarURLConnection) url.openConnection()).getJarFile()) {
					for (Enumeration<JarEntry> entries = jar.entries(); entries.hasMoreElements();) {
						String name = entries.nextElement().getName();
						if (name.startsWith(folder + "/") && name.endsWith(".class") && name.indexOf('/', folder.length() + 1) < 0) {
							names.add(name.substring(folder.length() + 1));
						}
					}
				}
			} else {
				try {
					String[] files = new File(url.toURI()).list();
					for (String name : null == files ? new String[0] : files) {
						names.add(name);
					}
				} catch (URISyntaxException e) {
					throw new IOException(e);
				}
			}
		}
		List<Class> found = new ArrayList<Class>();
		for (String name : names) {
			if (!name.endsWith(".class")) {
				continue;
			}
			try {
				Class<?> type = Class.forName((pkg.isEmpty() ? "" : pkg + ".") + name.substring(0, name.length() - 6), false, loader);
				if (base.isAssignableFrom(type) && !type.isInterface() && !Modifier.isAbstract(type.getModifiers())) {
					found.add(type);
				}
			} catch (ClassNotFoundException | LinkageError e) {
				// not a class this loader can load
			}
		}
		return found;
	}
}
