/*
 * Holds one tip notification between two users: the logged-in user, the user it is addressed to,
 * the sender's display name, a creation time and a text payload. It also carries status codes and
 * key strings that subclasses inherit.
 */
package com.selsator.pangker.entity.im;

public class MessageTip {

	// 临时会话类型，wait_send 代表等待发送 ，received 代表接受到的。
	public static final int TIP_WAITSEND = 0;
	// 发送失败
	public static final int TIP_PUSH_FAIL= -1;
	// 发送成功
	public static final int TIP_PUSH_SUCCESS = 1;
	// 以接收
	public static final int TIP_RECEIVED= 2;
	// 已删除
	public static final int TIP_DELETED= 3;
	
	
	/**
	 * String keys for the id, user id, user name, target user id and creation date; the last key
	 * is creationDate, while the matching field is createTime.
	 */
	public static final String FIELD_ID = "_id";
	public static final String FIELD_USERID = "userId";
	public static final String FIELD_USERNAME = "userName";
	public static final String FIELD_TO_USERID = "toUserID";
	public static final String FIELD_CREATIONDATE = "creationDate";

	/**
	 * id is a primitive long, so a tip that was never given one reads as 0.
	 */
	private long id;

	private String userId; // 当前登录的用户id

	private String toUserID; // 消息发给谁

	private String userName; // 消息发送者名称
	
	private long createTime; // 发起时间
	
	private String messagetip;
	
	
	public long getCreateTime() {
		return createTime;
	}


	public long getId() {
		return id;
	}
	

	public String getMessagetip() {
		return messagetip;
	}


	public String getToUserID() {
		return toUserID;
	}

	
	public String getUserId() {
		return userId;
	}


	public String getUserName() {
		return userName;
	}


	public void setCreateTime(long createTime) {
		this.createTime = createTime;
	}


	public void setId(long id) {
		this.id = id;
	}


	public void setMessagetip(String messagetip) {
		this.messagetip = messagetip;
	}


	public void setToUserID(String toUserID) {
		this.toUserID = toUserID;
	}


	public void setUserId(String userId) {
		this.userId = userId;
	}


	public void setUserName(String userName) {
		this.userName = userName;
	}


}
