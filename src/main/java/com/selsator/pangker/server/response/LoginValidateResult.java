/*
 * Login check reply holding a status code, message, account, server time string, VIP level and two
 * binding flags. It keeps its own errorCode and errorMessage rather than extending the base
 * result, and a fresh instance starts as UNDEAL with the phone unbound and the address book flag
 * at 0.
 */
package com.selsator.pangker.server.response;

public class LoginValidateResult {

	// errorCode:1 success 0:failed 101 parameter error
	public static final int SUCCESS = 1;
	public static final int FAILED = 0;
	public static final int PARAMETER_ERROR = 101;
	public static final int SYSTEM_ERROR = 500;
	public static final String SYSTEM_ERROR_MESSAGE = "Runtime unknown internal error.";
	public static final int UNDEAL = -1;

	public static final int PHONE_UNBIND = 0;// 手机号码未绑定
	public static final int PHONE_BIND = 1;// 手机号码已绑定

	/**
	 * Starts at -1, a value no other code here uses, so an instance never given a code reads as
	 * unprocessed rather than as FAILED (0).
	 */
	private int errorCode = UNDEAL;
	private int phoneBind = PHONE_UNBIND;
	private String account;
	private String errorMessage;
	private String sysTime;
	/**
	 * Null until set, unlike isBookBind, which starts at 0 but can still be set to null.
	 */
	private Integer vipLevel;
	private Integer isBookBind = 0; // 是否已经绑定通信录 1表示绑定；0表示未绑定

	public String getAccount() {
		return account;
	}

	public int getErrorCode() {
		return errorCode;
	}

	public String getErrorMessage() {
		return errorMessage;
	}

	public Integer getIsBookBind() {
		return isBookBind;
	}

	public int getPhoneBind() {
		return phoneBind;
	}

	public String getSysTime() {
		return sysTime;
	}

	public Integer getVipLevel() {
		return vipLevel;
	}

	public void setAccount(String account) {
		this.account = account;
	}

	public void setErrorCode(int errorCode) {
		this.errorCode = errorCode;
	}

	public void setErrorMessage(String errorMessage) {
		this.errorMessage = errorMessage;
	}

	public void setIsBookBind(Integer isBookBind) {
		this.isBookBind = isBookBind;
	}

	public void setPhoneBind(int phoneBind) {
		this.phoneBind = phoneBind;
	}

	public void setSysTime(String sysTime) {
		this.sysTime = sysTime;
	}

	public void setVipLevel(Integer vipLevel) {
		this.vipLevel = vipLevel;
	}

}
