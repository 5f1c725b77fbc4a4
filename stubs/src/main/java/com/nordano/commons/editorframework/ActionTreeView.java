/*
 * Replacement for the missing framework class com.nordano.commons.editorframework.ActionTreeView:
 * the editor's tree of action tree nodes under a title. Selecting an item runs its node's actions;
 * an item whose node is not a leaf and has no sub-nodes yet shows as expandable.
 */
package com.nordano.commons.editorframework;

import com.nordano.commons.ui.widgets.Tree;
import com.swtdesigner.SWTResourceManager;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.TreeItem;

public class ActionTreeView extends Composite {

	private final Label title;

	private final Tree tree;

	private List<ActionTreeNode> nodes = new ArrayList<ActionTreeNode>();

	private boolean changed;

	public ActionTreeView(Composite parent, int style) {
		super(parent, style);
		setLayout(new GridLayout());
		title = new Label(this, SWT.NONE);
		tree = new Tree(this, SWT.BORDER | SWT.SINGLE);
		tree.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
		tree.addListener(SWT.Selection, e -> {
			ActionTreeNode node = getSelection();
			EditorFrameWork frameWork = getFrameWork();
			if (null != node) {
				for (Action action : node.getSelectionActions()) {
					action.setFrameWork(frameWork);
					action.run();
				}
			}
			if (null != frameWork) {
				frameWork.updateToolBar();
			}
		});
	}

	/** Whether the tree is the parameter editor's (no difference here). */
	public void setParameterEditor(boolean parameterEditor) {
	}

	public void setText(String text) {
		title.setText(text);
	}

	public Tree getTree() {
		return tree;
	}

	public List<ActionTreeNode> getNodes() {
		return nodes;
	}

	public void createTree(List<ActionTreeNode> nodes) {
		this.nodes = nodes;
		buildTree(nodes, null);
	}

	/** Makes the items of the nodes under the item (at the top when null), in place of those it had. */
	public void buildTree(List<ActionTreeNode> nodes, TreeItem parent) {
		for (TreeItem old : null == parent ? tree.getItems() : parent.getItems()) {
			old.dispose();
		}
		for (ActionTreeNode node : nodes) {
			item(node, parent);
		}
	}

	private TreeItem item(ActionTreeNode node, TreeItem parent) {
		TreeItem item = null == parent ? new TreeItem(tree, SWT.NONE) : new TreeItem(parent, SWT.NONE);
		item.setText(node.isChanged() ? "*" + node.getName() : node.getName());
		item.setData(node);
		if (null != node.getIcon(false)) {
			item.setImage(SWTResourceManager.getImage(ActionTreeView.class, node.getIcon(false)));
		}
		for (ActionTreeNode sub : node.getSubNodes()) {
			item(sub, item);
		}
		if (!node.isLeaf && node.getSubNodes().isEmpty()) {
			new TreeItem(item, SWT.NONE);
		}
		return item;
	}

	public ActionTreeNode getSelection() {
		TreeItem item = getSelectionTreeItem();
		return null == item ? null : (ActionTreeNode) item.getData();
	}

	public TreeItem getSelectionTreeItem() {
		TreeItem[] selection = tree.getSelection();
		return selection.length == 0 ? null : selection[0];
	}

	public boolean isChanged() {
		return changed;
	}

	public void setChanged(boolean changed) {
		this.changed = changed;
	}

	public Image getImage() {
		return null;
	}

	/** The item of the node, or null. */
	public TreeItem find(ActionTreeNode node) {
		for (TreeItem item : tree.getItems()) {
			TreeItem found = find(item, node);
			if (null != found) {
				return found;
			}
		}
		return null;
	}

	/** The item of the node at or under this item, or null. */
	public TreeItem find(TreeItem item, ActionTreeNode node) {
		if (item.getData() == node) {
			return item;
		}
		for (TreeItem sub : item.getItems()) {
			TreeItem found = find(sub, node);
			if (null != found) {
				return found;
			}
		}
		return null;
	}

	/** Takes the node out of its parent and the tree. */
	public void remove(ActionTreeNode node) {
		if (null != node.getParentNode()) {
			node.getParentNode().getSubNodes().remove(node);
		}
		TreeItem item = find(node);
		if (null != item) {
			item.dispose();
		}
	}

	/** Adds the node under the parent (once: a renderer may have put it there), in the tree too. */
	public void add(ActionTreeNode parent, ActionTreeNode node) {
		if (!parent.getSubNodes().contains(node)) {
			parent.addSubNode(node);
		}
		TreeItem item = find(parent);
		if (null != item) {
			for (TreeItem placeholder : item.getItems()) {
				if (null == placeholder.getData()) {
					placeholder.dispose();
				}
			}
			item(node, item);
		}
	}

	private EditorFrameWork getFrameWork() {
		for (Composite parent = getParent(); null != parent; parent = parent.getParent()) {
			if (parent instanceof EditorFrameWork) {
				return (EditorFrameWork) parent;
			}
		}
		return null;
	}
}
