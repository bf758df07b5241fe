/*
 * A serializable record of a user's uid, nickname and online status, plus an ofStatus send state
 * for a recommendation message. ofStatus starts at STATUS_SENDING and is expected to move to
 * STATUS_SEND_SUCCESS or STATUS_SEND_FAIL through setOfStatus.
 */
package com.selsator.pangker.server.response;

import java.io.Serializable;

/**
 * 
 * 用户在线状态的对象,分上下线2种状态
 * 
 */
public class UserStatus implements Serializable {

	/** 推荐信息的状态表示,发送中的状态 */
	public static final int STATUS_SENDING = 0;
	/** 推荐信息的状态表示,发送成功的状态 */
	public static final int STATUS_SEND_SUCCESS = 1;
	/** 推荐信息的状态表示,发送失败的状态 */
	public static final int STATUS_SEND_FAIL = 2;

	/** 发送推荐信息前缀 */
	public static final String PREFIX_RECOMMEND = "recommend_";

	/**
	 * 推荐信息的发送状态
	 */
	private int ofStatus = STATUS_SENDING;

	private String nickname;

	private Long uid;
	// 用户在线状态0:下线 1:在线
	private Integer status;

	/**
	 * Sets uid, online status and nickname; ofStatus keeps its sending default.
	 */
	public UserStatus(Long uid, Integer status, String nickname) {
		super();
		this.uid = uid;
		this.status = status;
		this.nickname = nickname;
	}

	public UserStatus() {
		super();
	}

	public String getNickname() {
		return nickname;
	}

	public int getOfStatus() {
		return ofStatus;
	}

	public Integer getStatus() {
		return status;
	}

	public Long getUid() {
		return uid;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	public void setOfStatus(int ofStatus) {
		this.ofStatus = ofStatus;
	}

	public void setStatus(Integer status) {
		this.status = status;
	}

	public void setUid(Long uid) {
		this.uid = uid;
	}
}
