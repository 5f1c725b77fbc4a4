/*
 * Replacement for the missing framework class com.nordano.commons.dic.Definition: a dictionary of
 * codes, made of the static number constants of the subclass that carry @DicItem, some in groups.
 */
package com.nordano.commons.dic;

import com.nordano.commons.dic.annotation.DicItem;
import com.nordano.commons.lang.PairValue;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public abstract class Definition {

	private Map<Integer, String> names;

	/** The name of the item of this code, or null when the dictionary has none. */
	public String getNameByValue(int value) {
		return names().get(value);
	}

	/** The annotation of the item of this code, or null when the dictionary has none. */
	public DicItem getDicItemByName(int value) {
		for (Field field : getClass().getFields()) {
			DicItem item = field.getAnnotation(DicItem.class);
			if (item != null && Modifier.isStatic(field.getModifiers())) {
				try {
					if (((Number) field.get(null)).intValue() == value) {
						return item;
					}
				} catch (IllegalAccessException e) {
					throw new IllegalStateException(e);
				}
			}
		}
		return null;
	}

	/** The codes and names of the items of the group, in the order the class declares them. */
	public List<PairValue<Object, String>> getByGroup(String group) {
		List<PairValue<Object, String>> items = new ArrayList<PairValue<Object, String>>();
		for (Field field : getClass().getFields()) {
			DicItem item = field.getAnnotation(DicItem.class);
			if (item != null && Modifier.isStatic(field.getModifiers()) && group.equals(item.group())) {
				try {
					items.add(new PairValue<Object, String>(field.get(null), item.name()));
				} catch (IllegalAccessException e) {
					throw new IllegalStateException(e);
				}
			}
		}
		return items;
	}

	/** The codes of all items, in the order the class declares them. */
	public Object[] getValueList() {
		List<Object> values = new ArrayList<Object>();
		for (Field field : getClass().getFields()) {
			if (field.isAnnotationPresent(DicItem.class) && Modifier.isStatic(field.getModifiers())) {
				try {
					values.add(field.get(null));
				} catch (IllegalAccessException e) {
					throw new IllegalStateException(e);
				}
			}
		}
		return values.toArray();
	}

	/** The items by their codes. */
	public Map<Object, DicItem> getDicItemMap() {
		Map<Object, DicItem> items = new HashMap<Object, DicItem>();
		for (Field field : getClass().getFields()) {
			if (field.isAnnotationPresent(DicItem.class) && Modifier.isStatic(field.getModifiers())) {
				try {
					items.put(field.get(null), field.getAnnotation(DicItem.class));
				} catch (IllegalAccessException e) {
					throw new IllegalStateException(e);
				}
			}
		}
		return items;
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
