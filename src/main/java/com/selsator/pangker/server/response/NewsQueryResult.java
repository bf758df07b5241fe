/*
 * Extends BaseResult with a page of MessageInfo items and its paging numbers: count, page index,
 * page count, total count and a message id. The setters store values as given, and nothing keeps
 * these numbers consistent with each other or with the list size.
 */
package com.selsator.pangker.server.response;

import java.util.ArrayList;
import java.util.List;

public class NewsQueryResult extends BaseResult {

	private int count;
	private Long msgId;
	/**
	 * Starts as an empty list, so getMsgs returns a non-null list until setMsgs is passed null.
	 */
	private List<MessageInfo> msgs = new ArrayList<MessageInfo>();
	private long pageCount;
	private int pageIndex;
	private long totalCount;

	public int getCount() {
		return this.count;
	}

	public Long getMsgId() {
		return this.msgId;
	}

	public List<MessageInfo> getMsgs() {
		return this.msgs;
	}

	public long getPageCount() {
		return this.pageCount;
	}

	public int getPageIndex() {
		return this.pageIndex;
	}

	public long getTotalCount() {
		return this.totalCount;
	}

	public void setCount(int count) {
		this.count = count;
	}

	public void setMsgId(Long msgId) {
		this.msgId = msgId;
	}

	public void setMsgs(List<MessageInfo> msgs) {
		this.msgs = msgs;
	}

	public void setPageCount(long pageCount) {
		this.pageCount = pageCount;
	}

	public void setPageIndex(int pageIndex) {
		this.pageIndex = pageIndex;
	}

	public void setTotalCount(long totalCount) {
		this.totalCount = totalCount;
	}
}
