/*
 * Replacement for the missing framework annotation com.nordano.commons.ui.anotation.DataSource: the
 * choices of a form input, either shown texts (list) with the values they stand for (values, in
 * the field's type), or a class that provides them.
 */
package com.nordano.commons.ui.anotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface DataSource {

	String[] list() default {};

	/** The value of each text of list, in the same order. */
	String[] values() default {};

	/** The class that provides the choices; Object: none. */
	Class<?> provider() default Object.class;
}
