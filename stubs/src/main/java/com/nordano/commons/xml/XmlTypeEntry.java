/*
 * Replacement for the missing framework annotation com.nordano.commons.xml.XmlTypeEntry: one
 * attribute value of an XmlTypeMap and the Java class it stands for.
 */
package com.nordano.commons.xml;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.RUNTIME)
public @interface XmlTypeEntry {

	String xmlValue();

	Class<?> javaClass();
}
