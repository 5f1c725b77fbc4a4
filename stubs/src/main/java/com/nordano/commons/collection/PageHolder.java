/*
 * Replacement for the missing framework class com.nordano.commons.collection.PageHolder: one page
 * of a query's results and the count of all results.
 */
package com.nordano.commons.collection;

import java.util.List;

public class PageHolder<T> {

	private final List<T> datas;

	private final int totalCount;

	private final int pageSize;

	public PageHolder(List<T> datas, int totalCount, int pageSize) {
		this.datas = datas;
		this.totalCount = totalCount;
		this.pageSize = pageSize;
	}

	public List<T> getDatas() {
		return datas;
	}

	public int getTotalCount() {
		return totalCount;
	}

	public int getPageSize() {
		return pageSize;
	}
}
