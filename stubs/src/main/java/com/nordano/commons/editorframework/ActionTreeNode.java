/*
 * Replacement for the missing framework class com.nordano.commons.editorframework.ActionTreeNode: a
 * node of the editor's tree: its name, value and data, its sub-nodes, the actions run when it is
 * selected, and whether it holds unsaved changes (a changed node marks the nodes above it).
 */
package com.nordano.commons.editorframework;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.eclipse.swt.widgets.TreeItem;

public class ActionTreeNode {

	public boolean isLeaf;

	private String name;

	private Object value;

	private final Map<String, Object> data = new HashMap<String, Object>();

	private final List<ActionTreeNode> subNodes = new ArrayList<ActionTreeNode>();

	private ActionTreeNode parentNode;

	private String expendIcon, closeIcon;

	private final List<Action> selectionActions = new ArrayList<Action>();

	private boolean changed;

	public ActionTreeNode(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public Object getValue() {
		return value;
	}

	public void setValue(Object value) {
		this.value = value;
	}

	public Object getData(String key) {
		return data.get(key);
	}

	public void setData(String key, Object value) {
		data.put(key, value);
	}

	public List<ActionTreeNode> getSubNodes() {
		return subNodes;
	}

	public void addSubNode(ActionTreeNode node) {
		subNodes.add(node);
		node.parentNode = this;
	}

	public ActionTreeNode getParentNode() {
		return parentNode;
	}

	public void setParentNode(ActionTreeNode parentNode) {
		this.parentNode = parentNode;
	}

	public String getIcon(boolean expanded) {
		return expanded && null != expendIcon ? expendIcon : closeIcon;
	}

	public void setExpendIcon(String expendIcon) {
		this.expendIcon = expendIcon;
	}

	public void setCloseIcon(String closeIcon) {
		this.closeIcon = closeIcon;
	}

	public void addSelectionAction(Action action) {
		selectionActions.add(action);
	}

	public List<Action> getSelectionActions() {
		return selectionActions;
	}

	public boolean isChanged() {
		return changed;
	}

	/** Marks the node and those above it changed (a * before their names in the view). */
	public void doChanged(ActionTreeView view) {
		for (ActionTreeNode node = this; null != node; node = node.parentNode) {
			node.mark(view, true);
		}
	}

	/** Clears the marks of the node and those under it; those above keep theirs while another node under them is changed. */
	public void doUnChanged(ActionTreeView view) {
		clear(view);
		for (ActionTreeNode node = parentNode; null != node; node = node.parentNode) {
			boolean any = false;
			for (ActionTreeNode sub : node.subNodes) {
				any |= sub.changed;
			}
			node.mark(view, any);
		}
	}

	private void clear(ActionTreeView view) {
		mark(view, false);
		for (ActionTreeNode sub : subNodes) {
			sub.clear(view);
		}
	}

	private void mark(ActionTreeView view, boolean changed) {
		this.changed = changed;
		TreeItem item = view.find(this);
		if (null != item) {
			item.setText(changed ? "*" + name : name);
		}
	}
}
