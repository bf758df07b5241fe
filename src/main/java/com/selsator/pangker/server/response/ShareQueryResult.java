/*
 * Holds a page of ShareInfo entries with count and totalcount. The list can be passed to the
 * constructor or set later.
 */
package com.selsator.pangker.server.response;

import java.util.List;

/**
 * 共享查询返回
 */
public class ShareQueryResult extends BaseResult {

	private static final long serialVersionUID = 1L;

	private int count;

	private int totalcount;

	private List<ShareInfo> resinfos;

	public ShareQueryResult() {
	}

	/**
	 * Stores the given list without copying it. The counts stay 0 until their setters are called.
	 */
	public ShareQueryResult(List<ShareInfo> resinfos) {
		this.resinfos = resinfos;
	}

	public int getCount() {
		return count;
	}

	public List<ShareInfo> getResinfos() {
		return resinfos;
	}

	public int getTotalcount() {
		return totalcount;
	}

	public void setCount(int count) {
		this.count = count;
	}

	public void setResinfos(List<ShareInfo> resinfos) {
		this.resinfos = resinfos;
	}

	public void setTotalcount(int totalcount) {
		this.totalcount = totalcount;
	}
}
