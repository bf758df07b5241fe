/*
 * Profile record for one user in index results. It covers identity, display text, age and sex,
 * distance, VIP level, location, an icon type, a user type and an online flag, all exposed through
 * plain getters and setters.
 */
package com.selsator.pangker.entity.index;

import com.selsator.pangker.entity.Location;

import java.io.Serializable;

public class User implements Serializable{
    private String userId;
    private String sex;
    private int age;
    private String userName;
    private String phoneNum;
    private String nickName;
    private String sign;
    private String friendSign;
    private String imNo;
    private String lastUpdateTime;
    /**
     * distance is a long and lastUpdateTime is a String; neither is converted here, so their units
     * and format are whatever the caller stores.
     */
    private long distance;
    private String vipLevel;
    private Location location;
    /**
     * Defaults to 1 rather than Java's 0, so an object that never calls setIconType takes that
     * value.
     */
    private int iconType=1;//0:同好;1:好友;
    
    private int userType;
    /**
     * Package-private, unlike the other fields, so classes in this package can read or write it
     * without the accessors; it starts at 0.
     */
    int online =0; // 0 offline 1 online
    
	public int getAge() {
		return age;
	}
	public long getDistance() {
		return distance;
	}
	public String getFriendSign() {
		return friendSign;
	}
	/**
	 * Returns the int boxed as an Integer, so callers always get a non-null object; setIconType
	 * still takes a plain int.
	 */
	public Integer getIconType() {
		return iconType;
	}
	public String getImNo() {
		return imNo;
	}
	public String getLastUpdateTime() {
		return lastUpdateTime;
	}
	public Location getLocation() {
		return location;
	}
	public String getNickName() {
		return nickName;
	}
	public int getOnline() {
		return online;
	}
	public String getPhoneNum() {
		return phoneNum;
	}
	public String getSex() {
		return sex;
	}
	public String getSign() {
		return sign;
	}
	public String getUserId() {
		return userId;
	}
	public String getUserName() {
		return userName;
	}
	public int getUserType() {
		return userType;
	}
	public String getVipLevel() {
		return vipLevel;
	}
	public void setAge(int age) {
		this.age = age;
	}
	public void setDistance(long distance) {
		this.distance = distance;
	}
	public void setFriendSign(String friendSign) {
		this.friendSign = friendSign;
	}
	public void setIconType(int iconType) {
		this.iconType = iconType;
	}
	public void setImNo(String imNo) {
		this.imNo = imNo;
	}
	public void setLastUpdateTime(String lastUpdateTime) {
		this.lastUpdateTime = lastUpdateTime;
	}
	public void setLocation(Location location) {
		this.location = location;
	}
	public void setNickName(String nickName) {
		this.nickName = nickName;
	}
	public void setOnline(int online) {
		this.online = online;
	}
	public void setPhoneNum(String phoneNum) {
		this.phoneNum = phoneNum;
	}
	public void setSex(String sex) {
		this.sex = sex;
	}
	public void setSign(String sign) {
		this.sign = sign;
	}
	public void setUserId(String userId) {
		this.userId = userId;
	}
	public void setUserName(String userName) {
		this.userName = userName;
	}
	public void setUserType(int userType) {
		this.userType = userType;
	}
	public void setVipLevel(String vipLevel) {
		this.vipLevel = vipLevel;
	}
    
   
    
}
