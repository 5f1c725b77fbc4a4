/*
 * Retained at runtime, so reflection can read the required name.
 */
package com.nordano.afc.bom.annotation;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.RUNTIME)
public @interface TicketInfoAnnotation { 
	String name () ;
}
