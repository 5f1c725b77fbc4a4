/*
 * Replacement for the missing framework annotation com.nordano.commons.ui.anotation.View: marks a
 * field of a form as an input, with its label and the type of its widget ("Text" by default,
 * "Combo", "CheckBox", "DateSpan", or the name of a registered widget provider).
 */
package com.nordano.commons.ui.anotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface View {

	String label();

	String type() default "Text";

	/** A pattern that a text input must match; empty: any. */
	String regexp() default "";

	/** The most characters of a text input; 0: no limit. */
	int length() default 0;

	/** Whether the input has a check box that switches it on (off: the value is null). */
	boolean checkable() default false;

	/** Whether that check box starts checked. */
	boolean checked() default false;

	/** Whether the input can be changed. */
	boolean modify() default true;

	boolean wrap() default false;

	int heightHint() default -1;

	/** A String.format pattern for showing the value; empty: plain. */
	String format() default "";

	int style() default -1;
}
