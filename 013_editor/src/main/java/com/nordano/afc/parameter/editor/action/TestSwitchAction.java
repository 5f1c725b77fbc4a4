/*
 * Provides the conversion action for a saved draft version. A dialog picks the switch time, and
 * versionSwitch then runs on a worker thread. On success, the target folder is reloaded and the
 * draft node is removed; the target is the current version folder when isLocal is set and the
 * future version folder otherwise. A second thread schedules a progress dialog on the UI thread.
 * The shared switchDone flag and progress field are touched only inside Display runnables, so no
 * dialog opens after the switch has finished, and whichever runnable runs last closes it.
 */
package com.nordano.afc.parameter.editor.action;

import com.nordano.afc.parameter.define.ParameterStatus;
import com.nordano.afc.parameter.editor.IParameterEditorService;
import com.nordano.afc.parameter.editor.dialog.SwitchDetailsDialog;
import com.nordano.afc.parameter.model.MasterControlData;
import com.nordano.commons.editorframework.ActionContext;
import com.nordano.commons.editorframework.ActionHandlerAdapter;
import com.nordano.commons.editorframework.ActionTreeNode;
import com.nordano.commons.editorframework.ActionTreeView;
import com.nordano.commons.editorframework.IActionHandler;
import com.nordano.commons.thread.EnhancedThread;
import com.nordano.commons.ui.MessageForm;
import com.nordano.commons.ui.dialog.ProgressBarDialog;

import java.util.Date;
import java.util.List;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.TreeItem;

/**
 * 测试转换
 */
public class TestSwitchAction extends ParameterAction {

	/**
	 * Set through setVersionBuilder and passed to the dialog; the worker thread calls it without a
	 * null check.
	 */
	private IParameterEditorService versionBuilder;
	private boolean isLocal = false; // 是否为本地

	@Override
	public boolean IsEnable() {
		ActionTreeNode node = getSelection();
		if (node == null || !(node.getValue() instanceof MasterControlData))
			return false;

		if (node.isChanged())
			return false;

		MasterControlData master = (MasterControlData) node.getValue();
		ParameterStatus status = master.getParamterStatus();

		if (status == ParameterStatus.DRAFTVERSION)
			return true;
		return false;
	}

	public TestSwitchAction(boolean isLocal) {
		// this() installs the handler first; the handler reads isLocal only when perform runs, so
		// the assignment below still takes effect.
		this();
		this.isLocal = isLocal;
	}

	public TestSwitchAction() {
		setName("\u8f6c\u6362");
		setImage("/com/nordano/afc/ui/parameter/convert.png");

		IActionHandler handler = new ActionHandlerAdapter() {
			public void perform(final ActionContext context) {
				final ActionTreeView view = (ActionTreeView) getFrameWork().getView(ActionTreeView.class);

				final ActionTreeNode version = (ActionTreeNode) getSelection();
				if (version.isChanged()) {
					MessageForm.Message("\u63d0\u793a\u4fe1\u606f",
							"\u9700\u8981\u8f6c\u6362\u7684\u7248\u672c\u672a\u4fdd\u5b58\u3002", 2);
					return;
				}

				// The version's parent is its status folder, so getToTestSwitchNode searches that
				// folder's siblings.
				final ActionTreeNode toTestSwitchNode = getToTestSwitchNode(version.getParentNode()); // 未来版本节点(或者当前节点)
				if (toTestSwitchNode == null) {
					MessageForm.Message("\u9519\u8bef\u4fe1\u606f",
							"\u7248\u672c\u8f6c\u6362\u5931\u8d25\uff1a\u627e\u4e0d\u5230\u5c06\u6765\u7248\u672c\u8282\u70b9\u3002",
							1);
					return;
				}

				final MasterControlData value = (MasterControlData) version.getValue();
				// 获取选中的版本和将来版本以选择转换的时间
				SwitchDetailsDialog dialog = new SwitchDetailsDialog(versionBuilder, view.getShell(), view, value, isLocal);
				// 转换时间
				final ActionResult<Date> result = dialog.open();
				// A null result ends the action before any thread or progress dialog is started.
				if (result == null)
					return;

				// A one-element array lets the anonymous runnables write the flag; it is set and
				// read only on the UI thread, which orders those accesses.
				final boolean[] switchDone = { false };

				// 版本保存转换
				EnhancedThread thread = new EnhancedThread("\u8f6c\u6362\u53c2\u6570\u7248\u672c\u7ebf\u7a0b") {
					public void execute() {
						try {
							ActionResult<MasterControlData> versionSwitch = versionBuilder.versionSwitch(value,
									result.result);
							if (null == versionSwitch) { // 取消了版本号的输入
								return;
							}

							if (!versionSwitch.isOk) { // 失败
								MessageForm.Message("\u9519\u8bef\u4fe1\u606f",
										"\u7248\u672c\u8f6c\u6362\u5931\u8d25\uff1a" + versionSwitch.getResultMessage()
												+ "\u3002", 1);
								return;
							}

							Display.getDefault().asyncExec(new Runnable() {
								@Override
								public void run() {
									// The target folder's item is found by its node, whatever is
									// selected now.
									TreeItem findItem = view.find(toTestSwitchNode);
									// The flag is cleared before SWT.Expand is fired, so the
									// expand handling treats the folder as not yet loaded and
									// reads its children again, bringing in the switched version.
									findItem.setData("_lazy_loaded", Boolean.FALSE);
									Event event = new Event();
									event.item = findItem;
									view.getTree().notifyListeners(SWT.Expand, event); // 模拟再得到下一层的子节点

									view.remove(version);

									// 去掉进度条
									if (progress != null) {
										progress.close();
										progress = null;
									}
								}
							});
						} catch (Exception e) {
							e.printStackTrace();
							// 失败
							MessageForm.Message("\u9519\u8bef\u4fe1\u606f", "\u7248\u672c\u4fdd\u5b58\u8f6c\u6362\u5f02\u5e38\uff1a"
									+ e.getMessage() + "\u3002", 1);
						} finally {
							// This runs on every exit, including the cancelled and failed paths,
							// so the flag is set and any open progress dialog is closed before the
							// worker ends.
							Display.getDefault().syncExec(new Runnable() {
								@Override
								public void run() {
									switchDone[0] = true;
									// 去掉进度条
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

				// 加一个进度条
				EnhancedThread thread2 = new EnhancedThread("\u8f6c\u6362\u53c2\u6570\u7248\u672c\u7ebf\u7a0b2") {
					public void execute() {
						Display.getDefault().asyncExec(new Runnable() {
							@Override
							public void run() {
								// If the switch has already finished, its closing runnable has run
								// and nothing would close a dialog opened now, so none is opened.
								if (switchDone[0])
									return;
								progress = new ProgressBarDialog(Display.getDefault().getActiveShell() == null ? new Shell() : Display
										.getDefault().getActiveShell(), SWT.None);
								progress.setText("\u6b63\u5728\u8f6c\u6362\u53c2\u6570\u7248\u672c\uff0c\u8bf7\u7a0d\u5019...");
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

	@Override
	public void setVersionBuilder(IParameterEditorService versionBuilder) {
		this.versionBuilder = versionBuilder;
	}

	/**
	 * 测试参数版本转换，转换的目标节点为：本地时为当前版本，否则为将来版本
	 * 
	 * @param selectNode
	 * @return
	 */
	private ActionTreeNode getToTestSwitchNode(ActionTreeNode selectNode) {
		// The children of selectNode's parent are the status folders of the same parameter type;
		// the one equal to toStatus is returned, or null if none matches.
		List<ActionTreeNode> subNodes = selectNode.getParentNode().getSubNodes();
		ParameterStatus toStatus = isLocal ? ParameterStatus.CURRENTVERSION : ParameterStatus.FUTUREVERSION;
		for (ActionTreeNode node : subNodes) {
			ParameterStatus status = (ParameterStatus) node.getValue();
			if (status == toStatus)
				return node;
		}
		return null;
	}

	private ProgressBarDialog progress = null;
}
