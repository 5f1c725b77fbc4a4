package com.nordano.afc.workbench.rmi;

import com.nordano.afc.messageserver.handler.MessageResult;
import com.nordano.commons.messageserver.message.Message;

/**
 * 工作站命令服务: what a workstation asks of the server over RMI.
 */
public interface IBaseCommandService {

	/** Answers when the server runs. */
	void isAlive();

	/**
	 * The outcome of the message sent to that logic address.
	 */
	MessageResult sendRequstMsgBody(long destLogicAddress, Message requstMsgBody);

	/** Registers the workstation: the export and import FTP servers it is to use. */
	RegisterResult register();
}
