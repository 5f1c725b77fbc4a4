/*
 * Integer flags in which upload and processing both use 0 for not done and 1 for done.
 */
package com.nordano.afc.fileserver;

public interface StatusType {

	/** 未上传 */
	public static final int UNUPLOAD = 0;

	/** 已上传 */
	public static final int UPLOADED = 1;

	/** 未处理 */
	public static final int UNPROCESSED = 0;

	/** 已处理 */
	public static final int PROCESSED = 1;
}
