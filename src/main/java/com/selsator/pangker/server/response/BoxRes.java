/*
 * Serializable record of one resource entry in a user's resource box: who owns it, which user it
 * came from, the resource itself and what action put it there, with the time and reason held as
 * plain strings. The type and status codes are plain Integers with no checks, so any value a
 * caller supplies is stored.
 */
package com.selsator.pangker.server.response;

import java.io.Serializable;

/**
 * 资源盒子实体
 * 
 * 
 */
public class BoxRes implements Serializable {

	private Long id;// id系统自增
	private Long userId; // 当前用户id
	private Long fromId; // 资源的来源用户id
	private String fromName;// 来源用户name
	private Long resId; // 资源id
	private String resName; // 资源名称
	private Integer type; // 0 为DOC ，1为音乐
	/**
	 * Kept as text, so the format is whatever the caller writes; nothing here parses or validates
	 * it.
	 */
	private String datetime;// 资源的操作时间
	private String reason;// 操作原因（转发原因或收藏原因）
	private Integer status;// 资源状态 1 为收藏 2 为转发 3 为回复 4 为接收 5 接收并收藏 6 私享资源
	private String singer;// 歌手
	private String remark;// 备注

	public BoxRes() {
		super();
	}

	/**
	 * Fills every field except id, which stays null here; the arguments are stored as given, with
	 * no null or range checks.
	 */
	public BoxRes(Long userId, Long fromId, String fromName, Long resId,
			String resName, Integer type, String datetime, String reason,
			Integer status, String singer, String remark) {
		super();
		this.userId = userId;
		this.fromId = fromId;
		this.fromName = fromName;
		this.resId = resId;
		this.resName = resName;
		this.type = type;
		this.datetime = datetime;
		this.reason = reason;
		this.status = status;
		this.singer = singer;
		this.remark = remark;
	}

	public String getDatetime() {
		return datetime;
	}

	public Long getFromId() {
		return fromId;
	}

	public String getFromName() {
		return fromName;
	}

	public Long getId() {
		return id;
	}

	public String getReason() {
		return reason;
	}

	public String getRemark() {
		return remark;
	}

	public Long getResId() {
		return resId;
	}

	public String getResName() {
		return resName;
	}

	public String getSinger() {
		return singer;
	}

	public Integer getStatus() {
		return status;
	}

	public Integer getType() {
		return type;
	}

	public Long getUserId() {
		return userId;
	}

	public void setDatetime(String datetime) {
		this.datetime = datetime;
	}

	public void setFromId(Long fromId) {
		this.fromId = fromId;
	}

	public void setFromName(String fromName) {
		this.fromName = fromName;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public void setReason(String reason) {
		this.reason = reason;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	public void setResId(Long resId) {
		this.resId = resId;
	}

	public void setResName(String resName) {
		this.resName = resName;
	}

	public void setSinger(String singer) {
		this.singer = singer;
	}

	public void setStatus(Integer status) {
		this.status = status;
	}

	public void setType(Integer type) {
		this.type = type;
	}

	public void setUserId(Long userId) {
		this.userId = userId;
	}

}
