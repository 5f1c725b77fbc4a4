/*
 * Copies the selected parameter version into a new draft through the editor service on a worker
 * thread, then reloads the draft folder in the tree. IsEnable finds the draft folder two levels
 * above the selected version and caches it in draftFolder, and the handler reads that field when
 * it runs. A second thread queues a progress dialog onto the UI thread. The copyDone flag and the
 * progress field are touched only inside UI thread runnables. This lets the worker's finally block
 * close the dialog, or stop it from opening when the copy has already finished.
 */
package com.nordano.afc.parameter.editor.action;

import com.nordano.afc.parameter.define.ParameterStatus;
import com.nordano.afc.parameter.editor.IParameterEditorService;
import com.nordano.afc.parameter.model.MasterControlData;
import com.nordano.commons.editorframework.ActionContext;
import com.nordano.commons.editorframework.ActionHandlerAdapter;
import com.nordano.commons.editorframework.ActionTreeNode;
import com.nordano.commons.editorframework.ActionTreeView;
import com.nordano.commons.editorframework.IActionHandler;
import com.nordano.commons.thread.EnhancedThread;
import com.nordano.commons.ui.MessageForm;
import com.nordano.commons.ui.dialog.ProgressBarDialog;
import com.nordano.commons.ui.widgets.Shell;

import java.util.List;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.TreeItem;

/**
 * 参数复制
 * 
 */
public class CopyAction extends ParameterAction {
	/**
	 * The service that performs the copy; it is set through the setter.
	 */
	private IParameterEditorService versionBuilder;
	/**
	 * Set by IsEnable for the current selection, so it is only valid after IsEnable has returned
	 * true.
	 */
	protected ActionTreeNode draftFolder;
	/**
	 * Created, read and cleared only in runnables run by the display, so all access happens on the
	 * UI thread.
	 */
	private ProgressBarDialog progress = null;

	/**
	 * Enabled only for a version node whose grandparent has a sub node holding the draft status.
	 */
	@Override
	public boolean IsEnable() {
		ActionTreeNode selectNode = this.getSelection();
		if (selectNode != null&&selectNode.getValue() instanceof MasterControlData) {
			this.draftFolder = this.getDraftFolder(selectNode);
			if (this.draftFolder != null) {
				return true;
			}
		}
		return false;
	}

	public CopyAction() {
		setName("复制");
		setImage("/com/nordano/commons/ui/toolbar/copy.png");
		IActionHandler handler = new ActionHandlerAdapter() {
			@Override
			public void perform(ActionContext action) {
				final ActionTreeView view = (ActionTreeView) action.getFrameWork().getView(ActionTreeView.class);
				final List<ActionTreeNode> nodes = view.getNodes();
				final ActionTreeNode selectNode = getSelection();
				// A one-element array so the anonymous runnables can write the flag.
				final boolean[] copyDone = new boolean[] { false };
				// The folder is captured now, so a later IsEnable call for a different selection
				// cannot change which folder is refreshed.
				final ActionTreeNode folder = draftFolder;

				// 创建复制参数版本信息线程对象
				EnhancedThread thread = new EnhancedThread("复制参数版本信息线程") {
					@Override
					public void execute() {
						try {
							// Any changed node in the view's node list blocks the copy, because a
							// copy made now would not include unsaved edits.
							for (ActionTreeNode n : nodes) {
								if (n.isChanged()) { // 检查树中是否有未保存的内容
									MessageForm.Message("提示信息", "存在草稿版本未保存。", SWT.ICON_INFORMATION);
									return;
								}
							}
							if (selectNode.isChanged()) { // 检查被复制版本是否未保存
								MessageForm.Message("提示信息", "被复制版本未保存。", SWT.ICON_INFORMATION);
								return;
							}
							// Each early return below still reaches the finally block, which
							// closes the progress dialog.
							ActionResult<MasterControlData> result = versionBuilder.copyVersion((MasterControlData) selectNode.getValue());
							if (!result.isOk) {
								MessageForm.Message("错误信息", "版本复制失败:" + result.getResultMessage(), SWT.ICON_ERROR);
								return;
							}
							MasterControlData copyVersion = (MasterControlData) result.result;
							if (copyVersion == null) {
								throw new NullPointerException("复制后的版本为空。");
							}
							// 复制成功之后 刷新对应的版本节点内容
							Display.getDefault().asyncExec(new Runnable() {
								public void run() {
									// The draft folder's item is found by the node taken at the start,
									// whatever is selected now.
									TreeItem findItem = view.find(folder);
									// Clearing the lazy-load flag before the synthetic Expand
									// event makes the folder load its children again, so the new
									// draft appears.
									findItem.setData("_lazy_loaded", Boolean.FALSE);
									// 手动触发节点的展开监听事件
									Event event = new Event();
									event.item = findItem;
									view.getTree().notifyListeners(SWT.Expand, event);
									if (progress != null) {
										progress.close();
										progress = null;
									}
								}
							});
							if (result.hasMessage()) {
								MessageForm.Message("提示信息", "版本复制成功:" + result.getResultMessage(), SWT.ICON_INFORMATION);
							}
						} catch (Exception e) {
							if (bizLogger != null) {
								bizLogger.doBizErrorLog("复制版本异常。", e);
							}
							MessageForm.Message("错误信息", "版本复制失败。", SWT.ICON_ERROR);
						} finally {
							// 同步关闭进度框
							Display.getDefault().syncExec(new Runnable() {
								public void run() {
									copyDone[0] = true;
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
				// 创建显示进度框的线程对象
				EnhancedThread thread2 = new EnhancedThread("复制参数版本信息线程2") {
					@Override
					public void execute() {
						Display.getDefault().asyncExec(new Runnable() {
							public void run() {
								// When the copy finished before this runnable ran, no dialog is
								// opened; otherwise the dialog opened here is closed by the
								// worker's finally runnable.
								if (copyDone[0]) {
									return;
								}
								// Falls back to a new Shell when no shell is active.
								progress = new ProgressBarDialog((Display.getDefault().getActiveShell() == null) ? new Shell() : Display.getDefault().getActiveShell(),
										SWT.NONE);
								progress.setText("正在复制参数版本，请稍候...");
								progress.open();
							}
						});
					}
				};
				thread2.start();
			}
		};
		setHandler(handler);
	}

	public IParameterEditorService getVersionBuilder() {
		return versionBuilder;
	}

	@Override
	public void setVersionBuilder(IParameterEditorService versionBuilder) {
		this.versionBuilder = versionBuilder;
	}

	/***
	 * 在所选版本的上两级节点下查找草稿版本文件夹
	 */
	public ActionTreeNode getDraftFolder(ActionTreeNode selectNode) {
		ActionTreeNode draftFolder = null;
		ActionTreeNode parentNode = selectNode.getParentNode().getParentNode();
		if (parentNode != null) {
			for (ActionTreeNode node : parentNode.getSubNodes()) {
				if (node.getValue() instanceof ParameterStatus) {
					ParameterStatus parameterStatus = (ParameterStatus) node.getValue();
					if (parameterStatus == ParameterStatus.DRAFTVERSION) {
						draftFolder = node;
						break;
					}
				}
			}
		}
		return draftFolder;
	}
}
