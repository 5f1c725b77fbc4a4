/*
 * Replacement for the missing framework annotation com.nordano.commons.annotation.NoCondition: a
 * field of a query form that is no condition of the query.
 */
package com.nordano.commons.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface NoCondition {
}
