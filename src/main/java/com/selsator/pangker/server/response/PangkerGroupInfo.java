/*
 * Carries one group's details for transfer. These cover identity, owner, name and type, creation
 * and last-visit times as strings, label and description, and counters such as heat, favourites,
 * comments and shares. They also cover member counts, voice settings, a host, a Location and
 * several flags. Three constructors build it: they turn Date values into strings through
 * FormatDate and, in the two longer ones, replace null counters and labels with zero or empty
 * values. The remaining fields are filled through setters, which store whatever they receive, null
 * included.
 */
package com.selsator.pangker.server.response;

import com.selsator.pangker.entity.Location;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.Date;

public class PangkerGroupInfo implements Serializable {
	private static final long serialVersionUID = 1L;
	/**
	 * 位置没变
	 */
	public final static int LOCATION_FIXED = 0;
	/**
	 * 位置变了
	 */
	public final static int LOCATION_MOVED = 1;

	private Long groupId;// 群组主键
	private Long uid;// 群主
	private Long groupSid;
	private String groupName;// 群组名称
	private Integer groupType;// 群组类型
	private String createTime;// 注册时间
	private String lastVisitTime;// 最后访问时间
	private String groupLabel;// 标签
	private Integer ifShare;// 是否分享
	private Integer accessType;// 群组加入方式
	private Long hot;// 群热度
	private Long favorTimes;// 收藏次数
	private Long commentTimes;// 评论次数
	private Long shareTimes;// 共享次数
	private Long reShareTimes;// 转载次数
	private Integer onlineNum;// 在线人数
	private Integer totalMembers;// 群成员数
	/**
	 * Field initialisers run before any constructor body, so this 1 and the voiceChannelType 1
	 * below hold for all three constructors until a setter changes them.
	 */
	private Integer maxSpeechTime = 1;// 群语音消息最长发言时间
	private String groupDesc;// 群描述
	private String authorizedGroup;// 授权群的下属群
	private Integer loType;// 位置类型
	private Integer voiceChannelType = 1;// 群语音通道类型,默认为1
	private String emceeNickName;// 主持人名称
	private Long emceeUid;// 主持人uid
	/**
	 * Stored by reference, so a Location the caller changes after setLocation also changes what
	 * getLocation returns.
	 */
	private Location location;// 位置信息
	private Long score;
	private Integer category;//分类
	private Integer ifFavor;//是否收藏
	private Integer visitUsers;//参与人数
	private Integer ifTop;
	private String visitPassword;//访问密码
	private String reshareUserName;//转载用户名称
	private String userName; //群组户名称
	private Integer ifShareGroup;//是否分享群
	
	
    
	public PangkerGroupInfo() {
	}

	/**
	 * Fills only identity, name, type and creation time. A null createTime becomes an empty
	 * string, while groupLabel, the counters and totalMembers stay null.
	 */
	public PangkerGroupInfo(
			Long groupId,
			Long uid,
			Long groupSid,
			String groupName,
			Integer groupType,
			Date createTime) {
		this.groupId = groupId;
		this.uid = uid;
		this.groupSid = groupSid;
		this.groupName = groupName;
		this.groupType = groupType;
		// The pattern gives a 24-hour clock with zero-padded fields, in the JVM's default time
		// zone. For example, five past two in the afternoon with 9 seconds comes out as 14:05:09
		// after the date part.
		this.createTime = createTime == null ? ""
				: FormatDate(createTime, "yyyy-MM-dd HH:mm:ss");
	}

	/**
	 * Used when the caller also has counters and access settings. Null times and a null label
	 * become empty strings, and null heat, favourite, comment, share and member counts become
	 * zero, so those getters return numbers rather than null.
	 */
	public PangkerGroupInfo(
			Long groupId,
			Long uid,
			Long groupSid,
			String groupName,
			Integer groupType,
			Date createTime,
			Date lastVisitTime,
			String groupLabel,
			Integer ifShare,
			Integer accessType,
			Long hot,
			Long reShareTimes,
			Long favorTimes,
			Long commentTimes,
			Long shareTimes,
			Integer totalMembers,
			String groupDesc) {
		this.groupId = groupId;
		this.uid = uid;
		this.groupSid = groupSid;
		this.groupName = groupName;
		this.groupType = groupType;
		this.createTime = createTime == null ? ""
				: FormatDate(createTime, "yyyy-MM-dd HH:mm:ss");
		this.lastVisitTime = lastVisitTime == null ? ""
				: FormatDate(lastVisitTime, "yyyy-MM-dd HH:mm:ss");
		this.groupLabel = groupLabel == null ? "" : groupLabel;
		this.ifShare = ifShare;
		this.accessType = accessType;
		// The ternary mixes an int 0 with a Long, so the result is a long that is boxed back into
		// a Long, giving 0L for null input.
		this.hot = hot == null ? 0 : hot;
		this.favorTimes = favorTimes == null ? 0 : favorTimes;
		this.commentTimes = commentTimes == null ? 0 : commentTimes;
		this.shareTimes = shareTimes == null ? 0 : shareTimes;
		this.totalMembers = totalMembers == null ? 0 : totalMembers;
		this.groupDesc = groupDesc;
	}

	/**
	 * Applies the same null defaults as the constructor above, but has no share or access
	 * parameters, so ifShare and accessType stay null.
	 */
	public PangkerGroupInfo(
			Long groupId,
			Long uid,
			Long groupSid,
			String groupName,
			Integer groupType,
			Date createTime,
			Date lastVisitTime,
			String groupLabel,
			Long hot,
			Long reShareTimes,
			Long favorTimes,
			Long commentTimes,
			Long shareTimes,
			Integer totalMembers,
			String groupDesc) {
		this.groupId = groupId;
		this.uid = uid;
		this.groupSid = groupSid;
		this.groupName = groupName;
		this.groupType = groupType;
		this.createTime = createTime == null ? ""
				: FormatDate(createTime, "yyyy-MM-dd HH:mm:ss");
		this.lastVisitTime = lastVisitTime == null ? ""
				: FormatDate(lastVisitTime, "yyyy-MM-dd HH:mm:ss");
		this.groupLabel = groupLabel == null ? "" : groupLabel;
		this.hot = hot == null ? 0 : hot;
		this.favorTimes = favorTimes == null ? 0 : favorTimes;
		this.commentTimes = commentTimes == null ? 0 : commentTimes;
		this.shareTimes = shareTimes == null ? 0 : shareTimes;
		this.totalMembers = totalMembers == null ? 0 : totalMembers;
		this.groupDesc = groupDesc;
	}

	/**
	 * Builds a new SimpleDateFormat on each call, so no formatter instance is shared between
	 * calls. An invalid pattern makes the SimpleDateFormat constructor throw
	 * IllegalArgumentException, and the constructors check for null dates before calling this.
	 */
	public String FormatDate(Date date, String pattern) {
		SimpleDateFormat format1 = new SimpleDateFormat(pattern);
		return format1.format(date);
	}

	/** 群组加入方式 */
	public Integer getAccessType() {
		return accessType;
	}

	/**
	 * @return the authorizedGroup
	 */
	public String getAuthorizedGroup() {
		return authorizedGroup;
	}

	public Integer getCategory() {
		return category;
	}
	
	/** 评论次数 */
	public Long getCommentTimes() {
		return commentTimes;
	}

	/** 注册时间 */
	public String getCreateTime() {
		return createTime;
	}

	public String getEmceeNickName() {
		return emceeNickName;
	}

	public Long getEmceeUid() {
		return emceeUid;
	}

	/** 收藏次数 */
	public Long getFavorTimes() {
		return favorTimes;
	}

	/**
	 * @return the groupDesc
	 */
	public String getGroupDesc() {
		return groupDesc;
	}

	/** 群组id */
	public Long getGroupId() {
		return groupId;
	}

	/**
	 * @return the groupLabel
	 */
	public String getGroupLabel() {
		return groupLabel;
	}

	/** 群组名称 */
	public String getGroupName() {
		return groupName;
	}

	public Long getGroupSid() {
		return groupSid;
	}

	
	public Integer getGroupType() {
		return groupType;
	}
	
	/** 群热度 */
	public Long getHot() {
		return hot;
	}

	public Integer getIfFavor() {
		return ifFavor;
	}
	
	/** 是否分享 */
	public Integer getIfShare() {
		return ifShare;
	}

	public Integer getIfShareGroup() {
		return ifShareGroup;
	}

	public Integer getIfTop() {
		return ifTop;
	}

	/** 最后访问时间 */
	public String getLastVisitTime() {
		return lastVisitTime;
	}

	public Integer getLoType() {
		return loType;
	}

	public Location getLocation() {
		return location;
	}

	public Integer getMaxSpeechTime() {
		return maxSpeechTime;
	}

	/** 在线人数 */
	public Integer getOnlineNum() {
		return onlineNum;
	}

	public Long getReShareTimes() {
		return reShareTimes;
	}

	public String getReshareUserName() {
		return reshareUserName;
	}
	
	public Long getScore() {
		return score;
	}

	/** 共享次数 */
	public Long getShareTimes() {
		return shareTimes;
	}

	/** 群成员数 */
	public Integer getTotalMembers() {
		return totalMembers;
	}

	/** 群主uid */
	public Long getUid() {
		return uid;
	}

	public String getUserName() {
		return userName;
	}
	
	
	public String getVisitPassword() {
		return visitPassword;
	}

	public Integer getVisitUsers() {
		return visitUsers;
	}

	public Integer getVoiceChannelType() {
		return voiceChannelType;
	}

	/** 群组加入方式 */
	public void setAccessType(Integer accessType) {
		this.accessType = accessType;
	}

	/**
	 * @param authorizedGroup
	 *            the authorizedGroup to set
	 */
	public void setAuthorizedGroup(String authorizedGroup) {
		this.authorizedGroup = authorizedGroup;
	}

	public void setCategory(Integer category) {
		this.category = category;
	}
	
	/** 评论次数 */
	public void setCommentTimes(Long commentTimes) {
		this.commentTimes = commentTimes;
	}

	/** 注册时间 */
	public void setCreateTime(String createTime) {
		// Stores the string as given; unlike the constructors, it neither formats it nor turns
		// null into an empty string.
		this.createTime = createTime;
	}

	public void setEmceeNickName(String emceeNickName) {
		this.emceeNickName = emceeNickName;
	}

	public void setEmceeUid(Long emceeUid) {
		this.emceeUid = emceeUid;
	}

	/** 收藏次数 */
	public void setFavorTimes(Long favorTimes) {
		this.favorTimes = favorTimes;
	}

	/**
	 * @param groupDesc
	 *            the groupDesc to set
	 */
	public void setGroupDesc(String groupDesc) {
		this.groupDesc = groupDesc;
	}

	/** 群组id */
	public void setGroupId(Long groupId) {
		this.groupId = groupId;
	}

	/**
	 * @param groupLabel
	 *            the groupLabel to set
	 */
	public void setGroupLabel(String groupLabel) {
		// Stores null as is, where the longer constructors would have stored an empty string.
		this.groupLabel = groupLabel;
	}

	/** 群组名称 */
	public void setGroupName(String groupName) {
		this.groupName = groupName;
	}

	public void setGroupSid(Long groupSid) {
		this.groupSid = groupSid;
	}

	public void setGroupType(Integer groupType) {
		this.groupType = groupType;
	}

	/** 群热度 */
	public void setHot(Long hot) {
		// Setters do not apply the zero default that the constructors use, so setHot(null) makes
		// getHot return null.
		this.hot = hot;
	}

	public void setIfFavor(Integer ifFavor) {
		this.ifFavor = ifFavor;
	}

	/** 是否分享 */
	public void setIfShare(Integer ifShare) {
		this.ifShare = ifShare;
	}

	public void setIfShareGroup(Integer ifShareGroup) {
		this.ifShareGroup = ifShareGroup;
	}

	public void setIfTop(Integer ifTop) {
		this.ifTop = ifTop;
	}

	/** 最后访问时间 */
	public void setLastVisitTime(String lastVisitTime) {
		// Like setCreateTime, this takes an already formatted string and does no conversion.
		this.lastVisitTime = lastVisitTime;
	}

	public void setLoType(Integer loType) {
		this.loType = loType;
	}

	public void setLocation(Location location) {
		this.location = location;
	}

	public void setMaxSpeechTime(Integer maxSpeechTime) {
		// Replaces the default of 1, and accepts and stores null.
		this.maxSpeechTime = maxSpeechTime;
	}

	/** 在线人数 */
	public void setOnlineNum(Integer onlineNum) {
		this.onlineNum = onlineNum;
	}
	
	public void setReShareTimes(Long reShareTimes) {
		this.reShareTimes = reShareTimes;
	}

	public void setReshareUserName(String reshareUserName) {
		this.reshareUserName = reshareUserName;
	}
	
	public void setScore(Long score) {
		this.score = score;
	}

	/** 共享次数 */
	public void setShareTimes(Long shareTimes) {
		this.shareTimes = shareTimes;
	}
	
	/** 群成员数 */
	public void setTotalMembers(Integer totalMembers) {
		// No zero default applies here, so a null passed in reaches getTotalMembers unchanged.
		this.totalMembers = totalMembers;
	}
	
	/** 群主uid */
	public void setUid(Long uid) {
		this.uid = uid;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}
	
	public void setVisitPassword(String visitPassword) {
		this.visitPassword = visitPassword;
	}
	
	public void setVisitUsers(Integer visitUsers) {
		this.visitUsers = visitUsers;
	}

	public void setVoiceChannelType(Integer voiceChannelType) {
		// Overrides the default channel type of 1, with no range check.
		this.voiceChannelType = voiceChannelType;
	}
}
