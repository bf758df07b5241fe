/*
 * One identity entry pairing an int code with a name; unlike the query reply it carries no status
 * and is not serializable.
 */
package com.selsator.pangker.server.response;

/**
 * 身份查询结果
 */

public class IdentityResult {

	// operatetype
	public static final String USER_OPTYPE = "11";
	/**
	 * Kept as strings, so compare them with equals rather than ==.
	 */
	public static final String SYS_OPTYPE = "10";

	private int identityCode;

	private String identityName;

	public int getIdentityCode() {
		return identityCode;
	}

	public String getIdentityName() {
		return identityName;
	}

	public void setIdentityCode(int identityCode) {
		this.identityCode = identityCode;
	}

	public void setIdentityName(String identityName) {
		this.identityName = identityName;
	}

}
