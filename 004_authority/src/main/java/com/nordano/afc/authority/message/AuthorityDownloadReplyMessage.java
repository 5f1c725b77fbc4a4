package com.nordano.afc.authority.message;

import com.nordano.commons.messageserver.message.Message;

/**
 * 权限文件下载应答: 0 when the station downloaded and imported the file.
 */
public class AuthorityDownloadReplyMessage extends Message {

	private static final long serialVersionUID = 1L;

	public static final long ID = 0x8201;

	/**
	 * 0 means success. The sender counts any other value as failure, and the handler sends 1.
	 */
	private final int result;

	public AuthorityDownloadReplyMessage(int result) {
		super(ID);
		this.result = result;
	}

	public int getResult() {
		return result;
	}
}
