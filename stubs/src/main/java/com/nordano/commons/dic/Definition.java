/*
 * Replacement for the missing framework class com.nordano.commons.dic.Definition: a dictionary of
 * codes, made of the static number constants of the subclass that carry @DicItem.
 */
package com.nordano.commons.dic;

import com.nordano.commons.dic.annotation.DicItem;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.HashMap;
import java.util.Map;

public abstract class Definition {

	private Map<Integer, String> names;

	/** The name of the item of this code, or null when the dictionary has none. */
	public String getNameByValue(int value) {
		return names().get(value);
	}

	private synchronized Map<Integer, String> names() {
		if (names == null) {
			names = new HashMap<Integer, String>();
			for (Field field : getClass().getFields()) {
				DicItem item = field.getAnnotation(DicItem.class);
				if (item != null && Modifier.isStatic(field.getModifiers())) {
					try {
						names.put(((Number) field.get(null)).intValue(), item.name());
					} catch (IllegalAccessException e) {
						throw new IllegalStateException(e);
					}
				}
			}
		}
		return names;
	}
}
