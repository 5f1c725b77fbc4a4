/*
 * Replacement for the missing framework class com.nordano.commons.reflect.ClassUtil: makes an object
 * of a class named at run time.
 */
package com.nordano.commons.reflect;

public class ClassUtil {

	/** A new object of the named class, made with its no-argument constructor. */
	@SuppressWarnings("unchecked")
	public static <T> T getClassInstance(String className) {
		try {
			return (T) Class.forName(className).getDeclaredConstructor().newInstance();
		} catch (ReflectiveOperationException e) {
			throw new IllegalArgumentException("Cannot make " + className, e);
		}
	}
}
