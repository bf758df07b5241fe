/*
 * Wraps one AppResult payload with a success flag, set together by the two-argument constructor or
 * separately by setters. It does not extend BaseResult.
 */
package com.selsator.pangker.server.response;

import java.io.Serializable;

/**
 * 分享返回的query数据
 */
public class SearchLbsAppResult implements Serializable {

	private static final long serialVersionUID = 1L;

	private AppResult data;

	/**
	 * Defaults to false after the no-argument constructor, and data defaults to null.
	 */
	private boolean success;

	public SearchLbsAppResult() {
	}

	public SearchLbsAppResult(AppResult data, boolean success) {
		this.data = data;
		this.success = success;
	}

	public AppResult getData() {
		return data;
	}

	public boolean isSuccess() {
		return success;
	}

	public void setData(AppResult data) {
		this.data = data;
	}

	public void setSuccess(boolean success) {
		this.success = success;
	}
}
