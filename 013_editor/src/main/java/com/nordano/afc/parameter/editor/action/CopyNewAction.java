/*
 * Creates a new draft in the selected draft folder by copying a version the user picks from a
 * dialog that is limited to the folder's parameter type. IsEnable enables the action only on a
 * node whose value is the draft status and remembers that node in draftFolder. The handler then
 * opens the dialog, copies the chosen version through the editor service and reloads the folder.
 * All of this runs on the calling thread. Exceptions are logged, sent to the business log when one
 * is set, and reported in a message box.
 */
package com.nordano.afc.parameter.editor.action;

import com.nordano.afc.parameter.define.ParameterStatus;
import com.nordano.afc.parameter.editor.IParameterEditorService;
import com.nordano.afc.parameter.editor.dialog.ParameterVersionSelectionDialog;
import com.nordano.afc.parameter.factory.MasterControlDataFactory;
import com.nordano.afc.parameter.model.MasterControlData;
import com.nordano.commons.editorframework.ActionContext;
import com.nordano.commons.editorframework.ActionHandlerAdapter;
import com.nordano.commons.editorframework.ActionTreeNode;
import com.nordano.commons.editorframework.ActionTreeView;
import com.nordano.commons.editorframework.IActionHandler;
import com.nordano.commons.ui.MessageForm;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.TreeItem;

/**
 * 新建草稿
 * 
 */
public class CopyNewAction extends ParameterAction {

	/**
	 * The service that performs the copy; it is set through the setter.
	 */
	private IParameterEditorService versionBuilder;
	/**
	 * Set by IsEnable, so the handler refreshes the folder that was selected when the action was
	 * enabled.
	 */
	protected ActionTreeNode draftFolder;

	@Override
	public boolean IsEnable() {
		ActionTreeNode selectNode = this.getSelection();
		if (selectNode != null && selectNode.getValue() instanceof ParameterStatus) {
			ParameterStatus status = (ParameterStatus) selectNode.getValue();
			if (status == ParameterStatus.DRAFTVERSION) {
				this.draftFolder = selectNode;
				return true;
			}
		}
		return false;
	}
	public CopyNewAction() {
		setName("新建");
		setImage("/com/nordano/commons/ui/toolbar/new.png");
		IActionHandler handler = new ActionHandlerAdapter() {
			@Override
			public void perform(ActionContext action) {
				ActionTreeView view = (ActionTreeView) getFrameWork().getView(ActionTreeView.class);
				ActionTreeNode selectNode = getSelection();
				try {
					ParameterVersionSelectionDialog dialog = new ParameterVersionSelectionDialog(view.getShell());

					// The folder node stores its parameter type as an Integer under
					// "parameter_type"; it is narrowed to short for the dialog and the name
					// lookup.
					Integer fileType =(Integer)selectNode.getData("parameter_type"); 
					// 要添加的参数类型
					dialog.setParaType(fileType.shortValue());
					dialog.paraTypeName= MasterControlDataFactory.getMasterNameProvider().getParameterName(fileType.shortValue());
					// A null result means the user closed the dialog without choosing, so nothing
					// is copied.
					MasterControlData controlData = dialog.open();
					if(controlData == null){
						return;
					}
					ActionResult<MasterControlData> result = versionBuilder.copyVersion(controlData);
					if(!result.isOk){
						MessageForm.Message("错误信息", "版本复制失败：" + result.getResultMessage() + "。", SWT.ICON_ERROR);
						return;
					}
					
					MasterControlData copyVersion = (MasterControlData) result.result;
					if (copyVersion == null) {
						throw new NullPointerException("复制后的版本为空。");
					}
					// 刷新树
					// 节点更新（参数版本更新）
					TreeItem findItem = view.find(draftFolder);
					// 重置懒加载标记，以便重新加载子节点
					findItem.setData("_lazy_loaded", Boolean.FALSE);
					// 手动触发节点的展开监听事件
					Event event = new Event();
					event.item = findItem;
					view.getTree().notifyListeners(SWT.Expand, event);
					// Any service messages are appended to the success text; otherwise a plain
					// success message is shown.
					if(result.hasMessage()){
						MessageForm.Message("提示信息", "版本新建成功："
								+ result.getResultMessage() + "。", SWT.ICON_INFORMATION);
					}else{
						MessageForm.Message("提示信息", "版本新建成功。", SWT.ICON_INFORMATION);
					}
				} catch (Exception e) {
					logger.error("新建版本异常",e);
					if (bizLogger != null) {
						bizLogger.doBizErrorLog("新建版本异常。", e);
					}
					MessageForm.Message("错误信息", "草稿版本新建异常。", SWT.ICON_ERROR);
				}
			}
		};
		setHandler(handler);
	}

	@Override
	public void setVersionBuilder(IParameterEditorService versionBuilder) {
		this.versionBuilder = versionBuilder;
	}
}
