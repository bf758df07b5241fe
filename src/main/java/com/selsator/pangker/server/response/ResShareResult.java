/*
 * Adds to BaseResult's status one string, the share id, which stays null until setShareid is
 * called.
 */
package com.selsator.pangker.server.response;

/**
 * Answer to sharing a resource: the id of the share.
 */
public class ResShareResult extends BaseResult {
	private static final long serialVersionUID = 1L;
	private String shareid;

	public String getShareid() {
		return shareid;
	}

	public void setShareid(String shareid) {
		this.shareid = shareid;
	}
}
