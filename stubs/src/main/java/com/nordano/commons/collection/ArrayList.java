/*
 * Replacement for the missing framework class com.nordano.commons.collection.ArrayList: the
 * framework's list, a java.util.ArrayList.
 */
package com.nordano.commons.collection;

public class ArrayList<E> extends java.util.ArrayList<E> {

	private static final long serialVersionUID = 1L;
}
