/*
 * Replacement for the missing framework annotation com.nordano.commons.xml.XmlTypeMap: on a list's
 * item class, names the XML attribute whose value picks the Java class of each item.
 */
package com.nordano.commons.xml;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface XmlTypeMap {

	String attribute();

	XmlTypeEntry[] value();
}
