/*
 * Database kinds, each paired with the vendor error code reported for a duplicate key.
 */
package com.nordano.afc.fileserver;

public enum DataSourceType {

	ORACLE,DB2,MYSQL;
	public static final int DB2_CODE_REPEAT = -803;
	public static final int ORACLE_CODE_REPEAT = 1;
	public static final int MYSQL_CODE_REPEAT = 1062;
}
