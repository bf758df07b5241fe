/*
 * Group search page: the hits, a total count and an exact flag, filled by the three-argument
 * constructor or by setters.
 */
package com.selsator.pangker.server.response;

import java.io.Serializable;
import java.util.List;

public class GroupResult implements Serializable {
	private int total;
	private boolean exact;
	/**
	 * Null until set; the constructor and setter store the caller's list itself, so later changes
	 * to that list show here.
	 */
	private List<GroupLbsInfo> data;

	public GroupResult() {

	}

	public GroupResult(int total, boolean exact, List<GroupLbsInfo> data) {
		super();
		this.total = total;
		this.exact = exact;
		this.data = data;
	}

	public List<GroupLbsInfo> getData() {
		return data;
	}

	/**
	 * 搜索的总的记录条数
	 */
	public int getTotal() {
		return total;
	}

	public boolean isExact() {
		return exact;
	}

	public void setData(List<GroupLbsInfo> data) {
		this.data = data;
	}

	public void setExact(boolean exact) {
		this.exact = exact;
	}

	public void setTotal(int total) {
		this.total = total;
	}

}
