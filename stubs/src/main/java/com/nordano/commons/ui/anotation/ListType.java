/*
 * Replacement for the missing framework annotation com.nordano.commons.ui.anotation.ListType: the
 * class of a list field's items.
 */
package com.nordano.commons.ui.anotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface ListType {
	Class<?> type();
}
