/*
 * Extends BaseResult with a single resId string, null until setResId is called; there is no other
 * state or behaviour.
 */
package com.selsator.pangker.server.response;

/**
 * Answer to a resource upload (music, document, pictures, app): the result code and the id the
 * server gave the new resource.
 */
public class UploadResult extends BaseResult {

	private static final long serialVersionUID = 1L;

	private String resId;

	public String getResId() {
		return resId;
	}

	public void setResId(String resId) {
		this.resId = resId;
	}
}
