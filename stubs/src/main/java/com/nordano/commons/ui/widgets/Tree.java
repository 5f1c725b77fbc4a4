/*
 * Replacement for the missing framework class com.nordano.commons.ui.widgets.Tree: the SWT tree
 * whose check boxes follow each other: checking an item checks or clears everything under it, and
 * an item above is checked when any item under it is, greyed when not all are.
 */
package com.nordano.commons.ui.widgets;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.TreeColumn;
import org.eclipse.swt.widgets.TreeItem;

public class Tree extends org.eclipse.swt.widgets.Tree {

	public Tree(Composite parent, int style) {
		super(parent, style);
		addListener(SWT.Selection, e -> {
			if (e.detail == SWT.CHECK) {
				setItemSelected((TreeItem) e.item);
			}
		});
	}

	/** Clears the check boxes of all items. */
	public void clearCheck() {
		for (TreeItem item : getItems()) {
			setCheckedAll(item, false);
		}
	}

	/** Gives the item's check state to all items under it and brings the items above in line. */
	public void setItemSelected(TreeItem item) {
		setCheckedAll(item, item.getChecked());
		updateParents(item.getParentItem());
	}

	/** Expands (or collapses) all items, also those added before the next pass of the event loop. */
	public void setExpandedAll(boolean expanded) {
		expand(getItems(), expanded);
		getDisplay().asyncExec(() -> {
			if (!isDisposed()) {
				expand(getItems(), expanded);
			}
		});
	}

	/** Makes the columns of these titles. */
	public void setColumn(String[] titles) {
		for (String title : titles) {
			new TreeColumn(this, SWT.NONE).setText(title);
		}
	}

	/** Gives the columns these widths. */
	public void setWeight(int[] widths) {
		for (int i = 0; i < widths.length && i < getColumnCount(); i++) {
			getColumn(i).setWidth(widths[i]);
		}
	}

	/** Adds a row at the top of these cells, holding the data, checked or not. */
	public TreeItem addRow(Object[] cells, Object data, boolean checked) {
		TreeItem item = new TreeItem(this, SWT.NONE);
		for (int i = 0; i < cells.length; i++) {
			item.setText(i, null == cells[i] ? "" : String.valueOf(cells[i]));
		}
		item.setData(data);
		item.setChecked(checked);
		return item;
	}

	/** Expands (or collapses) the items at the top. */
	public void setExpanded(boolean expanded) {
		for (TreeItem item : getItems()) {
			item.setExpanded(expanded);
		}
	}

	/** Checks the parent when any item under it is checked, greyed when not all are fully checked. */
	protected void updateParents(TreeItem parent) {
		for (; null != parent; parent = parent.getParentItem()) {
			boolean any = false;
			boolean all = true;
			for (TreeItem child : parent.getItems()) {
				any |= child.getChecked();
				all &= child.getChecked() && !child.getGrayed();
			}
			parent.setChecked(any);
			parent.setGrayed(any && !all);
		}
	}

	private static void setCheckedAll(TreeItem item, boolean checked) {
		item.setChecked(checked);
		item.setGrayed(false);
		for (TreeItem child : item.getItems()) {
			setCheckedAll(child, checked);
		}
	}

	private static void expand(TreeItem[] items, boolean expanded) {
		for (TreeItem item : items) {
			item.setExpanded(expanded);
			expand(item.getItems(), expanded);
		}
	}

	/**
	 * Empty, unlike SWT's own checkSubclass, which throws ERROR_INVALID_SUBCLASS for a subclass
	 * outside the SWT packages and would fail the constructor.
	 */
	@Override
	protected void checkSubclass() {
		// subclassing the SWT tree is allowed here
	}
}
