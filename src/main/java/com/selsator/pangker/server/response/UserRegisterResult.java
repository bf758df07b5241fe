/*
 * Wraps one UserInfo with BaseResult's status; the object is kept by reference, so changes made to
 * it after setUserInfo show through getUserInfo.
 */
package com.selsator.pangker.server.response;

import com.selsator.pangker.entity.UserInfo;

/**
 * Answer to the registration info update: the result code and the user as the server now holds it.
 */
public class UserRegisterResult extends BaseResult {

	private static final long serialVersionUID = 1L;

	private UserInfo userInfo;

	public UserInfo getUserInfo() {
		return userInfo;
	}

	public void setUserInfo(UserInfo userInfo) {
		this.userInfo = userInfo;
	}

}
