/*
 * Carries one user record back for an uploaded phone address-book entry, adding a uid, nickname
 * and user name to the BaseResult status fields.
 */
package com.selsator.pangker.server.response;

/**
 * 上传手机通讯录返回的用户信息
 * 
 */
public class AddressMemberCheckResult extends BaseResult {
	private String nickName;
	private Long uid;
	private String userName;

	public AddressMemberCheckResult() {
		super();
	}

	/**
	 * Sets only the user fields; errorCode keeps the BaseResult default of -1 (UNDEAL) until
	 * something sets it.
	 */
	public AddressMemberCheckResult(Long uid, String nickName, String userName) {
		super();
		this.uid = uid;
		this.nickName = nickName;
		this.userName = userName;
	}

	public String getNickName() {
		return nickName;
	}

	public Long getUid() {
		return uid;
	}

	public String getUserName() {
		return userName;
	}

	public void setNickName(String nickName) {
		this.nickName = nickName;
	}

	public void setUid(Long uid) {
		this.uid = uid;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

}
