/*
 * Holds a page of Commentinfo entries with count and sumCount totals, all filled through setters
 * after construction.
 */
package com.selsator.pangker.server.response;

import java.util.List;

public class SearchCommentsResult extends BaseResult {

	private static final long serialVersionUID = 1L;

	/**
	 * No constructor creates this list, so getCommentinfo returns null until setCommentinfo is
	 * called.
	 */
	private List<Commentinfo> commentinfo;

	private int count;

	private int sumCount;

	public List<Commentinfo> getCommentinfo() {
		return commentinfo;
	}

	public int getCount() {
		return count;
	}

	public int getSumCount() {
		return sumCount;
	}

	public void setCommentinfo(List<Commentinfo> commentinfo) {
		this.commentinfo = commentinfo;
	}

	public void setCount(int count) {
		this.count = count;
	}

	public void setSumCount(int sumCount) {
		this.sumCount = sumCount;
	}

}
