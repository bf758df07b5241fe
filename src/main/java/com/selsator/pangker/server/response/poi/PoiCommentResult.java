/*
 * Returns a list of poi comments together with a page count, set and read through plain accessors.
 */
package com.selsator.pangker.server.response.poi;

import com.selsator.pangker.server.response.BaseResult;

import java.util.List;

public class PoiCommentResult extends BaseResult {
	private int pagecount;
	/**
	 * Starts null, not empty, until setCommentList is called.
	 */
	private List<PoiComment> commentList;

	public List<PoiComment> getCommentList() {
		return commentList;
	}

	public int getPagecount() {
		return pagecount;
	}

	public void setCommentList(List<PoiComment> commentList) {
		this.commentList = commentList;
	}

	public void setPagecount(int pagecount) {
		this.pagecount = pagecount;
	}

}
