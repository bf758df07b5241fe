/*
 * Reports, for one mobile number, the matching user id and a flag saying what kind of user the
 * number belongs to. The USER_TYPE constants give the flag values 0, 1 and 2.
 */
package com.selsator.pangker.server.response;

import java.io.Serializable;

/**
 * 验证手机型号用户
 * 
 * 
 */
public class Checkinfo implements Serializable {

	public static final int USER_TYPE_NOTPANGKER = 0;// 非盘客用户
	public static final int USER_TYPE_PANGKER_NORMAL = 1;// 盘客正常用户
	public static final int USER_TYPE_PANGKER_ABNORMAL = 2;// 盘客异常用户

	private static final long serialVersionUID = 1L;
	/**
	 * Boxed, so it is null when never set; compare it with the constants using equals or after a
	 * null check, because unboxing a null throws NullPointerException.
	 */
	private Integer flag;// 1 为盘客用户，0 为非盘客用户,2为冻结的用户
	private String mobile;// 手机号码
	private Long uid;// 盘客用户id

	public Checkinfo() {
		super();
	}

	public Checkinfo(String mobile, Long uid, Integer flag) {
		super();
		this.mobile = mobile;
		this.uid = uid;
		this.flag = flag;
	}

	public Integer getFlag() {
		return flag;
	}

	public String getMobile() {
		return mobile;
	}

	public Long getUid() {
		return uid;
	}

	public void setFlag(Integer flag) {
		this.flag = flag;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public void setUid(Long uid) {
		this.uid = uid;
	}
}
