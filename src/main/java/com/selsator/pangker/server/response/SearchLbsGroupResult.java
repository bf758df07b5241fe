/*
 * Wraps one GroupResult payload with a success flag, set together by the two-argument constructor
 * or separately by setters. It does not extend BaseResult.
 */
package com.selsator.pangker.server.response;

import java.io.Serializable;

/**
 * LBS查询群组信息
 */
public class SearchLbsGroupResult implements Serializable {

	private static final long serialVersionUID = 1L;

	private GroupResult data;

	/**
	 * Defaults to false after the no-argument constructor, and data defaults to null.
	 */
	private boolean success;

	public SearchLbsGroupResult() {
	}

	public SearchLbsGroupResult(GroupResult data, boolean success) {
		this.data = data;
		this.success = success;
	}

	public GroupResult getData() {
		return data;
	}

	public boolean isSuccess() {
		return success;
	}

	public void setData(GroupResult data) {
		this.data = data;
	}

	public void setSuccess(boolean success) {
		this.success = success;
	}
}
