/*
 * Accepts only ".xml" or ".tar" names starting with the pattern; "A01.xml" matches "A01".
 */
package com.nordano.afc.parameter.sync.path;

public class FileNameIteratorMatcher {

	public static boolean match(String srcFileName, String patternFileName) {
		return ((srcFileName.endsWith(".xml") || srcFileName.endsWith(".tar")) && (srcFileName.equals(patternFileName) || srcFileName
				.startsWith(patternFileName)));
	}
}
