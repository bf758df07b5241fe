/*
 * Wraps one MusicResult payload with a success flag, set together by the two-argument constructor
 * or separately by setters. It does not extend BaseResult.
 */
package com.selsator.pangker.server.response;

import java.io.Serializable;

/**
 * 音乐共享datapoints返回数据
 */
public class SearchLbsMusicResult implements Serializable {

	private static final long serialVersionUID = 1L;

	private MusicResult data;

	/**
	 * Defaults to false after the no-argument constructor, and data defaults to null.
	 */
	private boolean success;

	public SearchLbsMusicResult() {
	}
    
	public SearchLbsMusicResult(MusicResult data, boolean success) {
		this.data = data;
		this.success = success;
	}

	public MusicResult getData() {
		return data;
	}

	public boolean isSuccess() {
		return success;
	}

	public void setData(MusicResult data) {
		this.data = data;
	}

	public void setSuccess(boolean success) {
		this.success = success;
	}
}
