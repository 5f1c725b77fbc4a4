/*
 * Replacement for the missing framework class com.nordano.commons.codec.xdr.XdrEncoder: writes XDR
 * (RFC 4506) data, and an object as a struct of its fields (see encodeObject).
 */
package com.nordano.commons.codec.xdr;

import com.nordano.commons.reflect.BeanUtil;
import com.thoughtworks.xstream.annotations.XStreamOmitField;

import java.io.DataOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.lang.invoke.MethodType;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

import javax.persistence.ManyToOne;
import javax.persistence.Transient;

public class XdrEncoder {

	private final DataOutputStream out;

	public XdrEncoder(OutputStream out) {
		this.out = new DataOutputStream(out);
	}

	public void encodeInt(int value) throws IOException {
		out.writeInt(value);
	}

	public void encodeHyper(long value) throws IOException {
		out.writeLong(value);
	}

	public void encodeBoolean(boolean value) throws IOException {
		out.writeInt(value ? 1 : 0);
	}

	/** Length, UTF-8 bytes, then zeros up to a multiple of 4. */
	public void encodeString(String value) throws IOException {
		byte[] bytes = value.getBytes(StandardCharsets.UTF_8);
		out.writeInt(bytes.length);
		out.write(bytes);
		out.write(new byte[(4 - bytes.length % 4) % 4]);
	}

	/**
	 * The fields of fields(): boolean as bool, byte, short and int as int, long and Date (millis)
	 * as hyper, float and double, String as string, an enum as its ordinal, a List as count and
	 * elements, a Map as count and each key and value, another class as a nested struct. Every
	 * non-primitive value is optional data: a bool telling whether it is present, then the value.
	 */
	public void encodeObject(Object bean) throws IOException {
		for (Field field : fields(bean.getClass())) {
			encodeValue(field.getType(), field.getGenericType(), BeanUtil.getValue(bean, field));
		}
	}

	private void encodeValue(Class<?> type, Type generic, Object value) throws IOException {
		if (!type.isPrimitive()) {
			encodeBoolean(value != null);
			if (value == null) {
				return;
			}
		}
		Class<?> boxed = boxed(type);
		if (boxed == Boolean.class) {
			encodeBoolean((Boolean) value);
		} else if (boxed == Long.class) {
			encodeHyper((Long) value);
		} else if (boxed == Float.class) {
			out.writeFloat((Float) value);
		} else if (boxed == Double.class) {
			out.writeDouble((Double) value);
		} else if (boxed == Integer.class || boxed == Short.class || boxed == Byte.class) {
			encodeInt(((Number) value).intValue());
		} else if (boxed == String.class) {
			encodeString((String) value);
		} else if (Date.class.isAssignableFrom(boxed)) {
			encodeHyper(((Date) value).getTime());
		} else if (boxed.isEnum()) {
			encodeInt(((Enum<?>) value).ordinal());
		} else if (List.class.isAssignableFrom(boxed)) {
			Type element = elementType(generic);
			encodeInt(((List<?>) value).size());
			for (Object item : (List<?>) value) {
				encodeValue((Class<?>) element, element, item);
			}
		} else if (Map.class.isAssignableFrom(boxed)) {
			Type[] types = ((ParameterizedType) generic).getActualTypeArguments();
			encodeInt(((Map<?, ?>) value).size());
			for (Map.Entry<?, ?> entry : ((Map<?, ?>) value).entrySet()) {
				encodeValue((Class<?>) types[0], types[0], entry.getKey());
				encodeValue((Class<?>) types[1], types[1], entry.getValue());
			}
		} else {
			encodeObject(value);
		}
	}

	/**
	 * The coded fields of the class: those of its top superclass first, each class's in declared
	 * order, without static, transient, @Transient and @XStreamOmitField fields, and without
	 * @ManyToOne fields, the references of a list's items to the entity holding the list.
	 */
	static List<Field> fields(Class<?> type) {
		List<Field> fields = new ArrayList<Field>();
		for (Class<?> c = type; c != null && c != Object.class; c = c.getSuperclass()) {
			List<Field> own = new ArrayList<Field>();
			for (Field field : c.getDeclaredFields()) {
				int modifiers = field.getModifiers();
				if (!Modifier.isStatic(modifiers) && !Modifier.isTransient(modifiers)
						&& !field.isAnnotationPresent(Transient.class) && !field.isAnnotationPresent(XStreamOmitField.class)
						&& !field.isAnnotationPresent(ManyToOne.class)) {
					own.add(field);
				}
			}
			fields.addAll(0, own);
		}
		return fields;
	}

	static Class<?> boxed(Class<?> type) {
		return MethodType.methodType(type).wrap().returnType();
	}

	/** The E of a List<E> field. */
	static Type elementType(Type listType) {
		return ((ParameterizedType) listType).getActualTypeArguments()[0];
	}
}
