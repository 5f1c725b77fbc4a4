package com.nordano.afc.authority.service;

import com.nordano.afc.authority.message.AuthorityDownloadMessage;
import com.nordano.afc.authority.message.AuthorityDownloadReplyMessage;
import com.nordano.afc.messageserver.handler.MessageResult;
import com.nordano.afc.workbench.rmi.ICommunicationRegister;
import com.nordano.commons.authority.FileDownloadInfo;
import com.nordano.commons.communication.ftp.FtpInfo;
import com.nordano.commons.messageserver.message.Message;

/**
 * 权限文件操作服务: the line centre publishes the authority file into the folder its FTP server
 * serves (publishFtp) and tells each station, through the server's message server
 * (ICommunicationRegister over RMI), to fetch it; a station downloads and imports it
 * (downloadAuthorityFile).
 */
public class AuthorityOperateServiceImpl extends AuthorityOperateService {

	private ICommunicationRegister communicationRegister;

	/**
	 * This has to point at the server that serves publishPath. The two are set separately and must
	 * agree.
	 */
	private FtpInfo publishFtp;

	private String publishPath;

	@Override
	public boolean nodifyDownloadFile(FileDownloadInfo downloadInfo) {
		try {
			MessageResult result = communicationRegister.sendRequstMsgBody(downloadInfo.getNodeId(),
					new AuthorityDownloadMessage(publishFtp, downloadInfo.getOperationType(), downloadInfo.getParaType()));
			Message reply = result.getResponseMessage();
			return result.isSuccessful() && reply instanceof AuthorityDownloadReplyMessage
					&& ((AuthorityDownloadReplyMessage) reply).getResult() == 0;
		} catch (Exception e) {
			logger.error("通知车站" + downloadInfo.getNodeId() + "下载权限文件失败", e);
			return false;
		}
	}

	public void setCommunicationRegister(ICommunicationRegister communicationRegister) {
		this.communicationRegister = communicationRegister;
	}

	public void setPublishFtp(FtpInfo publishFtp) {
		this.publishFtp = publishFtp;
	}

	/** The local folder that publishFtp serves, where the authority file is written. */
	public String getPublishPath() {
		return publishPath;
	}

	public void setPublishPath(String publishPath) {
		this.publishPath = publishPath;
	}
}
