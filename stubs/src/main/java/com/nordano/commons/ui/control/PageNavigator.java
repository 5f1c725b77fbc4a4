/*
 * Replacement for the missing framework class com.nordano.commons.ui.control.PageNavigator: first,
 * previous, next and last buttons and a "page n of m, k records" label over a record count split
 * into pages (counted from 1; page 0 when there is nothing).
 */
package com.nordano.commons.ui.control;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;

public class PageNavigator extends Composite {

	private static final int DEFAULT_PAGE_SIZE = 20;

	private final Button first;

	private final Button previous;

	private final Button next;

	private final Button last;

	private final Label label;

	/** Pages count from 1; with no records the navigator stays on page 1. */
	private int currentPage = 1;

	private int pageSize = DEFAULT_PAGE_SIZE;

	private int totalRecord;

	private IPageChangedListener listener;

	public PageNavigator(Composite parent, int style) {
		super(parent, style);
		setLayout(new GridLayout(5, false));
		first = button("首页", () -> 1);
		previous = button("上一页", () -> currentPage - 1);
		next = button("下一页", () -> currentPage + 1);
		last = button("末页", () -> getTotalPage().intValue());
		label = new Label(this, SWT.NONE);
		refresh();
	}

	private interface PageTarget {
		int page();
	}

	private Button button(String text, PageTarget target) {
		Button button = new Button(this, SWT.PUSH);
		button.setText(text);
		button.addListener(SWT.Selection, e -> goTo(target.page()));
		return button;
	}

	/** Moves to the page (kept within 1 and the last page) and tells the listener. */
	private void goTo(int page) {
		int newPage = Math.max(1, Math.min(page, getTotalPage().intValue()));
		int oldPage = currentPage;
		if (newPage == oldPage) {
			return;
		}
		currentPage = newPage;
		if (null != listener) {
			listener.pageChanged(oldPage, newPage);
		}
		refresh();
	}

	public int getCurrentPage() {
		return currentPage;
	}

	public void setCurrentPage(int currentPage) {
		this.currentPage = currentPage;
	}

	public int getPageSize() {
		return pageSize;
	}

	/** The records on a page; 0 or less: the default, 20. */
	public void setPageSize(int pageSize) {
		this.pageSize = pageSize > 0 ? pageSize : DEFAULT_PAGE_SIZE;
	}

	/** The number of pages the records fill. */
	public Long getTotalPage() {
		return Long.valueOf((totalRecord + pageSize - 1) / pageSize);
	}

	public void setTotalRecord(int totalRecord) {
		this.totalRecord = Math.max(0, totalRecord);
	}

	/** Shows the current page and enables the buttons that lead somewhere. */
	public void refresh() {
		long total = getTotalPage();
		label.setText("第 " + currentPage + " / " + total + " 页，共 " + totalRecord + " 条");
		first.setEnabled(currentPage > 1);
		previous.setEnabled(currentPage > 1);
		next.setEnabled(currentPage < total);
		last.setEnabled(currentPage < total);
		getParent().layout(new Control[] { label });
	}

	/** No records, back to page 1. */
	public void reset() {
		totalRecord = 0;
		currentPage = 1;
		refresh();
	}

	public void setPageChangedListener(IPageChangedListener listener) {
		this.listener = listener;
	}
}
