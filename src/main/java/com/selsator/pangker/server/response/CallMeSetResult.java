/*
 * Adds one text field to BaseResult; mobile stays null until setMobile is called.
 */
package com.selsator.pangker.server.response;

/**
 * 通话权限设置与校验结果：校验通过时带回对方的手机号码。
 */
public class CallMeSetResult extends BaseResult {

	private static final long serialVersionUID = 1L;

	private String mobile;

	public String getMobile() {
		return mobile;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}
}
