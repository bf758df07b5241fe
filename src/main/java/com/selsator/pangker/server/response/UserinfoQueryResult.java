/*
 * Carries a UserInfo with BaseResult's status; a second constructor builds a failure answer
 * directly.
 */
package com.selsator.pangker.server.response;

import com.selsator.pangker.entity.UserInfo;

/**
 * 用户信息查询结果
 */
public class UserinfoQueryResult extends BaseResult {

	private static final long serialVersionUID = 1L;

	private UserInfo userInfo;

	public UserinfoQueryResult() {
	}

	/**
	 * Passes code and message to BaseResult; userInfo stays null, since an error answer holds no
	 * user.
	 */
	public UserinfoQueryResult(int errorCode, String errorMessage) {
		super(errorCode, errorMessage);
	}

	public UserInfo getUserInfo() {
		return userInfo;
	}

	public void setUserInfo(UserInfo userInfo) {
		this.userInfo = userInfo;
	}
}
