package com.nordano.afc.dic;

/**
 * 参数路径: the folders under a node's EOD folder that hold the current and the future parameter
 * version.
 */
public class AFCParamterPath {

	/**
	 * Not final, so any code can reassign these folder names at run time.
	 */
	public static String curPath = "current";

	public static String furPath = "future";
}
