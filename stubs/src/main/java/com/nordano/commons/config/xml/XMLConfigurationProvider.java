/*
 * Replacement for the missing framework class
 * com.nordano.commons.config.xml.XMLConfigurationProvider: reads a program's XML settings with
 * XStream. The root element, <configuration>, holds one element per item, named by the item
 * class's XStream alias.
 */
package com.nordano.commons.config.xml;

import com.thoughtworks.xstream.XStream;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

public class XMLConfigurationProvider {

	/**
	 * Reads the items of the settings file, found in the working directory or else on the class
	 * path.
	 */
	@SuppressWarnings("unchecked")
	public List<Object> load(String fileName, Class<?>[] classes) {
		XStream xstream = new XStream();
		xstream.allowTypes(classes);
		xstream.processAnnotations(classes);
		xstream.alias("configuration", ArrayList.class);
		File file = new File(fileName);
		try (InputStream in = file.isFile() ? new FileInputStream(file)
				: XMLConfigurationProvider.class.getClassLoader().getResourceAsStream(fileName)) {
			if (null == in) {
				throw new IllegalStateException("Settings not found: " + fileName);
			}
			return (List<Object>) xstream.fromXML(in);
		} catch (IOException e) {
			throw new IllegalStateException("Cannot read settings " + fileName, e);
		}
	}
}
