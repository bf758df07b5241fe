/*
 * Serializable value holder for one saved account: user id, nickname, password, account name and a
 * time, each a plain String read and written through its own getter and setter with no checks.
 */
package com.selsator.pangker.entity;

import java.io.Serializable;

/**
 * 帐号信息（表 accounter_manager 的一行）
 */
public class AccountItem implements Serializable {

	private static final long serialVersionUID = 1L;

	private String userId;
	private String nickname;
	/**
	 * Kept exactly as set; this class neither encodes nor hides it.
	 */
	private String password;
	private String account;
	private String time;

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getNickname() {
		return nickname;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public String getAccount() {
		return account;
	}

	public void setAccount(String account) {
		this.account = account;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}
}
