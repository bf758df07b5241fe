/*
 * Holds the fields one row of a user list needs, such as names, sex, sign, distance, location,
 * grouping header and selection and online state. It can be filled through setters or copied in
 * part from a UserInfo, and it can be turned into a P2PUserInfo or into a "latitude,longitude"
 * string. Several getters derive their value instead of returning the field as-is.
 * getAvailableName picks the first non-blank name, getPinyinHeader normalizes and stores the
 * header, getSign pads the sign, and isAttented maps attentType to a boolean. sex is kept as a
 * String that toP2PUserInfo later parses, so whatever is stored there must stay numeric or blank.
 */
package com.selsator.pangker.entity;

import com.selsator.pangker.CrashHandler;
import com.selsator.pangker.ServerUrls;
import com.selsator.pangker.group.P2PUserInfo;
import com.selsator.pangker.util.CommonUtil;

import java.io.Serializable;

/**
 * 用户实体，用作显示用户列表用
 * 
 */
public class UserItem implements Serializable {

	private static final long serialVersionUID = 1L;
	/**
	 * Key strings whose casing differs from UserInfo's ("username" and "usersign" here, "userName"
	 * and "userSign" there).
	 */
	public static final String USERNAME = "username";
	public static final String USERID = "userid";
	public static final String USERSIGN = "usersign";
	public static final String USERITEM = "useritem";
	
	public static final String USERITEM_PRE_KEY = "PRE_KEY";

	public static final int USER_SEX_BOY = 0;// 男
	public static final int USER_SEX_GRIL = 1;// 女

	/**
	 * isAttented returns true only for ATTENT_TYPE_COMMON. The implicit type and a null attentType
	 * both give false.
	 */
	public static final int ATTENT_TYPE_IMPLICIT = 0;// 隐性关注
	public static final int ATTENT_TYPE_COMMON = 1;// 普通关注

	private String userId;
	private String userName;// 用户昵称
	private String nickName;
	private String rName;// 用户账号
	private String age;// 用户年龄
	/**
	 * toP2PUserInfo parses this field to an int, so it must hold a decimal integer or be blank.
	 * Copying from UserInfo can also store "-1" when sex is unset, or "" after a failure.
	 */
	private String sex;// 0为男，1为女
	private String sign;// 用户签名
	private String relationType;
	private String distanceText;
	private String distance;

	private String clientBrand;// 用户的手机品牌
	private String clientSystem;// 用户手机系统

	/**
	 * lat/lon and latitude/longitude are separate pairs with their own accessors. toResString
	 * reads only latitude and longitude.
	 */
	private Double lat;
	private Double lon;

	private String groupName;// 当前好友所在分组名称
	private String pinyinHeader;// 用于展示ListView的分组
	private String friendSign;

	/**
	 * 0为普通好友，1为黑名单好友
	 */
	private int showType = 0;// 展示时使用的类型

	/**
	 * The default 1 survives only for items built with the no-arg constructor or from a null
	 * UserInfo. Copying from a UserInfo replaces it.
	 */
	private int iconType = 1;

	private int state = 0;// 用户在线状态,默认离线
	private boolean isGetState = false;
	private String phoneNum;

	private int userType;
	private boolean isFriend;// 是否为好友
	private boolean isSelected = false;// 存储选中状态

	private String lastUpdateTime;

	private boolean isPangker;// 判断是否是泡客用户
	private Integer attentType;// 0隐性关注，1普通关注
	private String vipLevel;
	//存储当前用户权限
	private Long roleCode;
	
	private String meno;// 备注
	
	private Double latitude;
	private Double longitude;
	
	private int locateType;// 定位类型 0:gps,1:基站,2:wifi
	private String poi;
	private Location location;

	private Integer isWifiLocate;//only for wifi locate

	private String realName;

	private boolean available;

	public UserItem() {

	}

	/**
	 * Copies userId, userName, iconType, realName, sex and sign, in that order. A null argument
	 * leaves every field at its default. Sex goes through String.valueOf on UserInfo.getSex, so an
	 * unset sex becomes "-1". The sign arrives already padded with a space by UserInfo.getSign.
	 */
	public UserItem(UserInfo userInfo) {
		if (userInfo != null) {
			try {
				setUserId(userInfo.getUserId());
				setUserName(userInfo.getUserName());
				setIconType(userInfo.getIconType());
				setRealName(userInfo.getRealName());
				setSex(String.valueOf(userInfo.getSex()));
				setSign(userInfo.getSign());
			} catch (Exception e) {
				// Fields copied before the failing call keep their values. Only sex is reset to
				// "", which toP2PUserInfo later reads as 0.
				CrashHandler.getInstance().reportException(e, this.getClass());
				setSex("");
			}
		}
	}

	public String getAge() {
		return age;
	}

	public Integer getAttentType() {
		return attentType;
	}

	
	/**
	 * Returns the first non-blank name in the order rName, userName, nickName, realName, and ""
	 * when all are blank. For example, a blank rName and userName "Amy" give "Amy" even when
	 * nickName is also set.
	 */
	public String getAvailableName(){
		if(!CommonUtil.isBlank(this.rName)){
			return this.rName;
		}else if(!CommonUtil.isBlank(this.userName)){
			return this.userName;
		}else if(!CommonUtil.isBlank(this.nickName)){
			return this.nickName;
		}else if(!CommonUtil.isBlank(realName)){
			return this.realName;
		}else{
			return "";
		}
	}
	
	
	public String getClientBrand() {
		return clientBrand;
	}

	public String getClientSystem() {
		return clientSystem;
	}

	public String getDistance() {
		return distance;
	}

	public String getDistanceText() {
		return distanceText;
	}

	/**
	 * @return the friendSign
	 */
	public String getFriendSign() {
		return friendSign;
	}

	public String getGroupName() {
		return groupName;
	}

	public int getIconType() {
		return iconType;
	}

	public Integer getIsWifiLocate() {
		return isWifiLocate;
	}

	public String getLastUpdateTime() {
		return lastUpdateTime;
	}

	public Double getLat() {
		return lat;
	}
	
	public Double getLatitude() {
		return latitude;
	}
	
	public int getLocateType() {
		return locateType;
	}

	public Location getLocation() {
		return location;
	}

	
	public Double getLon() {
		return lon;
	}

	
	public Double getLongitude() {
		return longitude;
	}

	/**
	 * 
	 * @return the meno
	 */
	public String getMeno() {
		return meno;
	}

	public String getNickName() {
		return nickName;
	}

	public String getPhoneNum() {
		return phoneNum;
	}

	/**
	 * This getter writes its result back into the field. A blank header becomes " ", and "["
	 * becomes "#". Any other value, such as "B", is returned as stored.
	 */
	public String getPinyinHeader() {
		if (CommonUtil.isBlank(pinyinHeader)) {
			pinyinHeader = " ";
		}
		if (pinyinHeader.equals("["))
			pinyinHeader = "#";
		return pinyinHeader;
	}

	public String getPoi() {
		return poi;
	}

	/**
	 * Builds the same string as UserInfo's icon URL, the head URL base followed by userId.
	 */
	public String getPortraitIconUrl() {
		StringBuffer sb = new StringBuffer();
		sb.append(ServerUrls.getHeadUrl()).append(userId);
		return sb.toString();
	}

	public String getRealName() {
		return realName;
	}

	public String getRelationType() {
		return relationType;
	}

	public Long getRoleCode() {
		return roleCode;
	}

	public String getSex() {
		return sex;
	}

	/**
	 * @return the showType
	 */
	public int getShowType() {
		return showType;
	}

	/**
	 * Adds a space to a non-blank sign without storing it. An item copied from UserInfo already
	 * holds "hi " for a sign "hi", so this getter returns "hi" followed by two spaces.
	 */
	public String getSign() {
		String sign = this.sign;
		if (!CommonUtil.isBlank(sign))
			sign = sign + " ";
		return sign;
	}

	/**
	 * 描述： 用户在线状态
	 * 
	 * @return
	 */
	public int getState() {
		return state;
	}

	public String getUserId() {
		return userId;
	}

	public String getUserName() {
		return userName;
	}

	public int getUserType() {
		return userType;//登录类型
	}

	/**
	 * 
	 * @return the vipLevel
	 */
	public String getVipLevel() {
		return vipLevel;
	}

	public String getrName() {
		return rName;
	}

	public boolean isAvailable() {
		return available;
	}

	public boolean isAttented() {
		if (attentType != null)
			return attentType == ATTENT_TYPE_COMMON;
		return false;
	}

	/**
	 * @return the isFriend
	 */
	public boolean isFriend() {
		return isFriend;
	}

	public boolean isGetState() {
		return isGetState;
	}

	public boolean isPangker() {
		return isPangker;
	}

	/**
	 * 是否选择
	 * 
	 * @return
	 */
	public boolean isSelected() {
		return isSelected;
	}

	public void setAge(String age) {
		this.age = age;
	}

	public void setAttentType(Integer attentType) {
		this.attentType = attentType;
	}

	public void setAvailable(boolean available) {
		this.available = available;
	}

	public void setClientBrand(String clientBrand) {
		this.clientBrand = clientBrand;
	}

	public void setClientSystem(String clientSystem) {
		this.clientSystem = clientSystem;
	}

	public void setDistance(String distance) {
		this.distance = distance;
	}

	public void setDistanceText(String distanceText) {
		this.distanceText = distanceText;
	}

	/**
	 * @param isFriend
	 *            the isFriend to set
	 */
	public void setFriend(boolean isFriend) {
		this.isFriend = isFriend;
	}

	/**
	 * @param friendSign
	 *            the friendSign to set
	 */
	public void setFriendSign(String friendSign) {
		this.friendSign = friendSign;
	}

	public void setGetState(boolean isGetState) {
		this.isGetState = isGetState;
	}

	public void setGroupName(String groupName) {
		this.groupName = groupName;
	}

	/**
	 * @param iconType
	 *            the iconType to set
	 */
	public void setIconType(int iconType) {
		this.iconType = iconType;
	}

	public void setIsWifiLocate(Integer isWifiLocate) {
		this.isWifiLocate = isWifiLocate;
	}

	public void setLastUpdateTime(String lastUpdateTime) {
		this.lastUpdateTime = lastUpdateTime;
	}

	public void setLat(Double lat) {
		this.lat = lat;
	}
	
	public void setLatitude(Double latitude) {
		this.latitude = latitude;
	}
	
	public void setLocateType(int locateType) {
		this.locateType = locateType;
	}
	
	public void setLocation(Location location) {
		this.location = location;
	}
	public void setLon(Double lon) {
		this.lon = lon;
	}
	public void setLongitude(Double longitude) {
		this.longitude = longitude;
	}
	/**
	 * 
	 * @param meno the meno to set
	 */
	public void setMeno(String meno) {
		this.meno = meno;
	}
	
	public void setNickName(String nickName) {
		this.nickName = nickName;
	}

	public void setPangker(boolean isPangker) {
		this.isPangker = isPangker;
	}

	public void setPhoneNum(String phoneNum) {
		this.phoneNum = phoneNum;
	}

	/**
	 * Stores the header in upper case, so "b" becomes "B". A null argument throws
	 * NullPointerException from toUpperCase.
	 */
	public void setPinyinHeader(String pinyinHeader) {
		this.pinyinHeader = pinyinHeader.toUpperCase();
	}

	public void setPoi(String poi) {
		this.poi = poi;
	}

	
	public void setRealName(String realName) {
		this.realName = realName;
	}

	public void setRelationType(String relationType) {
		this.relationType = relationType;
	}

	public void setRoleCode(Long roleCode) {
		this.roleCode = roleCode;
	}

	/**
	 * 设置选中状态
	 * 
	 * @param isSelected
	 */
	public void setSelected(boolean isSelected) {
		this.isSelected = isSelected;
	}

	public void setSex(String sex) {
		this.sex = sex;
	}

	/**
	 * @param showType
	 *            the showType to set
	 */
	public void setShowType(int showType) {
		this.showType = showType;
	}

	public void setSign(String sign) {
		this.sign = sign;
	}

	public void setState(int state) {
		this.state = state;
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

	/**
	 * 
	 * @param vipLevel
	 *            the vipLevel to set
	 *            标识是否是高级用户(k10,k11)
	 */
	public void setVipLevel(String vipLevel) {
		this.vipLevel = vipLevel;
	}

	public void setrName(String rName) {
		this.rName = rName;
	}
	
	/**
	 * Builds a P2PUserInfo from this item's userId, sex, locateType, raw sign, userName and
	 * userType, passing null in the sixth position.
	 */
	public P2PUserInfo toP2PUserInfo() {
		
		// Throws NumberFormatException when userId is null or not a decimal long, so the item must
		// carry a numeric id before conversion.
		long userid = Long.parseLong(userId);
		int sex = 0;
		// A blank sex is passed as 0. Otherwise the text is parsed, so "1" gives 1, "-1" gives -1,
		// and any non-numeric text throws NumberFormatException.
		if (!CommonUtil.isBlank(this.sex)) {
			sex = Integer.parseInt(this.sex);
		}
		P2PUserInfo userInfo = new P2PUserInfo(userid, sex, this.locateType, sign, userName, null, userType);
		
		return userInfo;
	}
	
	/**
	 * Joins latitude and longitude with a comma, for example 31.2 and 121.5 give "31.2,121.5". A
	 * null coordinate prints as "null", so an item without either value yields "null,null".
	 */
	public String toResString() {
		StringBuilder sBuilder = new StringBuilder();
		sBuilder.append(latitude);
		sBuilder.append(",").append(longitude);
		
		return sBuilder.toString();
	}
}
