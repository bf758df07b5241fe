/*
 * Serializable record of a group the user has joined. The constructors take numeric ids and Date
 * values from the caller and store everything as strings, formatting dates into text. After
 * construction, the setters replace those strings directly, with no conversion.
 */
package com.selsator.pangker.entity;

import com.selsator.pangker.util.CommonUtil;

import java.io.Serializable;
import java.util.Date;

/***
 * 加入的群组
 */
public class GroupInfo  implements Serializable{
	private static final long serialVersionUID = 1L;
	/**
	 * 群ID
	 */
	private String groupId;
	/**
	 * 用户uid
	 */
	private String uid;
	/**
	 * 从服务器上获取到的真实ID
	 */
	private String groupSid;
	/**
	 * 群名称
	 */
	private String groupName;
	/**
	 * 群类型
	 */
	private String groupType;
	
	/**
	 * 群的创建时间
	 */
	private String createTime;
	
	/**
	 * 组最后的访问时间
	 */
	private String lastVisitTime;

	public GroupInfo() {
		super();
	}

	/**
	 * 构造函数
	 * @param groupId
	 * @param uid
	 * @param sid
	 * @param groupName
	 * @param type
	 * @param date
	 */
	public GroupInfo(Long groupId, Long uid, Long sid, String groupName,Integer type,Date date) {
		// Each Long id is stored as its decimal text. A null groupId, uid or sid throws
		// NullPointerException here.
		this.groupId=groupId.toString();
		this.uid=uid.toString();
		this.groupSid=sid.toString();
		this.groupName=groupName;
		// String.valueOf receives an Integer, so the Object overload is chosen. A type of 3
		// becomes "3", and a null type becomes the text "null".
		this.groupType=String.valueOf(type);
		// A null date is stored as an empty string. Any other date is formatted by
		// CommonUtil.formatDate with the pattern yyyy-MM-dd HH:mm:ss.
		this.createTime=date==null?"":CommonUtil.formatDate(date,"yyyy-MM-dd HH:mm:ss");
	}
	/**
	 * 构造函数
	 * @param groupId
	 * @param uid
	 * @param sid
	 * @param groupName
	 * @param type
	 * @param date
	 * @param vistTime
	 */
	public GroupInfo(Long groupId, Long uid, Long sid, String groupName,Integer type,Date date,Date vistTime) {
		// This constructor applies the same conversions as the six-argument one and also fills
		// lastVisitTime. The six-argument constructor leaves lastVisitTime null, while this one
		// stores an empty string when vistTime is null.
		this.groupId=groupId.toString();
		this.uid=uid.toString();
		this.groupSid=sid.toString();
		this.groupName=groupName;
		this.groupType=String.valueOf(type);
		this.createTime=date==null?"":CommonUtil.formatDate(date,"yyyy-MM-dd HH:mm:ss");
		this.lastVisitTime=vistTime==null?"":CommonUtil.formatDate(vistTime,"yyyy-MM-dd HH:mm:ss");
	}
	public String getCreateTime() {
		return createTime;
	}

	public String getGroupId() {
		return groupId;
	}

	public String getGroupName() {
		return groupName;
	}

	public String getGroupSid() {
		return groupSid;
	}

	public String getGroupType() {
		return groupType;
	}

	public String getLastVisitTime() {
		return lastVisitTime;
	}

	public String getUid() {
		return uid;
	}

	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}

	public void setGroupId(String groupId) {
		this.groupId = groupId;
	}

	public void setGroupName(String groupName) {
		this.groupName = groupName;
	}

	public void setGroupSid(String groupSid) {
		this.groupSid = groupSid;
	}

	public void setGroupType(String groupType) {
		this.groupType = groupType;
	}

	public void setLastVisitTime(String lastVisitTime) {
		this.lastVisitTime = lastVisitTime;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}

	
	
}
