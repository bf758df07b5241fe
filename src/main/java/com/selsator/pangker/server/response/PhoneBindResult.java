/*
 * Exposes both fields read-only; with no setters they stay false and null unless written directly.
 */
package com.selsator.pangker.server.response;

/**
 * 手机绑定申请、验证结果；phoneBind 为该号码已被绑定，account 为绑定它的账号
 */
public class PhoneBindResult extends BaseResult {

	private boolean phoneBind;
	private String account;

	public boolean isPhoneBind() {
		return phoneBind;
	}

	public String getAccount() {
		return account;
	}
}
