/*
 * Replacement for the missing framework annotation com.nordano.commons.annotation.QueryClass: the
 * mapped class a query form searches and the order of its results (HQL order by, property names).
 */
package com.nordano.commons.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface QueryClass {

	Class<?> queryClass();

	String orderby() default "";
}
