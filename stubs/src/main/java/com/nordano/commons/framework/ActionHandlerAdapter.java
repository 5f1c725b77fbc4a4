/*
 * Replacement for the missing framework class com.nordano.commons.framework.ActionHandlerAdapter:
 * the work behind an action. The workbench asks prepare first and runs perform only when it
 * answers true.
 */
package com.nordano.commons.framework;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class ActionHandlerAdapter {

	protected Log logger = LogFactory.getLog(getClass());

	/** Whether the action may run for this request; true unless overridden. */
	public boolean prepare(Request request) {
		return true;
	}

	/** The action's work; null means nothing to show. */
	public Response perform(Request request) {
		return null;
	}
}
