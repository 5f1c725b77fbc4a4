/*
 * Saves changed draft versions in the editor tree and refreshes the tree afterwards. The handler
 * walks three tree levels (categories, their sub nodes, then those nodes' sub nodes) and passes
 * each node to save. save recurses through changed nodes until it reaches one holding
 * MasterControlData. A draft is submitted only when all its components pass validation, and only
 * the changed component nodes go to the editor service. On success the component labels, change
 * flags, draft folder text and toolbar are refreshed; on failure the user sees a message box and
 * the business log gets an entry when one is set.
 */
package com.nordano.afc.parameter.editor.action;

import com.nordano.afc.parameter.define.ParameterStatus;
import com.nordano.afc.parameter.editor.IParameterEditorService;
import com.nordano.afc.parameter.model.ComponentControlData;
import com.nordano.afc.parameter.model.MasterControlData;
import com.nordano.commons.editorframework.ActionContext;
import com.nordano.commons.editorframework.ActionHandlerAdapter;
import com.nordano.commons.editorframework.ActionTreeNode;
import com.nordano.commons.editorframework.ActionTreeView;
import com.nordano.commons.ui.MessageForm;
import com.nordano.commons.ui.ValidationUtil;
import com.nordano.commons.ui.dialog.NotifierDialog;
import com.nordano.commons.util.lang.DateTimeUtil;
import com.swtdesigner.SWTResourceManager;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.TreeItem;

/**
 * 自动保存
 */
public class AutoSaveAction extends ParameterAction {
	/**
	 * Enabled when the selected node or its parent is marked changed; with nothing selected it
	 * stays disabled.
	 */
	@Override
	public boolean IsEnable() {
		ActionTreeNode selectNode = this.getSelection();
		if (selectNode != null) {
			// 如果本身和父节点都没有修改,则不显示保存按钮（没有修改也没法保存）
			if (selectNode.isChanged() || (selectNode.getParentNode() != null&& selectNode.getParentNode().isChanged())) {
				return true;
			}
		}
		return false;
	}

	/**
	 * The service is kept in versionBuilder, which save uses to submit each draft.
	 */
	public AutoSaveAction(IParameterEditorService versionBuilder) {
		this.versionBuilder = versionBuilder;
		setName("自动保存");
		setImage("/com/nordano/commons/ui/toolbar/save.png");
		ActionHandlerAdapter handler = new ActionHandlerAdapter() {
			@Override
			public void perform(ActionContext context) {
				// A null category list means there is nothing to save; the nested loops need every
				// category and child node to return a non-null sub node list.
				List<ActionTreeNode> cnodes = AutoSaveAction.this.editor.getCategoryNodes();
				if(cnodes == null){
					return;
				}
				// Shared by every save call in this run; each caught exception appends one line
				// naming its node.
				StringBuffer sb = new StringBuffer();
				for(ActionTreeNode cnode : cnodes){
					List<ActionTreeNode> fnodes = cnode.getSubNodes();
					for(ActionTreeNode fnode : fnodes){
						List<ActionTreeNode> versions = fnode.getSubNodes();
						for(ActionTreeNode node : versions){
							save(node,sb);
						}
					}
				}
			}
		};
		setHandler(handler);
	}

	/**
	 * 自动保存
	 * @param node
	 * @param sb
	 */
	private void save(ActionTreeNode node,StringBuffer sb){
		// An unchanged node is skipped together with its whole subtree.
		if (!node.isChanged()) {
			return;
		}
		ActionTreeView actionTreeView = (ActionTreeView) this.getFrameWork().getView(ActionTreeView.class);
		Object nodeValue = node.getValue();
		// Nodes that do not hold a version act as folders, so the changed state is followed down
		// through their children.
		if(!(nodeValue instanceof MasterControlData)){
			List<ActionTreeNode> fnodes = node.getSubNodes();
			if(fnodes == null){
				return;
			}
			for(ActionTreeNode subNode : fnodes){
				this.save(subNode, sb);
			}
			return;
		}
		MasterControlData master = (MasterControlData)nodeValue;
		//只允许保存草稿
		if(master.getParamterStatus() != ParameterStatus.DRAFTVERSION){
			return;
		}
		try{
			List<ComponentControlData> compList = master.getComponentList();
			// The first component that fails validation shows a warning and stops the save for
			// this version only, because the handler loop still moves on to the next version.
			for(ComponentControlData componentControlData : compList){
				//判断是否通过验证
				String validateMessage = ValidationUtil.objectValidateMessage(componentControlData.getParameterEntity());
				if(validateMessage != null){
					MessageForm.Message("警告信息", "======验证不通过无法自动保存，"
							+" 请修改标红的字段后再手动保存。"
							+" ======\n" + validateMessage, SWT.ICON_WARNING);
					return;
				}
			}
			logger.debug("开始保存：" + node.getValue());
			// Only components whose tree nodes are marked changed are submitted, which keeps
			// unchanged entities out of the save.
			List<ComponentControlData> changedList = this.getVersionChangedEntityTypes(node);
			// 提交保存
			ActionResult<Boolean> result = this.versionBuilder.saveModuleVersion(master, changedList);

			// 检查保存结果
			if (!result.isOk) {
				// The node is not marked unchanged on failure, so it stays changed and the next
				// auto save tries it again.
				MessageForm.Message("错误信息", "版本[" + node.getName() + "]自动保存失败:" + result.getResultMessage(), SWT.ICON_ERROR);
				if(this.bizLogger != null){
					this.bizLogger.doBizErrorLog("版本[" + node.getName() + "]自动保存失败:" + result.getResultMessage());
				}
				return;
			}
			
			if(this.bizLogger != null){
				this.bizLogger.doBizLog("自动保存版本：" + node.getName()+"成功。");
			}
			// 更新树节点显示状态
			List<ActionTreeNode> comps = getVersionChangedComponentTypes(node);
			// Labels are re-rendered before doUnChanged, because getVersionChangedComponentTypes
			// picks nodes by isChanged and would return nothing after the flags are cleared.
			for (ActionTreeNode pnode : comps) {
				// 更新显示状态……
				pnode.setName(editor.getRender().renderComponent((ComponentControlData) pnode.getValue()));
			}
			// Clearing the flag makes IsEnable and later auto saves skip this version until it is
			// edited again.
			node.doUnChanged(actionTreeView); // 状态取消变更
			ActionTreeNode parentNode = node.getParentNode();
			// The draft folder label gets the save time appended: with parent name N and time T
			// the text becomes "N(最后一次保存时间:T)". The notification appears only when the folder's
			// tree item is found.
			TreeItem drafItem = actionTreeView.find(parentNode);
			if (drafItem != null) {
				// 修改草稿名称，添加时间
				String currentTime_String = DateTimeUtil.getCurrentTime_String();
				String format = "%s(最后一次保存时间:%s)";
				format = String.format(format, parentNode.getName(), currentTime_String);
				drafItem.setText(format);
				NotifierDialog.notify("草稿版本自动保存成功", "保存时间："
						+ currentTime_String, SWTResourceManager.getImage(SaveAction.class, "/com/nordano/commons/ui/toolbar/" + "/toolbar/save.png"));
			}
			// 更新按钮显示状态
			this.getFrameWork().updateToolBar();
		}catch(Exception e){
			// Each version's exceptions are caught here, so a failure in one version does not stop
			// the loop over the others.
			logger.error("自动保存：" + node.getName() + "异常", e);
			sb.append("自动保存：" + node.getName() + "异常。").append("\n");
			if(this.bizLogger != null){
				this.bizLogger.doBizErrorLog("自动保存版本："+node.getName() + "异常。", e);
			}
		}
	}

	/**
	 * Returns the ComponentControlData of each directly changed sub node in tree order, or an
	 * empty list when the version has no sub nodes.
	 */
	public List<ComponentControlData> getVersionChangedEntityTypes(ActionTreeNode version) {
		List<ComponentControlData> changedEntitys = new ArrayList<ComponentControlData>();
		List<ActionTreeNode> subNodes = version.getSubNodes();
		if (subNodes == null) {
			return changedEntitys;
		}
		for (ActionTreeNode node : subNodes) {
			ComponentControlData changedEntity = getComponentChangedEntityType(node);
			if (changedEntity != null) {
				changedEntitys.add(changedEntity);
			}
		}
		return changedEntitys;
	}

	/**
	 * Returns the changed sub nodes themselves rather than their values, so their labels can be
	 * rewritten after a save.
	 */
	private List<ActionTreeNode> getVersionChangedComponentTypes(ActionTreeNode version) {
		List<ActionTreeNode> changedEntitys = new ArrayList<ActionTreeNode>();
		List<ActionTreeNode> subNodes = version.getSubNodes();
		if (subNodes == null) {
			return changedEntitys;
		}
		for (ActionTreeNode node : subNodes) {
			// 查找所有变更过的component
			if(node.isChanged()){
				changedEntitys.add(node);
			}
		}
		return changedEntitys;
	}

	/**
	 * A null result for an unchanged node lets the caller leave it out.
	 */
	private ComponentControlData getComponentChangedEntityType(ActionTreeNode componentNode) {
		// check State
		if (componentNode.isChanged()) {
			return (ComponentControlData) componentNode.getValue();
		}
		return null;
	}

	public IParameterEditorService getVersionBuilder() {
		return versionBuilder;
	}

	@Override
	public void setVersionBuilder(IParameterEditorService versionBuilder) {
		this.versionBuilder = versionBuilder;
	}
}
