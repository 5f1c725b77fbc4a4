/*
 * Replacement for the missing framework annotation com.nordano.commons.annotation.Condition: the
 * property of the query class that a query form's field is compared with, and how.
 */
package com.nordano.commons.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface Condition {

	String column();

	String compareType() default "=";
}
