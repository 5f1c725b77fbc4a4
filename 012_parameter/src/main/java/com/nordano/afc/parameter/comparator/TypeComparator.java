/*
 * Sorts ComponentControlData items in ascending order of their EOD component type, using that
 * type's own compareTo.
 */
package com.nordano.afc.parameter.comparator;

import com.nordano.afc.parameter.model.ComponentControlData;

import java.util.Comparator;

public class TypeComparator implements Comparator<ComponentControlData> {
	
	@Override
	public int compare(ComponentControlData o1, ComponentControlData o2) {

		return o1.getEodComponentType().compareTo(o2.getEodComponentType());
	}
}
