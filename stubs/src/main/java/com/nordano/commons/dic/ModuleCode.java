/*
 * Replacement for the missing framework class com.nordano.commons.dic.ModuleCode: the module codes
 * that logs are filed under.
 */
package com.nordano.commons.dic;

public class ModuleCode {

	/** 其他: logs of no particular module, such as the login. */
	public static final Integer MODULE_OTHER = 0;
}
