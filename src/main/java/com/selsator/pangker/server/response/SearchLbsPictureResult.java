/*
 * Wraps one PictureResult payload with a success flag, set together by the two-argument
 * constructor or separately by setters. It does not extend BaseResult.
 */
package com.selsator.pangker.server.response;

import java.io.Serializable;

/**
 * 图片共享datapoints返回数据
 */
public class SearchLbsPictureResult implements Serializable {

	private static final long serialVersionUID = 1L;
	
	private PictureResult data;

	/**
	 * Defaults to false after the no-argument constructor, and data defaults to null.
	 */
	private boolean success;

	public SearchLbsPictureResult() {
	}

	public SearchLbsPictureResult(PictureResult data, boolean success) {
		this.data = data;
		this.success = success;
	}

	public PictureResult getData() {
		return data;
	}

	public boolean isSuccess() {
		return success;
	}

	public void setData(PictureResult data) {
		this.data = data;
	}

	public void setSuccess(boolean success) {
		this.success = success;
	}
}
