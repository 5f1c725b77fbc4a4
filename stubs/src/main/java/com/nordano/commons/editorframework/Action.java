/*
 * Replacement for the missing framework class com.nordano.commons.editorframework.Action: a button
 * of the editor's toolbar, or the action of a tree node when it is selected; it runs its handler
 * in its editor framework, with the business log at hand.
 */
package com.nordano.commons.editorframework;

import com.nordano.commons.application.Application;
import com.nordano.commons.application.exception.ServiceException;
import com.nordano.commons.service.ILogService;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class Action {

	protected final Log logger = LogFactory.getLog(getClass());

	protected ILogService bizLogger;

	public boolean showProgress;

	public String showProgressText;

	private String name;

	private String image;

	private IActionHandler handler;

	private EditorFrameWork frameWork;

	public Action(String name) {
		this(name, null);
	}

	public Action(String name, IActionHandler handler) {
		this.name = name;
		this.handler = handler;
		try {
			bizLogger = Application.getService(ILogService.class);
		} catch (ServiceException e) {
			logger.debug("no business log", e);
		}
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getImage() {
		return image;
	}

	public void setImage(String image) {
		this.image = image;
	}

	public void setHandler(IActionHandler handler) {
		this.handler = handler;
	}

	public ILogService getBizLogger() {
		return bizLogger;
	}

	public EditorFrameWork getFrameWork() {
		return frameWork;
	}

	void setFrameWork(EditorFrameWork frameWork) {
		this.frameWork = frameWork;
	}

	/** The node selected in the framework's tree, or null. */
	public ActionTreeNode getSelection() {
		ActionTreeView view = null == frameWork ? null : frameWork.getView(ActionTreeView.class);
		return null == view ? null : view.getSelection();
	}

	/** Whether the action can run now (its toolbar button is enabled). */
	public boolean IsEnable() {
		return true;
	}

	/** Runs the handler in the framework. */
	public void run() {
		if (null != handler) {
			handler.perform(new ActionContext(frameWork));
		}
	}
}
