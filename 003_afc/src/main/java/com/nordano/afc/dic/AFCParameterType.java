package com.nordano.afc.dic;

import com.nordano.commons.dic.Definition;

/**
 * 参数类型: the parameter (master file) type codes. Their names come from the parameter
 * configuration of each program (011's master type settings), and the tree names no code, so this
 * dictionary has no items yet: getNameByValue gives null for every code.
 */
public class AFCParameterType extends Definition {

	private static final AFCParameterType instance = new AFCParameterType();

	public static AFCParameterType getInstance() {
		return instance;
	}
}
