/*
 * Wraps one page of application search hits. total and exact are set independently of data, so
 * total need not equal data.size(). The list reference passed in is stored as it is, without a
 * copy.
 */
package com.selsator.pangker.server.response;

import java.io.Serializable;
import java.util.List;

/**
 * 应用搜索返回结果集
 * 
 * 
 */
public class AppResult implements Serializable {

	private static final long serialVersionUID = 1L;

	private int total;
	private boolean exact;

	private List<AppInfo> data;

	public AppResult() {
		super();
	}

	public AppResult(int total, boolean exact, List<AppInfo> data) {
		super();
		this.total = total;
		this.exact = exact;
		this.data = data;
	}

	public List<AppInfo> getData() {
		return data;
	}

	public int getTotal() {
		return total;
	}

	public boolean isExact() {
		return exact;
	}

	public void setData(List<AppInfo> data) {
		this.data = data;
	}

	public void setExact(boolean exact) {
		this.exact = exact;
	}

	public void setTotal(int total) {
		this.total = total;
	}

}
