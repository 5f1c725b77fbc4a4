/*
 * Replacement for the missing framework class com.nordano.commons.ui.tree.ObjectTree: a tree of
 * objects (each item's data), filled by a tree provider, also a form input; its value is the list
 * of the checked objects (with SWT.CHECK) or else of the selected ones.
 */
package com.nordano.commons.ui.tree;

import com.nordano.commons.ui.widgets.IInputControl;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Tree;
import org.eclipse.swt.widgets.TreeItem;

public class ObjectTree extends Composite implements IInputControl {

	private final Tree tree;

	public ObjectTree(Composite parent, int style) {
		super(parent, SWT.NONE);
		setLayout(new FillLayout());
		tree = new Tree(this, style | SWT.MULTI);
	}

	/** Shows the provider's objects in place of the tree's items. */
	public void setTreeProvider(ITreeProvider provider) {
		tree.removeAll();
		for (Object root : provider.getRoots()) {
			fill(new TreeItem(tree, SWT.NONE), root, provider);
		}
	}

	private void fill(TreeItem item, Object node, ITreeProvider provider) {
		item.setData(node);
		item.setText(String.valueOf(provider.getText(node)));
		for (Object child : provider.getChildren(node)) {
			fill(new TreeItem(item, SWT.NONE), child, provider);
		}
	}

	/** Checks every item (with SWT.CHECK), else selects them all. */
	public void selectAll() {
		if ((tree.getStyle() & SWT.CHECK) != 0) {
			check(tree.getItems());
		} else {
			tree.selectAll();
		}
	}

	private void check(TreeItem[] items) {
		for (TreeItem item : items) {
			item.setChecked(true);
			check(item.getItems());
		}
	}

	/** The objects of the checked items. */
	public List<Object> getChecked() {
		List<Object> checked = new ArrayList<Object>();
		collect(tree.getItems(), checked, true);
		return checked;
	}

	public TreeItem[] getSelection() {
		return tree.getSelection();
	}

	/** Opens or closes every item. */
	public void setExpanded(boolean expanded) {
		expand(tree.getItems(), expanded);
	}

	private void expand(TreeItem[] items, boolean expanded) {
		for (TreeItem item : items) {
			item.setExpanded(expanded);
			expand(item.getItems(), expanded);
		}
	}

	public Object getValue() {
		List<Object> value = new ArrayList<Object>();
		collect(tree.getItems(), value, (tree.getStyle() & SWT.CHECK) != 0);
		return value;
	}

	public void setValue(Object value) {
		Collection<?> chosen = value instanceof Collection ? (Collection<?>) value : Collections.emptyList();
		List<TreeItem> selected = new ArrayList<TreeItem>();
		mark(tree.getItems(), chosen, selected);
		if ((tree.getStyle() & SWT.CHECK) == 0) {
			tree.setSelection(selected.toArray(new TreeItem[0]));
		}
	}

	/** Adds the objects of the checked (or else the selected) items, at every depth. */
	private void collect(TreeItem[] items, List<Object> value, boolean checked) {
		List<TreeItem> selection = java.util.Arrays.asList(tree.getSelection());
		for (TreeItem item : items) {
			if (checked ? item.getChecked() : selection.contains(item)) {
				value.add(item.getData());
			}
			collect(item.getItems(), value, checked);
		}
	}

	private void mark(TreeItem[] items, Collection<?> chosen, List<TreeItem> selected) {
		for (TreeItem item : items) {
			boolean in = chosen.contains(item.getData());
			item.setChecked(in);
			if (in) {
				selected.add(item);
			}
			mark(item.getItems(), chosen, selected);
		}
	}
}
