/*
 * Replacement for the missing framework class com.nordano.commons.lang.PairValue: a key and its value.
 */
package com.nordano.commons.lang;

public class PairValue<K, V> {

	private K key;

	private V value;

	public PairValue() {
	}

	public PairValue(K key, V value) {
		this.key = key;
		this.value = value;
	}

	public K getKey() {
		return key;
	}

	public V getValue() {
		return value;
	}

	public void setKey(K key) {
		this.key = key;
	}

	public void setValue(V value) {
		this.value = value;
	}
}
