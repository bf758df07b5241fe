/*
 * Holds one text post: its id, the author's id and name, content, time, share flag, a Location
 * object and separate longitude and latitude numbers. It also keeps two view-state fields for
 * displaying the post. The coordinates are stored as primitives but exposed through boxed Double
 * accessors.
 */
package com.selsator.pangker.entity;

import java.io.Serializable;

public class TextSpeakInfo implements Serializable {
	private static final long serialVersionUID = 1L;
	private long id;//ID
	private String userId;//创建者
	private String userName;//创建者名字
	private String content;//内容
	private String speakTime;//时间
	private int ifShare;//是否分享
	private Location location;//地点
	/**
	 * Primitive doubles, so both read as 0.0 until they are set.
	 */
	private double ctrlon;//经度
	private double ctrlat;//纬度

	// 以下为界面UI属性
	private String btnShowText = "显示更多";
	private int descMaxLines = 10;
	
	
	

	public String getBtnShowText() {
		return btnShowText;
	}

	public String getContent() {
		return content;
	}

	public Double getCtrlat() {
		return ctrlat;
	}

	public Double getCtrlon() {
		return ctrlon;
	}

	public int getDescMaxLines() {
		return descMaxLines;
	}

	public long getId() {
		return id;
	}

	public int getIfShare() {
		return ifShare;
	}

	public Location getLocation() {
		return location;
	}

	public String getSpeakTime() {
		return speakTime;
	}

	public String getUserId() {
		return userId;
	}

	public String getUserName() {
		return userName;
	}

	public void setBtnShowText(String btnShowText) {
		this.btnShowText = btnShowText;
	}

	public void setContent(String content) {
		this.content = content;
	}

	/**
	 * The Double argument is unboxed into the primitive field, so passing null throws a
	 * NullPointerException; setCtrlon behaves the same way.
	 */
	public void setCtrlat(Double ctrlat) {
		this.ctrlat = ctrlat;
	}

	public void setCtrlon(Double ctrlon) {
		this.ctrlon = ctrlon;
	}

	public void setDescMaxLines(int descMaxLines) {
		this.descMaxLines = descMaxLines;
	}

	public void setId(long id) {
		this.id = id;
	}

	public void setIfShare(int ifShare) {
		this.ifShare = ifShare;
	}

	public void setLocation(Location location) {
		this.location = location;
	}

	public void setSpeakTime(String speakTime) {
		this.speakTime = speakTime;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

}
