/*
 * Holds one user's profile, registration, invite, location and vip data on top of the inherited
 * BasicUserInfo fields, such as userId and userName. Nearly every member is a plain getter or
 * setter over its own field, and no state is shared. A few accessors derive their value: getSex
 * substitutes a default for a missing sex, getSign pads the sign, setSign rewrites a lone
 * apostrophe, the icon URLs are built from ServerUrls plus userId, and isVip compares the level.
 * UserItem's constructor reads several of these getters, so their derived forms carry over into
 * list items.
 */
package com.selsator.pangker.entity;

import com.selsator.pangker.ServerUrls;
import com.selsator.pangker.util.CommonUtil;

import java.util.Arrays;

/**
 * 用户信息实体
 */
public class UserInfo extends BasicUserInfo {

	private static final long serialVersionUID = 1L;

	/**
	 * Key strings for this entity. The casing differs from UserItem's keys ("userName" and
	 * "userSign" here, "username" and "usersign" there), so the two sets cannot be swapped.
	 */
	public static final String USERNAME = "userName";
	public static final String USERID = "userid";
	public static final String USERSIGN = "userSign";

	/**
	 * isVip treats only VIPLEVELS as vip. VIPLEVELF, any other number and the default 0 of an
	 * unset vipLevel all read as not vip.
	 */
	public static final int VIPLEVELF = 10;//V10代表普通用户
	public static final int VIPLEVELS = 11;//V11代表超级用户

	/**
	 * getSex returns this value whenever sex was never set, so callers of the getter see -1
	 * instead of null.
	 */
	public static final int SEX_NO_SETTING = -1;//无性别

	// 用户注册使用属性
	private String phone;
	private int passwordEncryType;
	private String password;
	private String sign;
	private int age;
	private String imsi;
	private String account;
	private String accountPassword;


	private String callphone;
	private String imNo;
	private String nickName;

	private int identity;
	private String country;
	private String provinceId;
	private String city;
	private String area;
	private int score;
	private String websiteName;
	private String email;
	private String realName;
	private String birthday;
	private String address;
	private String work;
	private String school;
	private int degree;
	private String pNote;
	private String pHomeUrl;
	private String friendSign;
	/**
	 * Starts as an empty string, not null, unlike most String fields here, so getResttoken returns
	 * "" until a value is set.
	 */
	private String resttoken = "";

	/**
	 * These are boxed so that null can mean not provided. Among the boxed fields, only sex gets a
	 * default from its getter; the rest come back null when unset.
	 */
	private Integer weight;
	private Integer height;
	private Integer zodiac;
	private Integer constellation;
	private String bloodType;
	private String hobby;
	private String intention;
	private Integer sex;
	/**
	 * Defaults to 0. UserItem starts its own iconType at 1, but its UserInfo constructor
	 * overwrites it with this value.
	 */
	private int iconType = 0;

	private byte[] iconBytes; //用作添加用户,上传头像
	private Long inviteUid;
	private String invitemobile;
	/**
	 * Like resttoken, this starts as "" rather than null.
	 */
	private String invitepkno = "";
	private int friendType;

	private String visitTime;
	private String usericon;

	private String worldKey;
	private String worldNickName;

	/**
	 * ctrlon and ctrlat are primitives and read 0.0 when unset, while longitude and latitude below
	 * are boxed and read null. The two pairs are stored and returned independently of each other.
	 */
	private double ctrlon;
	private double ctrlat;
	private Double longitude;
	private Double latitude;

	private int vipLevel;
	private Integer mfriendtype;
	private Integer userStatus;

	public String getAccount() {
		return account;
	}

	public String getAccountPassword() {
		return accountPassword;
	}

	public String getAddress() {
		return address;
	}

	public int getAge() {
		return age;
	}

	public String getArea() {
		return area;
	}

	public String getBirthday() {
		return birthday;
	}

	public String getBloodType() {
		return bloodType;
	}

	public String getCallphone() {
		return callphone;
	}

	public String getCity() {
		return city;
	}

	public Integer getConstellation() {
		return constellation;
	}

	public String getCountry() {
		return country;
	}

	public double getCtrlat() {
		return ctrlat;
	}

	public double getCtrlon() {
		return ctrlon;
	}

	public int getDegree() {
		return degree;
	}

	public String getEmail() {
		return email;
	}

	public String getFriendSign() {
		return friendSign;
	}

	public int getFriendType() {
		return friendType;
	}

	public Integer getHeight() {
		return height;
	}

	public String getHobby() {
		return hobby;
	}

	public byte[] getIconBytes() {
		return iconBytes;
	}

	public int getIconType() {
		return iconType;
	}

	/**
	 * Appends the inherited userId to the head URL base from ServerUrls, so a base "B" and userId
	 * 42 give "B42". getPortraitIconUrl builds the identical string. If userId is a null
	 * reference, append writes the text "null".
	 */
	public String getIconUrl() {
		StringBuffer sb = new StringBuffer();
		sb.append(ServerUrls.getHeadUrl()).append(userId);
		return sb.toString();
	}

	public int getIdentity() {
		return identity;
	}

	public String getImNo() {
		return imNo;
	}

	public String getImsi() {
		return imsi;
	}

	public String getIntention() {
		return intention;
	}

	public Long getInviteUid() {
		return inviteUid;
	}

	public String getInvitemobile() {
		return invitemobile;
	}

	public String getInvitepkno() {
		return invitepkno;
	}

	public Double getLatitude() {
		return latitude;
	}

	public Double getLongitude() {
		return longitude;
	}

	public Integer getMfriendtype() {
		return mfriendtype;
	}

	public String getNickName() {
		return nickName;
	}

	/**
	 * Returns the stored sign exactly as set, without the trailing space that getSign adds.
	 */
	public String getOrinalSign() {
		return sign;
	}

	public String getPassword() {
		return password;
	}

	public int getPasswordEncryType() {
		return passwordEncryType;
	}

	public String getPhone() {
		return phone;
	}

	/**
	 * Gives the same result as getIconUrl, base URL followed by userId.
	 */
	public String getPortraitIconUrl() {
		StringBuffer sb = new StringBuffer();
		sb.append(ServerUrls.getHeadUrl()).append(userId);
		return sb.toString();
	}

	public String getProvinceId() {
		return provinceId;
	}

	public String getRealName() {
		return realName;
	}

	public String getResttoken() {
		return resttoken;
	}

	public String getSchool() {
		return school;
	}

	public int getScore() {
		return score;
	}

	/**
	 * Returns -1 (SEX_NO_SETTING) when sex is null, so this getter never yields null. toString, by
	 * contrast, prints the raw field, which may be null.
	 */
	public Integer getSex() {
		return sex == null ? SEX_NO_SETTING : sex;
	}

	/**
	 * Works on a local copy and leaves the field untouched. When CommonUtil.isBlank says the sign
	 * is not blank, one space is appended, so "hello" comes back as "hello ". A blank value is
	 * returned unchanged. UserItem's constructor copies this padded form.
	 */
	public String getSign() {
		String sign = this.sign;
		if (!CommonUtil.isBlank(sign))
			sign = sign + " ";
		return sign;
	}

	public Integer getUserStatus() {
		return userStatus;
	}

	public String getUsericon() {
		return usericon;
	}

	public int getVipLevel() {
		return vipLevel;
	}

	public String getVisitTime() {
		return visitTime;
	}

	public String getWebsiteName() {
		return websiteName;
	}

	public Integer getWeight() {
		return weight;
	}

	public String getWork() {
		return work;
	}

	public String getWorldKey() {
		return worldKey;
	}

	public String getWorldNickName() {
		return worldNickName;
	}

	public Integer getZodiac() {
		return zodiac;
	}

	public String getpHomeUrl() {
		return pHomeUrl;
	}

	public String getpNote() {
		return pNote;
	}

	/**
	 * Only a vipLevel of exactly 11 returns true. A level of 10 returns false, and so does an
	 * unset level of 0.
	 */
	public boolean isVip() {
		return getVipLevel() == VIPLEVELS;
	}

	public void setAccount(String account) {
		this.account = account;
	}

	public void setAccountPassword(String accountPassword) {
		this.accountPassword = accountPassword;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public void setAge(int age) {
		this.age = age;
	}

	public void setArea(String area) {
		this.area = area;
	}

	public void setBirthday(String birthday) {
		this.birthday = birthday;
	}

	public void setBloodType(String bloodType) {
		this.bloodType = bloodType;
	}

	public void setCallphone(String callphone) {
		this.callphone = callphone;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public void setConstellation(Integer constellation) {
		this.constellation = constellation;
	}

	public void setCountry(String country) {
		this.country = country;
	}

	public void setCtrlat(double ctrlat) {
		this.ctrlat = ctrlat;
	}

	public void setCtrlon(double ctrlon) {
		this.ctrlon = ctrlon;
	}

	public void setDegree(int degree) {
		this.degree = degree;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	/**
	 * @param friendSign
	 *            the friendSign to set
	 */
	public void setFriendSign(String friendSign) {
		this.friendSign = friendSign;
	}

	public void setFriendType(int friendType) {
		this.friendType = friendType;
	}

	public void setHeight(Integer height) {
		this.height = height;
	}

	public void setHobby(String hobby) {
		this.hobby = hobby;
	}

	public void setIconBytes(byte[] iconBytes) {
		this.iconBytes = iconBytes;
	}

	public void setIconType(int iconType) {
		this.iconType = iconType;
	}

	public void setIdentity(int identity) {
		this.identity = identity;
	}

	public void setImNo(String imNo) {
		this.imNo = imNo;
	}

	public void setImsi(String imsi) {
		this.imsi = imsi;
	}

	public void setIntention(String intention) {
		this.intention = intention;
	}

	public void setInviteUid(Long inviteUid) {
		this.inviteUid = inviteUid;
	}

	public void setInvitemobile(String invitemobile) {
		this.invitemobile = invitemobile;
	}

	public void setInvitepkno(String invitepkno) {
		this.invitepkno = invitepkno;
	}

	public void setLatitude(Double latitude) {
		this.latitude = latitude;
	}

	public void setLongitude(Double longitude) {
		this.longitude = longitude;
	}

	public void setMfriendtype(Integer mfriendtype) {
		this.mfriendtype = mfriendtype;
	}

	public void setNickName(String nickName) {
		this.nickName = nickName;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public void setPasswordEncryType(int passwordEncryType) {
		this.passwordEncryType = passwordEncryType;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public void setProvinceId(String provinceId) {
		this.provinceId = provinceId;
	}

	public void setRealName(String realName) {
		this.realName = realName;
	}

	public void setResttoken(String resttoken) {
		this.resttoken = resttoken;
	}

	public void setSchool(String school) {
		this.school = school;
	}

	public void setScore(int score) {
		this.score = score;
	}

	public void setSex(Integer sex) {
		this.sex = sex;
	}

	/**
	 * Only a sign that is exactly one ASCII apostrophe is swapped for the typographic ‘ character.
	 * A longer sign that contains an apostrophe, such as "it's", is stored unchanged.
	 */
	public void setSign(String sign) {
		this.sign = sign;
		if ("'".equals(sign))
			this.sign = "‘";
	}

	public void setUserStatus(Integer userStatus) {
		this.userStatus = userStatus;
	}

	public void setUsericon(String usericon) {
		this.usericon = usericon;
	}

	public void setVipLevel(int vipLevel) {
		this.vipLevel = vipLevel;
	}

	public void setVisitTime(String visitTime) {
		this.visitTime = visitTime;
	}

	public void setWebsiteName(String websiteName) {
		this.websiteName = websiteName;
	}

	public void setWeight(Integer weight) {
		this.weight = weight;
	}

	public void setWork(String work) {
		this.work = work;
	}

	public void setWorldKey(String worldKey) {
		this.worldKey = worldKey;
	}

	public void setWorldNickName(String worldNickName) {
		this.worldNickName = worldNickName;
	}

	public void setZodiac(Integer zodiac) {
		this.zodiac = zodiac;
	}

	public void setpHomeUrl(String pHomeUrl) {
		this.pHomeUrl = pHomeUrl;
	}

	public void setpNote(String pNote) {
		this.pNote = pNote;
	}

	/**
	 * Builds a one-line dump from the raw fields, so sign has no added space and sex may print
	 * null. Several fields are left out: accountPassword, resttoken, inviteUid, invitemobile,
	 * invitepkno, visitTime, usericon, worldKey and worldNickName. iconBytes goes through
	 * Arrays.toString, which lists every byte and prints "null" for a missing array.
	 */
	@Override
	public String toString() {
		return "UserInfo [userId=" + userId + ", account=" + account + ", imNo=" + imNo + ", friendSign=" + friendSign + ", phone=" + phone + ", callphone=" + callphone + ", userName=" + userName + ", nickName=" + nickName + ", passwordEncryType=" + passwordEncryType + ", password=" + password + ", iconBytes=" + Arrays.toString(iconBytes) + ", birthday="
				+ birthday + ", age=" + age + ", identity=" + identity + ", sex=" + sex + ", sign=" + sign + ", country=" + country + ", provinceId=" + provinceId + ", city=" + city + ", area=" + area + ", score=" + score + ", websiteName=" + websiteName + ", iconType=" + iconType + ", constellation=" + constellation + ", zodiac=" + zodiac + ", email=" + email
				+ ", realName=" + realName + ", work=" + work + ", bloodType=" + bloodType + ", address=" + address + ", pNote=" + pNote + ", degree=" + degree + ", school=" + school + ", pHomeUrl=" + pHomeUrl + ", imsi=" + imsi + ", ctrlon=" + ctrlon + ", ctrlat=" + ctrlat + ", longitude=" + longitude + ", latitude=" + latitude + ", friendType=" + friendType
				+ ", vipLevel=" + vipLevel + ", weight=" + weight + ", height=" + height + ", hobby=" + hobby + ", mfriendtype=" + mfriendtype + ", intention=" + intention + ", userStatus=" + userStatus + "]";
	}

}
