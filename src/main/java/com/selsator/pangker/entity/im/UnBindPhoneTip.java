/*
 * Extends the base tip with the phone number being unbound and a bind user id, both reached only
 * through plain getters and setters.
 */
package com.selsator.pangker.entity.im;

/**
 * 换绑手机消息
 */
public class UnBindPhoneTip extends MessageTip{

	/**
	 * 解绑手机号码
	 */
	private String unBindPhone;
	
	/**
	 * 我的绑定id
	 */
	private long bindUserID;
	
	

	public long getBindUserID() {
		return bindUserID;
	}

	public String getUnBindPhone() {
		return unBindPhone;
	}

	public void setBindUserID(long bindUserID) {
		this.bindUserID = bindUserID;
	}

	public void setUnBindPhone(String unBindPhone) {
		this.unBindPhone = unBindPhone;
	}

	
	
}
