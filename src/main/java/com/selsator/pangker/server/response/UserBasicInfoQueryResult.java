/*
 * Holds the profile returned by a user query: name, account, signature, follow and fan counts,
 * relationship flags, recent users, VIP level, icon and display flags. An error constructor passes
 * a code and message to BaseResult, and another constructor fills the profile and social fields.
 * All other fields are filled through setters.
 */
package com.selsator.pangker.server.response;

import com.selsator.pangker.entity.UserItem;

import java.util.List;

public class UserBasicInfoQueryResult extends BaseResult {

	/**
	 * Explicit version used by Java serialization, so the stored class version stays fixed even
	 * when the compiled class changes.
	 */
	private static final long serialVersionUID = 1L;

	public UserBasicInfoQueryResult() {
	}

	/**
	 * Builds an error result: only the code and message go to BaseResult, every reference field
	 * stays null and ifIcon stays 0.
	 */
	public UserBasicInfoQueryResult(int errcode, String errmsg) {
		super(errcode, errmsg);
	}

	private String username;
	/**
	 * 联系人账号
	 */
	private String account;

	/**
	 * 签名
	 */
	private String sign;

	/**
	 * 关注数
	 */
	private Integer attentCount;

	/**
	 * 粉丝数
	 */
	private Integer fansCount;
	/**
	 * The relationship flags are Integer rather than int, so they read as null when never filled.
	 */
	private Integer isFriend;

	private Integer isAttent;

	private List<UserItem> recentUsers;

	private Integer vipLevel;
	private String usericon;
	/**
	 * 匿名显示图片定义
	 */
	private int ifIcon;
	/**
	 * 陌生人免打扰标记
	 */
	private Integer isStrangerDisturd;

	/**
	 * 比网ID
	 */
	private String siteName;

	/**
	 * Leaves vipLevel, usericon, ifIcon, isStrangerDisturd and siteName at their defaults, and
	 * stores recentUsers as given without copying.
	 */
	public UserBasicInfoQueryResult(String username, String account, String sign, Integer attentCount, Integer fansCount, Integer isFriend, Integer isAttent, List<UserItem> recentUsers) {
		super();
		this.username = username;
		this.account = account;
		this.sign = sign;
		this.attentCount = attentCount;
		this.fansCount = fansCount;
		this.isFriend = isFriend;
		this.isAttent = isAttent;
		this.recentUsers = recentUsers;
	}

	public String getAccount() {
		return account;
	}

	public Integer getAttentCount() {
		return attentCount;
	}

	public Integer getFansCount() {
		return fansCount;
	}

	/**
	 * Returns 0 when never set, because ifIcon is a primitive int, whereas the Integer getters
	 * return null.
	 */
	public int getIfIcon() {
		return ifIcon;
	}

	public Integer getIsAttent() {
		return isAttent;
	}

	public Integer getIsFriend() {
		return isFriend;
	}

	public Integer getIsStrangerDisturd() {
		return isStrangerDisturd;
	}

	public List<UserItem> getRecentUsers() {
		return recentUsers;
	}

	public String getSign() {
		return sign;
	}

	public String getSiteName() {
		return siteName;
	}

	public String getUsericon() {
		return usericon;
	}

	public String getUsername() {
		return username;
	}

	public Integer getVipLevel() {
		return vipLevel;
	}

	public void setAccount(String account) {
		this.account = account;
	}

	public void setAttentCount(Integer attentCount) {
		this.attentCount = attentCount;
	}

	public void setFansCount(Integer fansCount) {
		this.fansCount = fansCount;
	}

	public void setIfIcon(int ifIcon) {
		this.ifIcon = ifIcon;
	}

	public void setIsAttent(Integer isAttent) {
		this.isAttent = isAttent;
	}

	public void setIsFriend(Integer isFriend) {
		this.isFriend = isFriend;
	}

	public void setIsStrangerDisturd(Integer isStrangerDisturd) {
		this.isStrangerDisturd = isStrangerDisturd;
	}

	/**
	 * Keeps the caller's list reference, so later changes to that list show in this result.
	 */
	public void setRecentUsers(List<UserItem> recentUsers) {
		this.recentUsers = recentUsers;
	}

	public void setSign(String sign) {
		this.sign = sign;
	}

	public void setSiteName(String siteName) {
		this.siteName = siteName;
	}

	public void setUsericon(String usericon) {
		this.usericon = usericon;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public void setVipLevel(Integer vipLevel) {
		this.vipLevel = vipLevel;
	}

}
