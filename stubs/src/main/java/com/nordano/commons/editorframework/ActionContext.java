/*
 * Replacement for the missing framework class com.nordano.commons.editorframework.ActionContext:
 * what an editor action runs in, its editor framework.
 */
package com.nordano.commons.editorframework;

public class ActionContext {

	private final EditorFrameWork frameWork;

	public ActionContext(EditorFrameWork frameWork) {
		this.frameWork = frameWork;
	}

	public EditorFrameWork getFrameWork() {
		return frameWork;
	}
}
