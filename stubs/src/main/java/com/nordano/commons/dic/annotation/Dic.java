/*
 * Replacement for the missing framework annotation com.nordano.commons.dic.annotation.Dic: marks a
 * dictionary class (a Definition) and the class whose @DicItem fields it holds.
 */
package com.nordano.commons.dic.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface Dic {

	Class<?> overClass();
}
