/*
 * Replacement for the missing framework annotation com.nordano.commons.ui.anotation.ColumnView:
 * marks a field of a table row as a column, with its header and the convertor of its cells.
 */
package com.nordano.commons.ui.anotation;

import com.nordano.commons.ui.convert.ConvertorAdapter;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface ColumnView {

	String name();

	/** The class that turns the field's value into the cell's text. */
	Class<? extends ConvertorAdapter> convertor() default ConvertorAdapter.class;

	/** Whether the table sorts on the column. */
	boolean sortAble() default false;

	/** An expression of the cell's text: $f{String.format pattern} or ${Jakarta EL of field and this}. */
	String el() default "";

	/** The text of an empty cell. */
	String nullvalue() default "";
}
