/*
 * Outcomes of an FTP upload; the pool service returns OK, FAIL or IGNORE.
 */
package com.nordano.afc.bom.file.ftp;

public enum FTPResult {
	OK, // 成功标示
	FAIL,
	RETRY,
	IGNORE,
	ABORT
}
