/*
 * Replacement for the missing framework class com.nordano.commons.validator.ValidatorManager:
 * checks an object's inputs against their patterns (@View regexp) and bounds (@Validation
 * minValue of a number, length of a text), and those of the objects in its list fields.
 */
package com.nordano.commons.validator;

import com.nordano.commons.ui.anotation.Validation;
import com.nordano.commons.ui.anotation.View;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.Collection;

public class ValidatorManager {

	/** The object's inputs, as validateDeep. */
	public static <T> ValidateResult<T> validate(T object) {
		StringBuilder info = new StringBuilder();
		check(object, info);
		return new ValidateResult<T>(object, info.length() == 0 ? null : info.toString());
	}

	public static ValidateResult<Object> validateDeep(Object object) {
		StringBuilder info = new StringBuilder();
		check(object, info);
		return new ValidateResult<Object>(object, info.length() == 0 ? null : info.toString());
	}

	private static void check(Object object, StringBuilder info) {
		for (Class<?> type = object.getClass(); null != type && !type.getName().startsWith("java."); type = type.getSuperclass()) {
			for (Field field : type.getDeclaredFields()) {
				if (Modifier.isStatic(field.getModifiers())) {
					continue;
				}
				field.setAccessible(true);
				Object value;
				try {
					value = field.get(object);
				} catch (IllegalAccessException e) {
					throw new IllegalStateException(e);
				}
				View view = field.getAnnotation(View.class);
				if (null != view && !view.regexp().isEmpty() && (null == value || !String.valueOf(value).matches(view.regexp()))) {
					info.append(info.length() == 0 ? "" : "\n").append(view.label()).append("的值[")
							.append(null == value ? "" : value).append("]不正确");
				}
				Validation bounds = field.getAnnotation(Validation.class);
				if (null != bounds && (value instanceof Number && ((Number) value).longValue() < bounds.minValue()
						|| value instanceof String && bounds.length() > 0 && ((String) value).length() > bounds.length())) {
					info.append(info.length() == 0 ? "" : "\n").append(null == view ? field.getName() : view.label()).append("的值[")
							.append(value).append("]超出范围");
				}
				if (value instanceof Collection) {
					for (Object item : (Collection<?>) value) {
						check(item, info);
					}
				}
			}
		}
	}
}
