package com.nordano.afc.authority.message;

import com.nordano.commons.communication.ftp.FtpInfo;
import com.nordano.commons.messageserver.message.Message;

/**
 * 权限文件下载通知: tells a station to fetch the published authority file from the FTP server.
 */
public class AuthorityDownloadMessage extends Message {

	private static final long serialVersionUID = 1L;

	/**
	 * The reply, AuthorityDownloadReplyMessage, uses 0x8201, the same code with bit 15 set.
	 */
	public static final long ID = 0x0201;

	/** Where the file was published. */
	private final FtpInfo ftpInfo;

	private final int operationType;

	/**
	 * Boxed, so it may be null.
	 */
	private final Integer paraType;

	public AuthorityDownloadMessage(FtpInfo ftpInfo, int operationType, Integer paraType) {
		super(ID);
		this.ftpInfo = ftpInfo;
		this.operationType = operationType;
		this.paraType = paraType;
	}

	public FtpInfo getFtpInfo() {
		return ftpInfo;
	}

	public int getOperationType() {
		return operationType;
	}

	public Integer getParaType() {
		return paraType;
	}
}
