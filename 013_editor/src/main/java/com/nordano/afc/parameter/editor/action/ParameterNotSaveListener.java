/*
 * Saves unsaved draft versions when the window closes. prepare reports whether the tree has
 * changes. getName walks the tree, collects changed versions into masters and builds the
 * confirmation text from their names. beforeClose saves only the versions an earlier getName call
 * collected, so getName must run first.
 */
package com.nordano.afc.parameter.editor.action;

import com.nordano.afc.parameter.editor.IParameterEditorService;
import com.nordano.afc.parameter.model.MasterControlData;
import com.nordano.commons.editorframework.ActionTreeNode;
import com.nordano.commons.editorframework.ActionTreeView;
import com.nordano.commons.framework.application.WindowCloseListener;
import com.nordano.commons.ui.MessageForm;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang.StringUtils;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Image;

public class ParameterNotSaveListener implements WindowCloseListener {
	List<MasterControlData> masters = new ArrayList<MasterControlData>();
	/** The failures of the last beforeClose, one line a version; empty when all were saved. */
	List<String> failed = new ArrayList<String>();
	ActionTreeView actionTreeView;
	IParameterEditorService editorService;
	
	public ParameterNotSaveListener(ActionTreeView treeView,IParameterEditorService editorService) {
		actionTreeView = treeView;
		this.editorService= editorService;
	}

	@Override
	public String getName() {
		List<ActionTreeNode> treeNodes = actionTreeView.getNodes();
		List<String> sb = new ArrayList<String>();
		for (ActionTreeNode node : treeNodes) {
			getNotChange(node, sb);
		}
		return new StringBuilder("参数草稿版本未保存\n-------------------------\n")
			.append(StringUtils.join(sb,"\n"))
			.append("\n-------------------------\n确定要保存吗？").toString();
	}

	/**
	 * Descends only through changed nodes, so an unchanged node hides its whole subtree. A changed
	 * version node is collected and not descended further, and a changed non-version node without
	 * subnodes ends the walk there.
	 */
	public void getNotChange(ActionTreeNode node, List<String> sb) {
		if (node.isChanged()) {
			if (!(node.getValue() instanceof MasterControlData)) {
				List<ActionTreeNode> subNodes = node.getSubNodes();
				if(subNodes == null || subNodes.isEmpty())return;
				for (ActionTreeNode actionTreeNode : subNodes) {
					getNotChange(actionTreeNode, sb);
				}
			} else {
				masters.add((MasterControlData) node.getValue());
				sb.add(node.getName());
			}
		}
	}

	@Override
	public void beforeClose() {
		// A failed save is noted and shown; the other versions are still saved.
		failed.clear();
		for (MasterControlData version : masters) {
			try {
				// Each version is saved with its own component list. Failures are gathered with
				// the version number so one dialog can report them all.
				ActionResult<Boolean> result = editorService.saveModuleVersion(version,version.getComponentList());
				if (!result.isOk) {
					failed.add("版本[" + version.getVersionNumber() + "]保存失败:" + result.getResultMessage());
				}
			} catch (Exception e) {
				e.printStackTrace();
				failed.add("版本[" + version.getVersionNumber() + "]保存失败:" + e.getMessage());
			}
		}
		if (!failed.isEmpty()) {
			MessageForm.Message("错误信息", StringUtils.join(failed, "\n"), SWT.ICON_ERROR);
		}
	}

	@Override
	public void afterClose() {

	}

	@Override
	public boolean prepare() {
		// Whether closing needs attention is taken from the tree view's changed flag.
		return actionTreeView.isChanged();
	}

	@Override
	public Image getImage() {
		return actionTreeView.getImage();
	}

}
