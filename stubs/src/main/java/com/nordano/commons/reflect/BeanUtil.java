/*
 * Replacement for the missing framework class com.nordano.commons.reflect.BeanUtil: reads and
 * writes the instance fields of an object directly, found by name in its class and superclasses.
 * A Field of another class therefore works on any object with a field of that name.
 */
package com.nordano.commons.reflect;

import com.nordano.commons.util.lang.DateTimeUtil;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Modifier;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.springframework.util.ClassUtils;

public class BeanUtil {

	/** How a date is typed and shown. */
	public static final String DATE_PATTERN = "yyyy-MM-dd HH:mm:ss";

	/** The field's value, or null when the object has no instance field of that name. */
	public static Object getValue(Object bean, String name) {
		Field field = findField(bean.getClass(), name);
		if (field == null) {
			return null;
		}
		try {
			return field.get(bean);
		} catch (IllegalAccessException e) {
			throw new IllegalStateException(e);
		}
	}

	public static Object getValue(Object bean, Field field) {
		return getValue(bean, field.getName());
	}

	/** Sets the object's instance field of the field's name; a static field is left alone. */
	public static void setValue(Object bean, Field field, Object value) {
		if (!Modifier.isStatic(field.getModifiers())) {
			setValue(bean, field.getName(), value);
		}
	}

	/**
	 * Sets the object's instance field of this name; a value of another type (a spreadsheet's number
	 * or text for an Integer field) is converted to the field's type first.
	 */
	public static void setValue(Object bean, String name, Object value) {
		Field own = findField(bean.getClass(), name);
		if (own == null) {
			throw new IllegalArgumentException(bean.getClass().getName() + " has no field " + name);
		}
		if (null != value && !ClassUtils.resolvePrimitiveIfNecessary(own.getType()).isInstance(value)) {
			// a number as its plain digits: the cell's 150.0 is 150
			value = convert(value instanceof Number ? new BigDecimal(value.toString()).stripTrailingZeros().toPlainString()
					: value.toString(), own.getType());
		}
		try {
			own.set(bean, value);
		} catch (IllegalAccessException e) {
			throw new IllegalStateException(e);
		}
	}

	/** A new object of the class, made with its constructor without arguments. */
	public static Object newInstanceObject(Class<?> type) throws InstantiationException, IllegalAccessException {
		try {
			return type.getDeclaredConstructor().newInstance();
		} catch (NoSuchMethodException | InvocationTargetException e) {
			throw (InstantiationException) new InstantiationException(e.toString()).initCause(e);
		}
	}

	/**
	 * The text as a value of the type: a number, a boolean, a date (yyyy-MM-dd HH:mm:ss), or the
	 * text; null for empty text.
	 */
	public static Object convert(String text, Class<?> type) {
		if (null == text || text.trim().isEmpty()) {
			return null;
		}
		String value = text.trim();
		if (type == Integer.class || type == int.class) {
			return Integer.valueOf(value);
		} else if (type == Long.class || type == long.class) {
			return Long.valueOf(value);
		} else if (type == Short.class || type == short.class) {
			return Short.valueOf(value);
		} else if (type == Double.class || type == double.class) {
			return Double.valueOf(value);
		} else if (type == Boolean.class || type == boolean.class) {
			return Boolean.valueOf(value);
		} else if (type == Date.class) {
			return DateTimeUtil.parseStringToDate(value, DATE_PATTERN);
		}
		return text;
	}

	/** Whether the class is one of the program's own (not the JDK's, a primitive or an array). */
	public static boolean isUserDefinedClass(Class<?> type) {
		return !type.isPrimitive() && !type.isArray() && null != type.getClassLoader();
	}

	/**
	 * A new object of the same class with the instance fields of this one; a list gets a list of
	 * its own, holding copies of the program's own objects (a parameter's rows).
	 */
	public static Object cloneObject(Object bean) throws InstantiationException, IllegalAccessException {
		Object copy;
		try {
			copy = bean.getClass().getDeclaredConstructor().newInstance();
		} catch (ReflectiveOperationException e) {
			throw new InstantiationException(e.toString());
		}
		for (Class<?> c = bean.getClass(); c != null && c != Object.class; c = c.getSuperclass()) {
			for (Field field : c.getDeclaredFields()) {
				if (!Modifier.isStatic(field.getModifiers())) {
					field.setAccessible(true);
					Object value = field.get(bean);
					if (value instanceof List) {
						List<Object> list = new ArrayList<Object>();
						for (Object item : (List<?>) value) {
							list.add(null != item && isUserDefinedClass(item.getClass()) ? cloneObject(item) : item);
						}
						value = list;
					}
					field.set(copy, value);
				}
			}
		}
		return copy;
	}

	private static Field findField(Class<?> type, String name) {
		for (Class<?> c = type; c != null; c = c.getSuperclass()) {
			try {
				Field field = c.getDeclaredField(name);
				if (!Modifier.isStatic(field.getModifiers())) {
					field.setAccessible(true);
					return field;
				}
			} catch (NoSuchFieldException e) {
				// look in the superclass
			}
		}
		return null;
	}
}
