/*
 * Carries the data returned to the client: a UserInfo, the server clock, a WorldInfo, lists of
 * Ip2Dns, SystemTemplet and UmcIdentityInfo entries, and binding flags held as strings. Each value
 * is set through its setter and read through its getter, and nothing here computes or checks a
 * value.
 */
package com.selsator.pangker.server.response;

import com.selsator.pangker.entity.Ip2Dns;
import com.selsator.pangker.entity.SystemTemplet;
import com.selsator.pangker.entity.UmcIdentityInfo;
import com.selsator.pangker.entity.UserInfo;
import com.selsator.pangker.entity.WorldInfo;

import java.util.ArrayList;
import java.util.List;

public class UmcManagerResult extends BaseResult {

	/**
	 * Flag strings for bound and unbound, matching the 1/0 form that the binding fields below
	 * take.
	 */
	public static final String ADDRESSBOOK_BIND = "1";
	public static final String ADDRESSBOOK_UNBIND = "0";

	/**
	 * Starts as an empty object rather than null, so a getter called before any setter returns an
	 * object; setters can still store null.
	 */
	private UserInfo userInfo = new UserInfo();
	/**
	 * Holds the epoch milliseconds taken when this result is constructed, not when it is sent;
	 * setServerTime overrides it.
	 */
	private Long serverTime = System.currentTimeMillis();
	private WorldInfo world = new WorldInfo();
	/**
	 * The lists start empty, and each getter returns the same list instance, so adding to a
	 * returned list changes this result.
	 */
	private List<Ip2Dns> ip2dns = new ArrayList<Ip2Dns>();
	private List<SystemTemplet> templets = new ArrayList<SystemTemplet>();
	private List<UmcIdentityInfo> identityInfos = new ArrayList<UmcIdentityInfo>();
	private String ifBind; // 通讯录是否绑定
	private String bindPhoneNumber;
	// 检测用户通讯录绑定关系返回：1，0
	private String isBookBind;
	// 检测用户的手机绑定返回:1,0
	private String isPhoneBind;

	public String getBindPhoneNumber() {
		return bindPhoneNumber;
	}

	public List<UmcIdentityInfo> getIdentityInfos() {
		return identityInfos;
	}

	public String getIfBind() {
		return ifBind;
	}

	public List<Ip2Dns> getIp2dns() {
		return ip2dns;
	}

	public String getIsBookBind() {
		return isBookBind;
	}

	public String getIsPhoneBind() {
		return isPhoneBind;
	}

	public Long getServerTime() {
		return serverTime;
	}

	public List<SystemTemplet> getTemplets() {
		return templets;
	}

	public UserInfo getUserInfo() {
		return userInfo;
	}

	public WorldInfo getWorld() {
		return world;
	}

	public void setBindPhoneNumber(String bindPhoneNumber) {
		this.bindPhoneNumber = bindPhoneNumber;
	}

	/**
	 * Stores the caller's list itself without copying, so later changes through either reference
	 * are seen by both.
	 */
	public void setIdentityInfos(List<UmcIdentityInfo> identityInfos) {
		this.identityInfos = identityInfos;
	}

	public void setIfBind(String ifBind) {
		this.ifBind = ifBind;
	}

	public void setIp2dns(List<Ip2Dns> ip2dns) {
		this.ip2dns = ip2dns;
	}

	public void setIsBookBind(String isBookBind) {
		this.isBookBind = isBookBind;
	}

	public void setIsPhoneBind(String isPhoneBind) {
		this.isPhoneBind = isPhoneBind;
	}

	public void setServerTime(Long serverTime) {
		this.serverTime = serverTime;
	}

	public void setTemplets(List<SystemTemplet> templets) {
		this.templets = templets;
	}

	public void setUserInfo(UserInfo userInfo) {
		this.userInfo = userInfo;
	}

	public void setWorld(WorldInfo world) {
		this.world = world;
	}

}
