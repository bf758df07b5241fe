/*
 * Carries a single ResInfo alongside the status fields inherited from BaseResult; resinfo stays
 * null until setResinfo is called.
 */
package com.selsator.pangker.server.response;

/**
 * Answer to a resource info query.
 */
public class ResInfoQueryByIDResult extends BaseResult {
	private static final long serialVersionUID = 1L;
	private ResInfo resinfo;

	public ResInfo getResinfo() {
		return resinfo;
	}

	public void setResinfo(ResInfo resinfo) {
		this.resinfo = resinfo;
	}
}
