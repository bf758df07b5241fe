/*
 * Holds one user's UID, sex, sign, name, location text, type and host flag, and converts them into
 * a Location or a UserItem. setUserType keeps IsHost in step with UserType, and getLocation parses
 * locationInfo again on each call instead of caching the result.
 */
package com.selsator.pangker.group;

import com.selsator.pangker.entity.Location;
import com.selsator.pangker.entity.UserItem;
import com.selsator.pangker.util.CommonUtil;

import java.io.Serializable;

/**
 * 用户相关信息 P2PUserInfo
 * 
 */
public class P2PUserInfo implements Serializable {

	private static final long serialVersionUID = 1L;

	public P2PUserInfo() {
		super();
	}

	/**
	 * This constructor leaves UserType, IsHost and angle at 0.
	 */
	public P2PUserInfo(long uid, int sex, int locateType, String sign,
			String userName, String locationInfo) {
		super();
		this.UID = uid;
		this.sex = sex;
		this.locateType = locateType;
		this.sign = sign;
		this.UserName = userName;
		this.locationInfo = locationInfo;
	}

	/**
	 * Because this constructor goes through setUserType, a usertype of 2 also sets IsHost to 1.
	 */
	public P2PUserInfo(long uid, int sex, int locateType, String sign,
			String userName, String locationInfo, int usertype) {
		super();
		this.UID = uid;
		this.sex = sex;
		this.locateType = locateType;
		this.sign = sign;
		this.UserName = userName;
		this.locationInfo = locationInfo;
		this.setUserType(usertype);
	}

	/**
	 * Only UID and location are set; sign and UserName stay null and sex stays 0.
	 */
	public P2PUserInfo(long uid, String locationInfo) {
		super();
		this.UID = uid;
		this.locationInfo = locationInfo;
	}

	private long UID;
	private int sex;
	private int angle=0;

	private int locateType=0;

	private String sign;

	private String UserName;

	private String locationInfo;
	
	private int UserType=0;
	// 1 when UserType is 2, otherwise 0
	private int IsHost=0;
	

	public int getAngle() {
		return angle;
	}

	public int getIsHost() {
		return IsHost;
	}

	public int getLocateType() {
		return locateType;
	}

	/**
	 * Splits locationInfo on commas and fills latitude, then longitude, only when there are
	 * exactly two parts. For example, "31.2,121.5" gives latitude 31.2 and longitude 121.5.
	 * "31.2,121.5,0" leaves the Location untouched, and so does "31.2,", because split drops the
	 * trailing empty part. A null locationInfo throws NullPointerException.
	 */
	public Location getLocation() {
		Location location = new Location();
		String[] split = getLocationInfo().split(",");
		if (split.length == 2) {
			location.setLatitude(CommonUtil.parseDouble(split[0]));
			location.setLongitude(CommonUtil.parseDouble(split[1]));
		}
		return location;
	}

	public String getLocationInfo() {
		return locationInfo;
	}

	public int getSex() {
		return sex;
	}

	public String getSign() {
		return sign;
	}

	public long getUID() {
		return UID;
	}

	public String getUserName() {
		return UserName;
	}

	public int getUserType() {
		return UserType;
	}
	
	public boolean isHost()
	{
		return IsHost==1;
	}

	public void setAngle(int angle) {
		this.angle = angle;
	}

	/**
	 * Setting IsHost directly bypasses UserType, so the two can disagree until setUserType runs
	 * again; isHost is true only for the value 1.
	 */
	public void setIsHost(int isHost) {
		IsHost = isHost;
	}

	public void setLocateType(int locateType) {
		this.locateType = locateType;
	}

	public void setLocationInfo(String locationInfo) {
		this.locationInfo = locationInfo;
	}

	public void setSex(int sex) {
		this.sex = sex;
	}

	public void setSign(String sign) {
		this.sign = sign;
	}

	public void setUID(long uid) {
		this.UID = uid;
	}

	public void setUserName(String userName) {
		this.UserName = userName;
	}

	public void setUserType(int userType) {
		this.UserType = userType;
		if(UserType==2)
		{
			IsHost=1;
		}
		else {
			IsHost=0;
		}
	}

	/**
	 * angle is left out of this text.
	 */
	@Override
	public String toString() {
		return "P2PUserInfo [UID=" + UID + ", sex=" + sex + ", locateType="
				+ locateType + ", sign=" + sign + ", UserName=" + UserName
				+ ", locationInfo=" + locationInfo + ", UserType=" + UserType
				+ ", IsHost=" + IsHost + "]";
	}
	
	/**
	 * Copies only the name, sex, UID and sign, with sex and UID turned into decimal strings: for
	 * example, UID 1001 becomes "1001". Location, type and host flag are not carried over.
	 */
	public UserItem toUserItem()
	{
		UserItem userItem = new UserItem();
		userItem.setUserName(this.UserName);
		userItem.setSex(""+this.sex);
		userItem.setUserId(""+this.UID);
		userItem.setSign(sign);

		return userItem;
	}

}
