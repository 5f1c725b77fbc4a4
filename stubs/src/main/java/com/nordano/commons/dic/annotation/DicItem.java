/*
 * Replacement for the missing framework annotation com.nordano.commons.dic.annotation.DicItem:
 * marks a static number constant of a Definition as a dictionary item with its name.
 */
package com.nordano.commons.dic.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface DicItem {

	String name();

	/** The group the item belongs to, if any. */
	String group() default "";

	/** A description of the item, if any. */
	String desc() default "";
}
