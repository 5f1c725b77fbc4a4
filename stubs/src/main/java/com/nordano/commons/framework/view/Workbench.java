/*
 * Part of the replacement for the missing workbench framework (com.nordano.commons.framework):
 * runs an action's handler and shows its response to the user.
 */
package com.nordano.commons.framework.view;

import com.nordano.commons.framework.Action;
import com.nordano.commons.framework.ActionHandlerAdapter;
import com.nordano.commons.framework.ErrorMessage;
import com.nordano.commons.framework.InformationMessage;
import com.nordano.commons.framework.LogMessage;
import com.nordano.commons.framework.Request;
import com.nordano.commons.framework.Response;
import com.nordano.commons.framework.function.dialog.DialogFunction;
import com.nordano.commons.spring.ServiceWireHelper;
import com.nordano.commons.ui.MessageForm;
import com.swtdesigner.SWTResourceManager;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.BusyIndicator;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;

public final class Workbench {

	/** A response code of a dialog's action: its work is done, close the dialog. */
	static final int CODE_CLOSE = 17;

	static final int PAGE_SIZE = 20;

	private static final Log log = LogFactory.getLog(Workbench.class);

	private Workbench() {
	}

	/** Opens a dialog function over the shell, as the workbench opens a function's dialog. */
	public static void openDialog(Shell parent, DialogFunction function) {
		FunctionDialog.open(parent, function, null);
	}

	/**
	 * Runs the action's handler (prepare, then perform, under the busy cursor for an action that
	 * shows its progress) with the request, its @Autowire fields filled first; null when there is
	 * no handler, prepare refused or the handler failed (the failure is shown).
	 */
	static Response run(Action action, Request request, boolean show) {
		ActionHandlerAdapter handler = null == action ? null : action.getActionHandler();
		if (null == handler) {
			return null;
		}
		request.setAction(action);
		new ServiceWireHelper().wire(handler);
		try {
			if (!handler.prepare(request)) {
				return null;
			}
			final Response[] performed = new Response[1];
			Runnable perform = () -> performed[0] = handler.perform(request);
			if (action.isShowProgress()) {
				BusyIndicator.showWhile(Display.getCurrent(), perform);
			} else {
				perform.run();
			}
			Response response = performed[0];
			if (show) {
				show(response);
			}
			return response;
		} catch (RuntimeException e) {
			log.error("Action " + action.getText() + " failed", e);
			MessageForm.Message(e);
			return null;
		}
	}

	/** Logs the response's log lines and errors, and shows its errors and information. */
	static void show(Response response) {
		if (null == response) {
			return;
		}
		if (null != response.getLogs()) {
			for (LogMessage message : response.getLogs()) {
				if (message.getLevel() == LogMessage.LogLevel.INFO) {
					log.info(message.getMessage());
				} else if (message.getLevel() == LogMessage.LogLevel.WARN) {
					log.warn(message.getMessage(), message.getCause());
				} else {
					log.error(message.getMessage(), message.getCause());
				}
			}
		}
		StringBuilder errors = new StringBuilder();
		if (null != response.getErrors()) {
			for (ErrorMessage error : response.getErrors()) {
				log.error(error.getMessage(), error.getCause());
				errors.append(errors.length() > 0 ? "\n" : "").append(error.getMessage());
			}
		}
		if (errors.length() > 0) {
			MessageForm.Message("错误提示", errors.toString(), SWT.ICON_ERROR);
		}
		String information = information(response);
		if (!information.isEmpty()) {
			MessageForm.Message("提示信息", information, SWT.ICON_INFORMATION);
		}
	}

	/** The response's information messages, one a line. */
	static String information(Response response) {
		StringBuilder text = new StringBuilder();
		if (null != response && null != response.getMessages()) {
			for (InformationMessage message : response.getMessages()) {
				text.append(text.length() > 0 ? "\n" : "").append(message.getMessage());
			}
		}
		return text.toString();
	}

	static Image image(String path) {
		return null == path ? null : SWTResourceManager.getImage(Workbench.class, path);
	}
}
