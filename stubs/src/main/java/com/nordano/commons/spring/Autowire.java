/*
 * Replacement for the missing framework annotation com.nordano.commons.spring.Autowire: a field
 * that ServiceWireHelper fills with the program's service of the field's type.
 */
package com.nordano.commons.spring;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface Autowire {
}
