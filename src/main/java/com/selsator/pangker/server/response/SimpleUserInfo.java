/*
 * Describes a user in the under-users list: nickname, id, name, sign, phone and a time string. The
 * isPangker flag is compared against the two constants declared here.
 */
package com.selsator.pangker.server.response;

/**
 * @ClassName: SimpleUserInfo
 * @Description: 挂靠用户信息
 */
public class SimpleUserInfo {
	/**
	 * isPangker holds one of these values, 0 or 1. setIsPangker does not check the range.
	 */
	public static final int NOT_PANGKER_USER = 0;	
	public static final int PANGKER_USER = 1;	
	
	private String nickName;
	/**
	 * Stored as a String, unlike the Long ids used elsewhere in this package.
	 */
	private String userId;
	private String userName;
	private String sign;
	private String phone;
	private String dealTime;
	/**
	 * Defaults to 0, which equals NOT_PANGKER_USER, so an unset flag reads as not a pangker user.
	 */
	private int isPangker;

	public String getDealTime() {
		return dealTime;
	}

	public int getIsPangker() {
		return isPangker;
	}

	public String getNickName() {
		return nickName;
	}

	public String getPhone() {
		return phone;
	}

	public String getSign() {
		return sign;
	}

	public String getUserId() {
		return userId;
	}

	public String getUserName() {
		return userName;
	}

	public void setDealTime(String dealTime) {
		this.dealTime = dealTime;
	}

	public void setIsPangker(int isPangker) {
		this.isPangker = isPangker;
	}

	public void setNickName(String nickName) {
		this.nickName = nickName;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public void setSign(String sign) {
		this.sign = sign;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}
	
}
