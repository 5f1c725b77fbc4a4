/*
 * Replacement for the missing framework class com.nordano.commons.codec.xdr.XdrDecoder: reads the
 * XDR (RFC 4506) data that XdrEncoder writes.
 */
package com.nordano.commons.codec.xdr;

import com.nordano.commons.reflect.BeanUtil;
import com.thoughtworks.xstream.converters.reflection.ReflectionProvider;
import com.thoughtworks.xstream.core.JVM;

import java.io.DataInputStream;
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class XdrDecoder {

	private static final ReflectionProvider MAKER = JVM.newReflectionProvider();

	private final DataInputStream in;

	public XdrDecoder(InputStream in) {
		this.in = new DataInputStream(in);
	}

	public int decodeInt() throws IOException {
		return in.readInt();
	}

	public long decodeHyper() throws IOException {
		return in.readLong();
	}

	public boolean decodeBoolean() throws IOException {
		return in.readInt() != 0;
	}

	public String decodeString() throws IOException {
		int length = in.readInt();
		byte[] bytes = in.readNBytes(Math.max(0, length));
		if (bytes.length != length) {
			throw new EOFException("XDR string of " + length + " bytes");
		}
		in.readFully(new byte[(4 - length % 4) % 4]);
		return new String(bytes, StandardCharsets.UTF_8);
	}

	/**
	 * An object of the class, made with its no-argument constructor (without a constructor where it
	 * has none, as XStream makes it), with the fields of the struct.
	 */
	public <T> T decodeObject(Class<T> type) throws IOException {
		T bean;
		try {
			bean = type.getDeclaredConstructor().newInstance();
		} catch (NoSuchMethodException e) {
			bean = type.cast(MAKER.newInstance(type));
		} catch (ReflectiveOperationException e) {
			throw new IOException("Cannot make " + type.getName(), e);
		}
		for (Field field : XdrEncoder.fields(type)) {
			BeanUtil.setValue(bean, field, decodeValue(field.getType(), field.getGenericType()));
		}
		return bean;
	}

	private Object decodeValue(Class<?> type, Type generic) throws IOException {
		if (!type.isPrimitive() && !decodeBoolean()) {
			return null;
		}
		Class<?> boxed = XdrEncoder.boxed(type);
		if (boxed == Boolean.class) {
			return decodeBoolean();
		} else if (boxed == Long.class) {
			return decodeHyper();
		} else if (boxed == Float.class) {
			return in.readFloat();
		} else if (boxed == Double.class) {
			return in.readDouble();
		} else if (boxed == Integer.class) {
			return decodeInt();
		} else if (boxed == Short.class) {
			return (short) decodeInt();
		} else if (boxed == Byte.class) {
			return (byte) decodeInt();
		} else if (boxed == String.class) {
			return decodeString();
		} else if (Date.class.isAssignableFrom(boxed)) {
			return new Date(decodeHyper());
		} else if (boxed.isEnum()) {
			return boxed.getEnumConstants()[decodeInt()];
		} else if (List.class.isAssignableFrom(boxed)) {
			Type element = XdrEncoder.elementType(generic);
			List<Object> list = new ArrayList<Object>();
			for (int count = decodeInt(); count > 0; count--) {
				list.add(decodeValue((Class<?>) element, element));
			}
			return list;
		} else if (Map.class.isAssignableFrom(boxed)) {
			Type[] types = ((ParameterizedType) generic).getActualTypeArguments();
			Map<Object, Object> map = new HashMap<Object, Object>();
			for (int count = decodeInt(); count > 0; count--) {
				map.put(decodeValue((Class<?>) types[0], types[0]), decodeValue((Class<?>) types[1], types[1]));
			}
			return map;
		}
		return decodeObject(boxed);
	}
}
