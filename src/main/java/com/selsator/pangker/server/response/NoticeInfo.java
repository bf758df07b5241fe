/*
 * Holds one notice for transfer: its content, a handling time kept as a string, two ids, a
 * nickname, a point-of-interest address, the two Double values ctrlon and ctrlat, and a button
 * label. Every field is a plain property with no checks and no derived values.
 */
package com.selsator.pangker.server.response;

import java.io.Serializable;

public class NoticeInfo implements Serializable {
	private String content;
	private String dealTime;
	private Long id;
	private String nickName;
	private Long userId;
	/**
	 * This is the only field with a default: a fixed label string, which setBtnShowText can
	 * replace, even with null.
	 */
	private String btnShowText="显示更多";
	private String poiAddress;
	/**
	 * Both are boxed Double values, so they stay null until set, and callers must check for null
	 * before unboxing.
	 */
	private Double ctrlon;
    private Double ctrlat;
    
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

	public String getDealTime() {
		return dealTime;
	}

	public Long getId() {
		return id;
	}


	public String getNickName() {
		return nickName;
	}

	public String getPoiAddress() {
		return poiAddress;
	}

	public Long getUserId() {
		return userId;
	}

	public void setBtnShowText(String btnShowText) {
		this.btnShowText = btnShowText;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public void setCtrlat(Double ctrlat) {
		this.ctrlat = ctrlat;
	}

	public void setCtrlon(Double ctrlon) {
		this.ctrlon = ctrlon;
	}

	public void setDealTime(String dealTime) {
		this.dealTime = dealTime;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public void setNickName(String nickName) {
		this.nickName = nickName;
	}

	public void setPoiAddress(String poiAddress) {
		this.poiAddress = poiAddress;
	}

	public void setUserId(Long userId) {
		this.userId = userId;
	}

	

}
