/*
 * Returns a list of PoiReply entries and a page count through plain getters and setters.
 */
package com.selsator.pangker.server.response.poi;

import com.selsator.pangker.server.response.BaseResult;

import java.util.List;

public class PoiReplyResult extends BaseResult {
	private int pagecount;
	/**
	 * Starts null rather than empty, so readers should check it before iterating.
	 */
	private List<PoiReply> poiReplyList;

	public int getPagecount() {
		return pagecount;
	}

	public List<PoiReply> getPoiReplyList() {
		return poiReplyList;
	}

	public void setPagecount(int pagecount) {
		this.pagecount = pagecount;
	}

	public void setPoiReplyList(List<PoiReply> poiReplyList) {
		this.poiReplyList = poiReplyList;
	}
}
