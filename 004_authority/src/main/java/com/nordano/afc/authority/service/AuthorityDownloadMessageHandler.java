package com.nordano.afc.authority.service;

import com.nordano.afc.authority.message.AuthorityDownloadMessage;
import com.nordano.afc.authority.message.AuthorityDownloadReplyMessage;
import com.nordano.afc.messageserver.handler.AFCMessageHandler;
import com.nordano.commons.authority.service.IAuthorityOperateService;
import com.nordano.commons.messageserver.message.Address;
import com.nordano.commons.messageserver.message.Message;

/**
 * 权限文件下载处理: at a station, downloads the authority file the line centre published and
 * imports the roles deployed to this station.
 */
public class AuthorityDownloadMessageHandler extends AFCMessageHandler {

	private IAuthorityOperateService operateService;

	/** Where the station keeps its authority file, and where the old one waits during a download. */
	private String localDir;

	private String tempDir;

	@Override
	public long getID() {
		return AuthorityDownloadMessage.ID;
	}

	@Override
	public String getMessageName() {
		return "权限文件下载";
	}

	@Override
	public Message handle(Address source, Message request) {
		AuthorityDownloadMessage download = (AuthorityDownloadMessage) request;
		// Any result of mkdirs is ignored: an existing folder is fine, and a failure to create it
		// shows up as a failed download.
		new java.io.File(localDir).mkdirs();
		// Only the FTP location is used here; the message's operation type and parameter type are
		// not read.
		boolean done = operateService.downloadAuthorityFile(download.getFtpInfo(), localDir, tempDir);
		if (done) {
			successResp("权限文件下载入库成功。");
		} else {
			failResp("权限文件下载入库失败。");
		}
		// 0 on success, 1 otherwise; the line centre accepts only 0.
		return new AuthorityDownloadReplyMessage(done ? 0 : 1);
	}

	public void setOperateService(IAuthorityOperateService operateService) {
		this.operateService = operateService;
	}

	public void setLocalDir(String localDir) {
		this.localDir = localDir;
	}

	public void setTempDir(String tempDir) {
		this.tempDir = tempDir;
	}
}
