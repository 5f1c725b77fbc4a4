package com.nordano.afc.workbench.rmi;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 命令执行结果: whether a command succeeded, what it returned and the messages it gave.
 */
public class CmdHandlerResult implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * False until set, so a fresh result reports failure.
	 */
	public boolean isOK;

	public Object returnValue;

	public List<String> messages = new ArrayList<String>();

	/** The messages, one a line. */
	public String getResultMessage() {
		// Gives an empty string when there are no messages.
		return String.join("\n", messages);
	}

	@Override
	public String toString() {
		return (isOK ? "OK" : "FAILED") + " " + returnValue + " " + messages;
	}
}
