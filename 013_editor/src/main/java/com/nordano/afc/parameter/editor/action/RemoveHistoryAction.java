/*
 * Removes a draft parameter version from the tree after the user confirms it. The remove call runs
 * on a worker thread. A second thread schedules a progress dialog on the display thread. The two
 * threads share the progress field and the finished flag. On success the worker queues the node
 * removal and an editor clear to the display thread. Its finally block always marks the work
 * finished and closes any open dialog.
 */
package com.nordano.afc.parameter.editor.action;

import com.nordano.afc.parameter.define.ParameterStatus;
import com.nordano.afc.parameter.editor.IParameterEditorService;
import com.nordano.afc.parameter.model.MasterControlData;
import com.nordano.commons.editorframework.ActionContext;
import com.nordano.commons.editorframework.ActionHandlerAdapter;
import com.nordano.commons.editorframework.ActionTreeNode;
import com.nordano.commons.editorframework.ActionTreeView;
import com.nordano.commons.editorframework.EditorFrameWork;
import com.nordano.commons.editorframework.form.DefaultEditor;
import com.nordano.commons.thread.EnhancedThread;
import com.nordano.commons.ui.MessageForm;
import com.nordano.commons.ui.dialog.ProgressBarDialog;
import com.nordano.commons.ui.widgets.Shell;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Display;

public class RemoveHistoryAction extends ParameterAction {
	/**
	 * Created, closed and set back to null only inside Display runnables, so it is touched only on
	 * the display thread. Null means no dialog is open.
	 */
	private ProgressBarDialog progress = null;
	private IParameterEditorService versionBuilder;

	/**
	 * Enabled only for a selected MasterControlData in DRAFTVERSION status. Any other status, a
	 * node holding a different value, or no selection gives false.
	 */
	public boolean IsEnable() {
		ActionTreeNode node = getSelection();
		if (node != null && node.getValue() instanceof MasterControlData) {
			MasterControlData master = (MasterControlData) node.getValue();

			ParameterStatus status = master.getParamterStatus();

			if (status == ParameterStatus.DRAFTVERSION) {
				return true;
			} else
				return false;
		} else {
			return false;
		}
	}

	@Override
	public void setVersionBuilder(IParameterEditorService versionBuilder) {
		this.versionBuilder = versionBuilder;
	}

	public RemoveHistoryAction() {
		this.setName("移除");
		setImage("/com/nordano/commons/ui/toolbar/delete.png");
		ActionHandlerAdapter handler = new ActionHandlerAdapter() {
			@Override
			public void perform(ActionContext action) {
				final ActionTreeView view = (ActionTreeView) getFrameWork()
						.getView(ActionTreeView.class);
				// The selection is captured once, so the worker and the UI runnables all act on
				// this node even if the selection changes while the removal runs.
				final ActionTreeNode node = getSelection();
				int v = MessageForm.Query("提示信息", "确定要删除:" + node.getName()
						+ "吗？", SWT.ICON_QUESTION | SWT.YES | SWT.NO);
				if (v != SWT.YES)
					return;

				// A one-element array lets the anonymous runnables share a flag. It is written and
				// read only inside display-thread runnables.
				final boolean[] finished = new boolean[1];
				EnhancedThread thread = new EnhancedThread("移除参数版本线程") {
					@Override
					public void execute() {
						try {
							// Runs on the worker thread, so the display thread stays free to open
							// and paint the progress dialog.
							ActionResult<Boolean> result = versionBuilder
									.remove((MasterControlData) node.getValue());
							if (result.isOk == false) {
								MessageForm.Message("错误信息", "版本删除失败:"
										+ result.getResultMessage() + "。",
										SWT.ICON_ERROR);
								if (bizLogger != null)
									bizLogger.doBizErrorLog("版本删除失败:"
											+ result.getResultMessage() + "。");
								// This return still runs the finally block, which sets finished
								// and closes the dialog.
								return;
							}

							if (result.isOk) {
								// Widget changes are queued with asyncExec. The worker goes on to
								// the success message and the log without waiting for them.
								Display.getDefault().asyncExec(new Runnable() {
									@Override
									public void run() {
										view.remove(node);
										
										EditorFrameWork editorFrameWork = getFrameWork();
										DefaultEditor defaultEditor = editorFrameWork
												.getView(DefaultEditor.class);
										defaultEditor.clear();
										if (progress != null) {
											progress.close();
											progress = null;
										}
									}
								});
								MessageForm.Message("提示信息", "删除["
										+ node.getName() + "]成功。",
										SWT.ICON_INFORMATION);
								if (bizLogger != null)
									bizLogger.doBizLog("删除["
											+ node.getName() + "]成功。");
							} else {
								MessageForm.Message("错误信息", "删除失败："
										+ result.getResultMessage() + "。",
										SWT.ICON_ERROR);
								if (bizLogger != null)
									bizLogger.doBizErrorLog("版本删除失败:"
											+ result.getResultMessage() + "。");
							}
						} catch (Exception e) {
							if (bizLogger != null)
								bizLogger.doBizErrorLog("删除[" + node.getName()
										+ "]异常。\n", e);
							MessageForm.Message("错误信息", "删除["
									+ node.getName() + "]异常:\n"
									+ e.getMessage() + "。", SWT.ICON_ERROR);
							e.printStackTrace();
						} finally {
							// syncExec makes the worker wait until the flag is set and the dialog
							// is closed. This happens after success, after a failed result, and
							// after an exception.
							Display.getDefault().syncExec(new Runnable() {
								@Override
								public void run() {
									finished[0] = true;
									if (progress != null) {
										progress.close();
										progress = null;
									}
								}
							});
						}
					}
				};
				thread.start();
				// The dialog is created in its own asyncExec, so there is no fixed order relative
				// to the worker's close calls. If the removal finishes first, the dialog is not
				// opened at all.
				EnhancedThread thread2 = new EnhancedThread("移除参数版本线程2") {
					@Override
					public void execute() {
						Display.getDefault().asyncExec(new Runnable() {
							@Override
							public void run() {
								if (finished[0])
									return;
								progress = new ProgressBarDialog(
										Display.getDefault().getActiveShell() == null ? new Shell()
												: Display.getDefault()
														.getActiveShell(), 0);
								progress.setText("正在移除参数版本，请稍候...");

								progress.open();
							}
						});
					}
				};
				thread2.start();

			}
		};
		this.setHandler(handler);
	}

}
