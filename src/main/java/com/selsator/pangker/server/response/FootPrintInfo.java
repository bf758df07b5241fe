/*
 * Serializable record of one footprint entry: id, text, time string, publisher uid, nickname,
 * avatar path, place text and coordinates, plus two display settings for how much of the text is
 * shown. Values go in through setters and come back unchanged through getters, with no validation,
 * so every boxed field is null until set.
 */
package com.selsator.pangker.server.response;

import java.io.Serializable;

public class FootPrintInfo implements Serializable {
	private Long id;// 足迹ID
	private String content;// 足迹内容
	private String dealTime;// 时间
	private Long uid;// 发布者UID
	private String nickName;
	private String picPath;// 头像路径
	private String poiAddress;// 位置
	private Double lon;// 经度
	private Double lat;// 纬度

	/**
	 * Per-instance default of 10, so a caller can change the line limit of one entry without
	 * touching others.
	 */
	private int descMaxLines = 10;// 描述显示最大行数
	private String btnShowText = "显示更多";

	/**
	 * Static and final, so it is one shared value of 200 for every instance, separate from the
	 * per-instance line limit.
	 */
	public static final int showLength = 200;

	public String getBtnShowText() {
		return btnShowText;
	}

	public String getContent() {
		return content;
	}

	public String getDealTime() {
		return dealTime;
	}

	public int getDescMaxLines() {
		return descMaxLines;
	}

	public Long getId() {
		return id;
	}

	public Double getLat() {
		return lat;
	}

	public Double getLon() {
		return lon;
	}

	public String getNickName() {
		return nickName;
	}

	public String getPicPath() {
		return picPath;
	}

	public String getPoiAddress() {
		return poiAddress;
	}

	public Long getUid() {
		return uid;
	}

	public void setBtnShowText(String btnShowText) {
		this.btnShowText = btnShowText;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public void setDealTime(String dealTime) {
		this.dealTime = dealTime;
	}

	public void setDescMaxLines(int descMaxLines) {
		this.descMaxLines = descMaxLines;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public void setLat(Double lat) {
		this.lat = lat;
	}

	public void setLon(Double lon) {
		this.lon = lon;
	}

	public void setNickName(String nickName) {
		this.nickName = nickName;
	}

	public void setPicPath(String picPath) {
		this.picPath = picPath;
	}

	public void setPoiAddress(String poiAddress) {
		this.poiAddress = poiAddress;
	}

	public void setUid(Long uid) {
		this.uid = uid;
	}
}
