/*
 * One chat message: id, text, sender name, uid and time string, a type string and an int status.
 * getTalkTime and getUserId compute their values from the stored sender time and uid on each call
 * rather than storing them.
 */
package com.selsator.pangker.server.response;

import com.selsator.pangker.util.CommonUtil;

/**
 * 消息
 */
public class MessageInfo {
	private Long id;
	private String content; // 发布言论内容
	private String speakerName;// 发布者用户名
	private String speakerTime; // 发布时间
	private Long speakerUid;
	private String type;// 消息类型 0-text 1-audio
	/**
	 * Primitive int, so it reads 0 until set.
	 */
	private int status;// 提醒标志 0-普通消息 1-提醒消息(直接在文本框输入@当前群成员呢称) 2-私信消息(直接更换输入框的用户呢称为发送的用户，再发送的消息自动变为私信)

	public String getContent() {
		return content;
	}

	public Long getId() {
		return id;
	}

	public String getSpeakerName() {
		return speakerName;
	}

	public String getSpeakerTime() {
		return speakerTime;
	}

	public Long getSpeakerUid() {
		return speakerUid;
	}

	/**
	 * 消息的状态，0-普通消息 1-提醒消息(直接在文本框输入@当前群成员呢称) 2-私信消息(直接更换输入框的用户呢称为发送的用户，再发送的消息自动变为私信)
	 */
	public int getStatus() {
		return status;
	}

	public long getTalkTime() {
		// Parsed again on every call through CommonUtil.parseTimeMillis, so the result depends on
		// the text stored by setSpeakerTime.
		return CommonUtil.parseTimeMillis(speakerTime);
	}

	public String getType() {
		return type;
	}

	public String getUserId() {
		// String.valueOf on an unset Long returns the text "null" rather than null, so callers
		// never get a null id string.
		return String.valueOf(speakerUid);
	}

	public void setContent(String content) {
		this.content = content;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public void setSpeakerName(String speakerName) {
		this.speakerName = speakerName;
	}

	public void setSpeakerTime(String speakerTime) {
		this.speakerTime = speakerTime;
	}

	public void setSpeakerUid(Long speakerUid) {
		this.speakerUid = speakerUid;
	}

	/**
	 * 消息的状态，0-普通消息 1-提醒消息(直接在文本框输入@当前群成员呢称) 2-私信消息(直接更换输入框的用户呢称为发送的用户，再发送的消息自动变为私信)
	 * 
	 * @param status
	 */
	public void setStatus(int status) {
		this.status = status;
	}

	public void setType(String type) {
		this.type = type;
	}

}
