/*
 * Replacement for the missing framework annotation com.nordano.commons.ui.anotation.Validation:
 * the checks of a form input.
 */
package com.nordano.commons.ui.anotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface Validation {

	/** Whether the input may be left empty. */
	boolean nullable() default true;

	/** The longest text the field takes, 0 for no limit. */
	int length() default 0;

	/** What to tell the user when the input is not valid. */
	String describ() default "";

	/** The least number the input takes; no limit by default. */
	int minValue() default Integer.MIN_VALUE;

	/** Whether the field is (part of) the object's key. */
	boolean key() default false;
}
