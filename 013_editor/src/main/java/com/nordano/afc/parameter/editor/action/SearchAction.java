/*
 * Provides a toolbar action that opens a history query dialog for the selected parameter type and
 * puts the versions it returns into the tree. The dialog returns versions grouped by status code.
 * For each group, the handler first clears earlier results from the matching status folders. It
 * then creates one version node per record, under the folder found through getCategory and
 * getCategoryFolder. Records whose file type matches no parameter type node are logged and
 * skipped.
 */
package com.nordano.afc.parameter.editor.action;

import com.nordano.afc.parameter.define.ParameterStatus;
import com.nordano.afc.parameter.editor.IParameterEditorService;
import com.nordano.afc.parameter.editor.dialog.ParameterHistoryQueryDialog;
import com.nordano.afc.parameter.model.MasterControlData;
import com.nordano.commons.editorframework.ActionContext;
import com.nordano.commons.editorframework.ActionHandlerAdapter;
import com.nordano.commons.editorframework.ActionTreeNode;
import com.nordano.commons.editorframework.ActionTreeView;
import com.nordano.commons.ui.MessageForm;

import java.util.List;
import java.util.Map;


public class SearchAction extends ParameterAction {
	@Override
	public boolean IsEnable() {
		ActionTreeNode selectNode = getSelection();
		if (selectNode == null)
			return false;
		Object obj = selectNode.getData("parameter_type");
		if (obj == null || (!(obj instanceof Integer)))
			return false;
		return true;
	}

	public SearchAction() {
		setName("\u67e5\u8be2");
		setImage("/com/nordano/commons/ui/toolbar//toolbar/search.png");
		ActionHandlerAdapter handler = new ActionHandlerAdapter() {
			public void perform(ActionContext context) {
				getBizLogger();
				ParameterHistoryQueryDialog dialog = new ParameterHistoryQueryDialog(getFrameWork().getShell());
				// 从选中当前的参数节点带出来的
				ActionTreeNode selectNode = (ActionTreeNode) getSelection();
				Object obj = selectNode.getData("parameter_type");
				// The Integer is turned into text, parsed back and narrowed to short, so 3 stays
				// 3, while 32768 would wrap to -32768.
				short paraType = Integer.valueOf(obj + "").shortValue(); //$NON-NLS-1$
				dialog.setParaType(paraType);

				// Each key is a status code, later compared with ParameterStatus.getStatus(); a
				// null or empty result ends the action with the tree unchanged.
				Map<Short, List<MasterControlData>> parameterControllerList = dialog.open();
				if (parameterControllerList == null)
					return;
				if (parameterControllerList.size() <= 0)
					return;
				ActionTreeView view = (ActionTreeView) getFrameWork().getView(ActionTreeView.class);
				// All old results of a group are cleared before any new node is added, so a second
				// record pointing at the same folder does not delete the node just added for the
				// first.
				for (Short key : parameterControllerList.keySet()) {
					for (MasterControlData masterData : parameterControllerList.get(key)) {
						ActionTreeNode node = getCategory(masterData.getFileType());
						if (node == null) {
							logger.warn("\u6ca1\u6709\u627e\u5230Category\u5bf9\u5e94FileType:" + masterData.getFileType());
							continue;
						}

						ActionTreeNode cf = getCategoryFolder(node, key);
						if (cf != null) {
							// 将之前的查询结果删除
							List<ActionTreeNode> list = cf.getSubNodes();
							// The update clause nets to zero, so i stays 0 and each pass removes
							// the first child; the loop ends only once the list reports size 0.
							for (int i = 0; i < list.size(); i--, i++) {
								view.remove(list.get(i));
							}
						}
					}
					for (MasterControlData masterData : parameterControllerList.get(key)) {
						ActionTreeNode node = getCategory(masterData.getFileType());
						if (node == null) {
							logger.warn("\u6ca1\u6709\u627e\u5230Category\u5bf9\u5e94FileType:" + masterData.getFileType());
							continue;
						}

						ActionTreeNode cf = getCategoryFolder(node, key);

						// 为查询的版本添加节点
						ActionTreeNode version = editor.getRender().createVersion(cf, masterData);
						if (cf == null)
							MessageForm.Message("\u63d0\u793a\u4fe1\u606f", "\u53c2\u6570\uff1a" + version.getName()
									+ "\u65e0\u6cd5\u653e\u5230\u76f8\u5e94\u8282\u70b9\u4e2d\u3002");
						else
							view.add(cf, version);
					}
				}
			}
		};
		setHandler(handler);
	}

	/**
	 * 得到给参数节点(在哪个Category目录下)
	 * 
	 * @param fileType
	 * @return
	 */
	public ActionTreeNode getCategory(Short fileType) {
		List<ActionTreeNode> cs = editor.getCategoryNodes();
		for (ActionTreeNode node : cs) {
			// The parameter type nodes under each category hold their type's file type.
			for (ActionTreeNode actionTreeNode : node.getSubNodes()) {
				if (fileType == ((MasterControlData) actionTreeNode.getValue()).getFileType())
					return actionTreeNode;
			}
		}
		return null;
	}

	/**
	 * 获取当前版本父节点下面的：当前版本，将来版本，草稿版本，历史版本等 4个节点之一 ,没有的话给一个为空
	 * 
	 * @param parent
	 *            参数类型父节点
	 * @param paramStatus
	 *            参数状态
	 * @return
	 */
	public ActionTreeNode getCategoryFolder(ActionTreeNode parent, short paramStatus) {
		// Returns the first child whose status code equals paramStatus, or null; each child value
		// is cast to ParameterStatus.
		List<ActionTreeNode> subNodeList = parent.getSubNodes();
		for (ActionTreeNode actionTreeNode : subNodeList) {
			ParameterStatus ps = (ParameterStatus) actionTreeNode.getValue();
			if (ps.getStatus() == paramStatus)
				return actionTreeNode;
		}
		return null;
	}

	@Override
	public void setVersionBuilder(IParameterEditorService versionBuilder) {
		this.versionBuilder = versionBuilder;

	}
}
