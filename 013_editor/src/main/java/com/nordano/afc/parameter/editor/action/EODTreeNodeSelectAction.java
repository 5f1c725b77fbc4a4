/*
 * Shows a tree node's value in the shared editor. When the action runs, it retitles the editor tab
 * to edit or view depending on whether the owning version is a draft. It then sets whether the
 * editor can be changed and installs a listener that copies the editor's changed state onto the
 * node. The constructor captures the node, the editable flag and the value to show, and turns on
 * progress display with the node name as its text.
 */
package com.nordano.afc.parameter.editor.action;

import com.nordano.afc.parameter.define.ParameterStatus;
import com.nordano.afc.parameter.model.ComponentControlData;
import com.nordano.afc.parameter.model.MasterControlData;
import com.nordano.commons.editorframework.Action;
import com.nordano.commons.editorframework.ActionContext;
import com.nordano.commons.editorframework.ActionHandlerAdapter;
import com.nordano.commons.editorframework.ActionTreeNode;
import com.nordano.commons.editorframework.ActionTreeView;
import com.nordano.commons.editorframework.EditorFrameWork;
import com.nordano.commons.editorframework.form.EditorManagerComposite;
import com.nordano.commons.ui.form.IEditorChangedListener;

import org.eclipse.swt.custom.CTabItem;
import org.eclipse.swt.widgets.Event;

/**
 * 树节点编辑操作
 */
public class EODTreeNodeSelectAction extends Action {

	/**
	 * The tree node whose changed state follows the editor, and whose value picks the tab title.
	 */
	private final ActionTreeNode component;
	/**
	 * Passed to the editor as is, regardless of the draft status used for the title.
	 */
	private final boolean editable;
	private Object value;
	public EODTreeNodeSelectAction(ActionTreeNode component, boolean editable, Object value) {
		super("EODAction");
		this.component = component;
		this.editable = editable;
		this.value = value;
		this.showProgress = true;
		this.showProgressText = component.getName() + "...";
		setHandler(new ActionHandlerAdapter() {
			public void perform(ActionContext context) {
				final EditorFrameWork frameWork = EODTreeNodeSelectAction.this.getFrameWork();
				EditorManagerComposite editor = (EditorManagerComposite) frameWork.getView(EditorManagerComposite.class);
				final ActionTreeView actionTreeView = (ActionTreeView) frameWork.getView(ActionTreeView.class);
				// The tab is stored as editor data under the EditorManagerComposite class name;
				// when it is missing, the title is left unchanged.
				CTabItem tabItem = (CTabItem) editor.getData(EditorManagerComposite.class.getName());
				if (tabItem != null) {
					Object cvalue = component.getValue();
					if (cvalue instanceof MasterControlData) {
						MasterControlData master = (MasterControlData) cvalue;
						// For a version, the title uses the first component's entity name, so the
						// version must have at least one component.
						ComponentControlData compData = (ComponentControlData) (master.getComponentList().get(0));
						String entityName = compData.getEntityName();
						if (master.getParamterStatus() == ParameterStatus.DRAFTVERSION) {
							tabItem.setText("编辑" + entityName);
						} else {
							tabItem.setText("查看" + entityName);
						}

					} else if (cvalue instanceof ComponentControlData) {
						ComponentControlData cdata = (ComponentControlData) cvalue;
						String entityName = cdata.getEntityName();
						// For a component, its own master's status chooses between edit and view.
						if (cdata.getMasterContralData().getParamterStatus() == ParameterStatus.DRAFTVERSION) {
							tabItem.setText("编辑" + entityName);
						} else {
							tabItem.setText("查看" + entityName);
						}
					}
				}
				editor.setEditable(editable);

				// Each change report marks or clears the node's changed state in the view and
				// refreshes the toolbar, so the IsEnable checks of the save actions run again.
				IEditorChangedListener changedListener = new IEditorChangedListener() {
					@Override
					public void editorChanged(Event event, boolean isChanged) {
						ActionTreeNode actionTreeNode = component;
						if (isChanged) {
							actionTreeNode.doChanged(actionTreeView);
						} else {
							actionTreeNode.doUnChanged(actionTreeView);
						}
						actionTreeView.setChanged(isChanged);
						frameWork.updateToolBar();
					}
				};
				editor.setChangedListener(changedListener);
				// The value shown is the object given to the constructor, which need not be the
				// node's own value.
				editor.setValue(value);
			}
		});
	}

}
