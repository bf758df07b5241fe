/*
 * Wraps one page of document search hits, mirroring AppResult but for DocInfo entries. total and
 * exact are set independently of data, so total need not equal data.size(), and the list reference
 * passed in is stored as it is.
 */
package com.selsator.pangker.server.response;

import java.io.Serializable;
import java.util.List;

/**
 * 文档搜索返回结果集
 * 
 * 
 */
public class DocResult implements Serializable {

	private static final long serialVersionUID = 1L;

	private int total;
	private boolean exact;

	private List<DocInfo> data;

	public DocResult() {
		super();
	}

	public DocResult(int total, boolean exact, List<DocInfo> data) {
		super();
		this.total = total;
		this.exact = exact;
		this.data = data;
	}

	public List<DocInfo> getData() {
		return data;
	}

	public int getTotal() {
		return total;
	}

	public boolean isExact() {
		return exact;
	}

	public void setData(List<DocInfo> data) {
		this.data = data;
	}

	public void setExact(boolean exact) {
		this.exact = exact;
	}

	public void setTotal(int total) {
		this.total = total;
	}

}
