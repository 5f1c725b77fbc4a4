/*
 * Base for the download validators: it holds a logger and a message buffer that subclasses clear
 * at the start of each run and add newline-ended messages to, and that callers read back.
 */
package com.nordano.afc.parameter.validator;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class EODDownValidator {

	protected Log logger = LogFactory.getLog(getClass());
	
	protected StringBuffer sb = new StringBuffer();
	
	public String getValidateMessage() {
		return this.sb.toString();
	}
	
	public void addValidateMessage(String msg) {
		sb.append(msg).append("\n");
	}
	
	public void clearValidateMessage(){
		sb.delete(0, sb.length());
		sb.setLength(0);
	}
}
