/*
 * Replacement for the missing framework class com.nordano.commons.ibus.util.RouteConfigLoader:
 * reads a route table file (working directory, else class path) with XStream.
 */
package com.nordano.commons.ibus.util;

import com.nordano.commons.ibus.route.config.RouteAddress;
import com.nordano.commons.ibus.route.config.RouteConfig;
import com.thoughtworks.xstream.XStream;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

public class RouteConfigLoader {

	public RouteConfig loadeRouteConfig() {
		return loadeRouteConfig("RouteConfig.xml");
	}

	public RouteConfig loadeRouteConfig(String fileName) {
		Class<?>[] types = { RouteConfig.class, RouteAddress.class };
		XStream xstream = new XStream();
		xstream.allowTypes(types);
		xstream.processAnnotations(types);
		File file = new File(fileName);
		try (InputStream in = file.isFile() ? new FileInputStream(file)
				: RouteConfigLoader.class.getClassLoader().getResourceAsStream(fileName)) {
			if (null == in) {
				throw new IllegalStateException("Route table not found: " + fileName);
			}
			return (RouteConfig) xstream.fromXML(in);
		} catch (IOException e) {
			throw new IllegalStateException("Cannot read route table " + fileName, e);
		}
	}
}
