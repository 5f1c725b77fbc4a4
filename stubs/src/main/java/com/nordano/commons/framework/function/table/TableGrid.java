/*
 * Replacement for the missing framework class
 * com.nordano.commons.framework.function.table.TableGrid: one page of table rows, its number (from
 * 1), the page size and the count of all rows.
 */
package com.nordano.commons.framework.function.table;

import java.util.List;

public class TableGrid {

	private int currentPage;

	private int pageSize;

	private int totalSize;

	private List content;

	/** The name of the table settings (columns) to show the rows with, or null for the rows' own. */
	private String style;

	public int getCurrentPage() {
		return currentPage;
	}

	public void setCurrentPage(int currentPage) {
		this.currentPage = currentPage;
	}

	public int getPageSize() {
		return pageSize;
	}

	public void setPageSize(int pageSize) {
		this.pageSize = pageSize;
	}

	public int getTotalSize() {
		return totalSize;
	}

	public void setTotalSize(int totalSize) {
		this.totalSize = totalSize;
	}

	public List getContent() {
		return content;
	}

	public void setContent(List content) {
		this.content = content;
	}

	public String getStyle() {
		return style;
	}

	public void setStyle(String style) {
		this.style = style;
	}
}
