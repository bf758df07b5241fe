/*
 * BaseResult with one page of ResGroupshare entries and a primitive total.
 */
package com.selsator.pangker.server.response;

import java.util.List;

/**
 * Answer of the query of a room's shares: one page of them and how many there are in all.
 */
public class QueryResGroupShareResult extends BaseResult {

	private static final long serialVersionUID = 1L;

	private List<ResGroupshare> resGroupShare;

	/**
	 * Counts all shares, so a page of 10 with a sumCount of 25 leaves 15 on other pages.
	 */
	private int sumCount;

	public List<ResGroupshare> getResGroupShare() {
		return resGroupShare;
	}

	public void setResGroupShare(List<ResGroupshare> resGroupShare) {
		this.resGroupShare = resGroupShare;
	}

	public int getSumCount() {
		return sumCount;
	}

	public void setSumCount(int sumCount) {
		this.sumCount = sumCount;
	}
}
