/*
 * Replacement for the missing framework class com.nordano.commons.spring.BeanFactoryUtil: a bean of
 * the program's Spring context by its name.
 */
package com.nordano.commons.spring;

import com.nordano.commons.application.Application;
import com.nordano.commons.exception.ApplicationException;

public class BeanFactoryUtil {

	public static Object getBean(String name) {
		try {
			return Application.getServiceByBeanName(name);
		} catch (Exception e) {
			throw new ApplicationException("No bean " + name, e);
		}
	}
}
