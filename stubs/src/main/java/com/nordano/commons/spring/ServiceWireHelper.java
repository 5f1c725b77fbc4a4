/*
 * Replacement for the missing framework class com.nordano.commons.spring.ServiceWireHelper: fills
 * the @Autowire fields of an object, its superclasses' included, with Application.getService.
 */
package com.nordano.commons.spring;

import com.nordano.commons.application.Application;
import com.nordano.commons.application.exception.ServiceException;

import java.lang.reflect.Field;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class ServiceWireHelper {

	private static final Log log = LogFactory.getLog(ServiceWireHelper.class);

	public void wire(Object target) {
		for (Class<?> type = target.getClass(); type != null; type = type.getSuperclass()) {
			for (Field field : type.getDeclaredFields()) {
				if (field.isAnnotationPresent(Autowire.class)) {
					try {
						field.setAccessible(true);
						field.set(target, Application.getService(field.getType()));
					} catch (ServiceException | IllegalAccessException e) {
						log.warn("No service for " + type.getName() + "." + field.getName() + ": " + e.getMessage());
					}
				}
			}
		}
	}
}
