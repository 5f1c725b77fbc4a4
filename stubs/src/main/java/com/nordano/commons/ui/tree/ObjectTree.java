/*
 * Replacement for the missing framework class com.nordano.commons.ui.tree.ObjectTree: a tree of
 * objects (each item's data) as a form input; its value is the list of the checked objects (with
 * SWT.CHECK) or else of the selected ones.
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

	public Object getValue() {
		List<Object> value = new ArrayList<Object>();
		collect(tree.getItems(), value);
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

	private void collect(TreeItem[] items, List<Object> value) {
		boolean check = (tree.getStyle() & SWT.CHECK) != 0;
		List<TreeItem> selection = java.util.Arrays.asList(tree.getSelection());
		for (TreeItem item : items) {
			if (check ? item.getChecked() : selection.contains(item)) {
				value.add(item.getData());
			}
			collect(item.getItems(), value);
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
