/*
 * Refreshes the parameter editor by discarding the current tree and building it again from the
 * editor's nodes. When the action runs, ParameterNotSaveListener first checks for unsaved changes
 * and may save them. The form view and the tree are then cleared, and a new node list is turned
 * into the tree. versionBuilder is given to the listener each time the handler runs, so it must be
 * set through setVersionBuilder before the first refresh.
 */
package com.nordano.afc.parameter.editor.action;

import com.nordano.afc.parameter.editor.IParameterEditorService;
import com.nordano.commons.editorframework.ActionContext;
import com.nordano.commons.editorframework.ActionHandlerAdapter;
import com.nordano.commons.editorframework.ActionTreeNode;
import com.nordano.commons.editorframework.ActionTreeView;
import com.nordano.commons.editorframework.EditorFrameWork;
import com.nordano.commons.editorframework.IActionHandler;
import com.nordano.commons.editorframework.form.DefaultEditor;
import com.nordano.commons.ui.MessageForm;

import java.util.List;

import org.eclipse.swt.SWT;

public class RefreshAction extends ParameterAction {

	/**
	 * Set only through setVersionBuilder and read each time the handler runs, so a later set
	 * affects the next refresh.
	 */
	IParameterEditorService versionBuilder;

	public RefreshAction() {
		this.setName("刷新");
		setImage("/com/nordano/commons/ui/toolbar/refresh.png");
		IActionHandler handler = new ActionHandlerAdapter() {
			@Override
			public void perform(ActionContext context) {
				// This tree view comes from the context's framework. The rebuild below uses
				// getFrameWork(), and both are expected to be the same view.
				final ActionTreeView treeView = (ActionTreeView) context
						.getFrameWork().getView(ActionTreeView.class);
				final ParameterNotSaveListener listener = new ParameterNotSaveListener(
						treeView, versionBuilder);
				// If there are unsaved changes, YES saves them, NO drops them and CANCEL aborts
				// the whole refresh, as does a failed save, which keeps the edits. With YES or NO
				// the changed flag is cleared, so the rebuild does not prompt again.
				if (listener.prepare()) {
					int ok = MessageForm.Query("提示信息", listener.getName(),
							SWT.ICON_QUESTION | SWT.YES | SWT.NO | SWT.CANCEL);
					if (ok == SWT.YES) {
						listener.beforeClose();
						if (!listener.failed.isEmpty()) {
							return;
						}
					} else if (ok == SWT.CANCEL) {
						return;
					}
					treeView.setChanged(false);
				}
				EditorFrameWork editorFrameWork = getFrameWork();
				DefaultEditor defaultEditor = editorFrameWork
						.getView(DefaultEditor.class);
				// The form and the tree are both emptied before nodes are built, so a failure in
				// createNode leaves empty views rather than stale ones.
				defaultEditor.clear();
				ActionTreeView view = editorFrameWork
						.getView(ActionTreeView.class);
				view.getTree().removeAll();
				try {
					List<ActionTreeNode> nodes = editor.createNode();
					view.createTree(nodes);
					view.redraw();
					view.getTree().setExpanded(true);
				} catch (Exception e) {
					// Cleared again because createTree may have added some items before the
					// exception.
					view.getTree().removeAll();
					MessageForm.Message("错误信息", "刷新异常。", SWT.ICON_ERROR);
					logger.error("版本刷新：出现异常", e);
					bizLogger.doBizErrorLog("版本刷新：出现异常。", e);
				}
			}
		};
		this.setHandler(handler);

	}

	public IParameterEditorService getVersionBuilder() {
		return versionBuilder;
	}

	@Override
	public void setVersionBuilder(IParameterEditorService versionBuilder) {
		this.versionBuilder = versionBuilder;
	}

}
