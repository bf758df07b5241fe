/*
 * Holds one chat group's data together with the client's live view of it: the member list, the mic
 * queue, the map members, the host, the local user's role and speaking state, and the room's music
 * playlist. conlist is the main member record. addMapMember and removeMapMember mirror map
 * membership into each conlist entry's locateType and location, and removeMember also drops the
 * user's map entry. The current speaker comes from speakerUID when it is set, otherwise from the
 * head of groupMics. Playback is a cursor, playIndex, into musicList, where -1 means nothing is
 * selected.
 */
package com.selsator.pangker.server.response;

import android.util.Log;

import com.selsator.pangker.adapter.MusicPlayAdapter.PlayerStatus;
import com.selsator.pangker.entity.DirInfo;
import com.selsator.pangker.entity.GroupMessage;
import com.selsator.pangker.group.P2PUserInfo;
import com.selsator.pangker.group.SpeechAllow;
import com.selsator.pangker.util.CommonUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class UserGroup implements Serializable {

	private static final long serialVersionUID = 1L;

	public static final String GROUP_FOLLOWME = "14";
	// 人寻场所类型
	public static final String GroupType_Meet = "10";
	// 位置寻亲类型
	public static final String GroupType_Loc = "12";
	// 路径寻亲类型
	public static final String GroupType_Trace = "13";
	// 未设置公告时显示的文字
	public static final String Group_LABEL = "没有设置公告";
	// 群组标示：0，我创建的 1，我关注的 2，我加入的 3，公开群组(广场)
	public static final int GroupFlag_Create = 0;
	public static final int GroupFlag_Fav = 1;
	public static final int GroupFlag_Ined = 2;
	public static final int GroupFlag_Broad = 3;
	// 登出后继续限制发言的时长
	private static final int LOGOFF_SPEAKTIME_LIMIT = 60;
	// 群组名称字段
	public static final String GROUP_NAME_KEY = "groupName";
	// 群组ID字段
	public static final String GROUPID_KEY = "groupId";

	private String clientId;// 客户端关联ID
	private int unReadMessage;// 未读数量
	private long lastNotReadMessageID; // 历史消息指针ID
	private boolean isLoadRecentMessage;// 是否加载了最新消息
	private String groupId;
	private String uid;
	private String groupSid;// 认证ID
	private String groupName;
	private String groupType;// 10人寻场所 12 位置寻亲，13轨迹寻亲
	private String loType;
	private String shareId;// 图片认证ID
	private Integer ifShare;// 是否可以分享图片
	private String groupLabel;// 群公告
	private Integer totalMembers;// 成员总数
	private Integer maxSpeechTime = 300;// 最大发言时长默认5分钟
	private Integer onlineNum;
	private Integer visitUsers;// 访问人数
	private String lastVisitTime;// 上次访问群组时间
	private Integer voiceChannelType = 1;// 1是单通道
	private Integer category;// 精聊、留痕
	private Integer groupFlag;// 群组标示：0，我创建的 1，我关注的 2，我加入的 3，公开群组(广场)
	private String Label;
	private String createTime;// 创建时间
	private Integer ifCover;// 是否有更新头像 1有更新，0：没有
	// 主持人
	private long emceeUid;
	private String emceeNickName;
	// 提醒消息(@自己的消息)
	private GroupMessage atMessage = null;
	// 快照麦主
	private Long snapEmceeUid = null;
	// 麦序成员列表
	private List<P2PUserInfo> groupMics = new ArrayList<P2PUserInfo>();
	// 组内所有成员(Array)
	private List<P2PUserInfo> conlist = new ArrayList<P2PUserInfo>();
	// 地图成员列表
	private List<P2PUserInfo> mapList = new ArrayList<P2PUserInfo>();
	// 是否已加入
	private boolean isJoin = false;
	// 是否接收语音播放
	private boolean isAcceptVoice = true;
	private int viewType = 0;
	private String groupDesc;

	@Override
	public String toString() {
		return "UserGroup [clientId=" + clientId + ", groupId=" + groupId + ", uid=" + uid + ", groupSid=" + groupSid
				+ ", groupName=" + groupName + ", groupType=" + groupType + ", loType=" + loType + ", groupFlag="
				+ groupFlag + ", shareId=" + shareId + ", ifShare=" + ifShare + ", groupLabel=" + groupLabel
				+ ", totalMembers=" + totalMembers + "]";
	}

	/** 权限控制 */
	public static String[] PERMISSION_ITEM_NAME = new String[] { "所有人可访问", "好友可访问", "亲友可访问", "通过密码访问" };
	/**
	 * Parallel to PERMISSION_ITEM_NAME: the name at index i labels the id at index i, so the two
	 * arrays must keep the same length and order.
	 */
	public static int[] PERMISSION_ITEM_ID = new int[] { 10, 13, 18, 14 };

	/** 发言状态 */
	private SpeechAllow speechStatus = SpeechAllow.INITIALIZATION;
	/** 自己在群组中的角色 */
	private GroupRoleInfo roleInfo = new GroupRoleInfo();
	/** 是否正在发言 */
	private boolean isSpeaking = false;
	/** 登出后禁言的起始时间 */
	private long logoffSpeakTime = 0;

	// ------------------------------------房间音乐相关--------------------------------------
	/** 用于房间获取音单 */
	private DirInfo.GroupMusic mGroupMusic;
	/** 房间音乐列表 */
	private List<DirInfo> musicList;
	/** 当前播放歌曲的index，默认-1，表示未播放 */
	private int playIndex = -1;
	/** 当前播放状态 */
	private PlayerStatus playerStatus = PlayerStatus.unseleted;

	/**
	 * voiceChannelType is unboxed here, so it must not be null; the default of 1 gives true.
	 */
	public boolean isSingleVoiceChannel() {
		return voiceChannelType == 1 ? true : false;
	}

	/**
	 * 将已定位的成员加入地图成员列表
	 */
	public void initMapList() {
		// Only members whose locateType is 1 are passed on; addMapMember updates an existing entry
		// instead of adding a second one, so running this twice leaves mapList the same.
		for (P2PUserInfo p2pUserInfo : conlist) {
			if (p2pUserInfo.getLocateType() == 1) {
				addMapMember(p2pUserInfo);
			}
		}
	}

	/** 按UID获取成员 */
	private P2PUserInfo getP2PUserInfoByUid(long uid) {
		for (P2PUserInfo p2p : getConlist()) {
			if (p2p.getUID() == uid) {
				return p2p;
			}
		}
		return null;
	}

	/** 获取Host */
	public synchronized P2PUserInfo getGroupHost() {
		// Linear scan of conlist; it returns null when the host is not in the list, for example
		// after leaveGroup has cleared it.
		for (P2PUserInfo p2p : getConlist()) {
			if (p2p.getUID() == this.getEmceeUid()) {
				return p2p;
			}
		}
		return null;
	}

	/** 获取主持人是否在大厅中 */
	public boolean isHostInGroup() {
		// Same match as getGroupHost but without taking the instance lock.
		for (P2PUserInfo p2p : getConlist()) {
			if (p2p.getUID() == this.getEmceeUid()) {
				return true;
			}
		}
		return false;
	}

	public boolean isGroupHost(String uid) {
		// Compares the decimal text of emceeUid with uid, so emceeUid 12 matches "12" but not
		// "012" or " 12".
		if (String.valueOf(getEmceeUid()).equals(uid))
			return true;
		else
			return false;
	}

	public boolean isFollowMe() {
		return GROUP_FOLLOWME.endsWith(groupType);
	}

	// 群组标示为0且不是指定用户创建的群组
	public boolean isPangkerGroup(String nowUid) {
		// groupFlag is unboxed and nowUid is dereferenced, so both must be non-null; true only
		// when the flag is 0 and the group's uid differs from nowUid.
		if (groupFlag == 0 && !nowUid.equals(uid))
			return true;
		else
			return false;
	}

	/** 修改成员 */
	public boolean updateMember(P2PUserInfo p2pUserInfo) {
		// removeMember returns the old position, so the new object goes back into the same slot
		// and list order is kept; for a uid not in the list (-1) nothing is inserted.
		int ret = removeMember(p2pUserInfo.getUID());
		if (ret >= 0)
			getConlist().add(ret, p2pUserInfo);
		return false;
	}

	/** 插入一个成员 */
	public boolean addMember(P2PUserInfo p2pUserInfo) {
		// Deduplicates by UID; new members are appended, which is why getLastJioner sees them
		// last.
		if (!isHaveMember(p2pUserInfo.getUID())) {
			getConlist().add(p2pUserInfo);
			return true;
		}
		return false;
	}

	/** 添加底图成员 */
	public synchronized void addMapMember(P2PUserInfo mem) {
		boolean isSame = false;
		// When the uid is already mapped, the existing object is kept and given mem's location,
		// rather than replaced by mem.
		for (P2PUserInfo member : mapList) {
			if (member.getUID() == mem.getUID()) {
				member.setLocateType(1);
				member.setLocationInfo(mem.getLocationInfo());
				isSame = true;
				break;
			}
		}
		if (!isSame) {
			mapList.add(mem);
		}
		// Mirrors the location into the conlist entry so that its locateType agrees with mapList;
		// a uid absent from conlist ends up only in mapList.
		for (P2PUserInfo user : getConlist()) {
			if (user.getUID() == mem.getUID()) {
				user.setLocateType(1);
				user.setLocationInfo(mem.getLocationInfo());
				break;
			}

		}
	}

	/**
	 * 插入一个成员指定index
	 * 
	 * @param p2pUserInfo
	 * @param index
	 *            插入位置
	 */
	public synchronized void addGroupMics(P2PUserInfo p2pUserInfo, int index) {
		// index must be within 0..size, or List.add throws IndexOutOfBoundsException; a uid
		// already queued is ignored without error.
		if (!isP2PUserInfoInGroupMics(p2pUserInfo.getUID())) {
			groupMics.add(index, p2pUserInfo);
		}
	}

	/** 在麦序队列中增加一个成员 */
	public synchronized void addGroupMics(P2PUserInfo p2pUserInfo) {
		if (!isP2PUserInfoInGroupMics(p2pUserInfo.getUID())) {
			groupMics.add(p2pUserInfo);
		}
	}

	/** 获取指定UID的P2PUSERINFO */
	public P2PUserInfo getP2PUserInfoById(long uid) {
		if (getGroupMics() != null) {
			for (P2PUserInfo member : getConlist()) {
				if (member.getUID() == uid) {
					return member;
				}
			}
		}
		return null;
	}

	public boolean isAtGroupMics(long uid) {
		// Reads the mic queue without taking the lock that addGroupMics and removeGroupMics hold.
		for (int i = 0; i < getGroupMics().size(); i++) {
			if (getGroupMics().get(i).getUID() == uid) {
				return true;
			}
		}
		return false;
	}

	/** 添加成员列表 */
	public void addMemberLists(List<P2PUserInfo> infos) {
		// Each accepted entry is in conlist before the next one is checked, so duplicates inside
		// infos are also dropped.
		for (P2PUserInfo p2pUserInfo : infos) {
			if (!isHaveMember(p2pUserInfo.getUID())) {
				getConlist().add(p2pUserInfo);
			}
		}
	}

	/** 是否包含成员 */
	public boolean isHaveMember(long uid) {
		for (int i = 0; i < getConlist().size(); i++) {
			if (getConlist().get(i).getUID() == uid) {
				return true;
			}
		}
		return false;
	}

	/** 是否为地图成员 */
	public boolean isInMapMember(long uid) {
		for (int i = 0; i < mapList.size(); i++) {
			if (mapList.get(i).getUID() == uid) {
				return true;
			}
		}
		return false;
	}

	/** 移除地图成员 */
	public synchronized void removeMapMember(long uid) {
		// Stops after the first match found from the end, so only one map entry per call is
		// removed.
		for (int i = mapList.size() - 1; i >= 0; i--) {
			if (mapList.get(i).getUID() == uid) {
				mapList.remove(i);
				break;
			}
		}
		// Resets locateType to 0, so a later initMapList does not put the member back on the map.
		for (P2PUserInfo user : getConlist()) {
			if (user.getUID() == uid) {
				user.setLocateType(0);// 设置为离开
				break;
			}

		}
	}

	/**
	 * 移除成员（按UID）
	 * 
	 * @return 移除成员的IndexOf，不存在时为-1
	 */
	public synchronized int removeMember(long uid) {
		// Also removes the map entry; the nested call re-enters this instance's lock. Example:
		// uids [5, 8, 9], remove 8: returns 1 and leaves [5, 9].
		for (int i = 0; i < getConlist().size(); i++) {
			if (getConlist().get(i).getUID() == uid) {
				getConlist().remove(i);
				removeMapMember(uid);
				return i;
			}
		}
		return -1;
	}

	/**
	 * 判断用户是否为创建者
	 */
	public boolean isGroupCreator(long userId) {
		// The uid field must be set. Example: uid "42" with userId 42 gives true.
		return uid.equals(String.valueOf(userId));
	}

	/**
	 * 用户是否是组创建者
	 */
	public boolean isGroupCreator() {
		// The null check covers a setRoleInfo(null); role 1 marks the creator.
		return (getRoleInfo() != null && getRoleInfo().getRole() == 1) ? true : false;
	}

	/**
	 * 判断用户是否是管理员
	 */
	public boolean isGroupAdmin() {
		// Roles 1 and 2 both count as admin, so every creator is also an admin.
		return (getRoleInfo() != null && (getRoleInfo().getRole() == 1 || getRoleInfo().getRole() == 2)) ? true : false;
	}

	public void changGroupRoel(int role) {
		// Unlike the role checks above, this has no null guard on roleInfo.
		getRoleInfo().setRole(role);
	}

	public boolean canDeleteGroupMessage(String userId) {
		// Either the host (matched by uid text) or a holder of role 1 may delete.
		if (String.valueOf(getEmceeUid()).equals(userId) || isGroupCreator()) {
			return true;
		} else {
			return false;
		}
	}

	public UserGroup() {

	}

	/**
	 * Sets only the flag, label and view type; the member lists start empty.
	 */
	public UserGroup(Integer groupFlag, String label, int viewType) {
		super();
		this.groupFlag = groupFlag;
		Label = label;
		this.viewType = viewType;
	}

	public Long getSnapEmceeUid() {
		return snapEmceeUid;
	}

	public void setSnapEmceeUid(Long snapEmceeUid) {
		this.snapEmceeUid = snapEmceeUid;
	}

	public boolean isJoin() {
		return isJoin;
	}

	public void setJoin(boolean isJoin) {
		this.isJoin = isJoin;
	}

	public void clearData() {
		// Drops the lists and the group music but keeps the join flag and speech status;
		// leaveGroup does the reverse for those fields.
		groupMics.clear();
		conlist.clear();
		mapList.clear();
		setmGroupMusic(null);
	}

	/** 离开群组 */
	public void leaveGroup() {
		// Keeps musicList, playIndex, mGroupMusic and speakerUID.
		speechStatus = SpeechAllow.INITIALIZATION;
		setJoin(false);
		conlist.clear();
		groupMics.clear();
		mapList.clear();
	}

	public long getLastNotReadMessageID() {
		return lastNotReadMessageID;
	}

	public void setLastNotReadMessageID(long lastNotReadMessageID) {
		this.lastNotReadMessageID = lastNotReadMessageID;
	}

	public void resetNotReadMessage() {
		// Zero pointer and the cleared flag together mark the history as not yet loaded.
		lastNotReadMessageID = 0;
		isLoadRecentMessage = false;
	}

	public String getGroupSid() {
		return groupSid;
	}

	public void setGroupSid(String groupSid) {
		this.groupSid = groupSid;
	}

	public long getEmceeUid() {
		return emceeUid;
	}

	public void setEmceeUid(long emceeUid) {
		this.emceeUid = emceeUid;
		// Every member is first set to 0 and then the match to 1, so at most one member is flagged
		// as host. Example: host changes from 3 to 7, so member 3 gets 0 and member 7 gets 1.
		// Members added later are not touched.
		for (P2PUserInfo p2pUserInfo : getConlist()) {
			p2pUserInfo.setIsHost(0);
			if (p2pUserInfo.getUID() == emceeUid)
				p2pUserInfo.setIsHost(1);
		}
	}

	public String getEmceeNickName() {
		return emceeNickName;
	}

	public void setEmceeNickName(String emceeNickName) {
		this.emceeNickName = emceeNickName;
	}

	public List<P2PUserInfo> getGroupMics() {
		return groupMics;
	}

	public void setGroupMics(List<P2PUserInfo> groupMics) {
		this.groupMics = groupMics;
	}

	public String getGroupName() {
		return groupName;
	}

	public void setGroupName(String groupName) {
		this.groupName = groupName;
	}

	public String getGroupId() {
		return groupId;
	}

	public void setGroupId(String groupId) {
		this.groupId = groupId;
	}

	/**
	 * Same field as getLoType.
	 */
	public String getLotype() {
		return loType;
	}

	public void setLotype(String loType) {
		this.loType = loType;
	}

	public String getLoType() {
		return loType;
	}

	public void setLoType(String loType) {
		this.loType = loType;
	}

	public String getGroupType() {
		return groupType;
	}

	public void setGroupType(String groupType) {
		this.groupType = groupType;
	}

	public String getClientId() {
		return clientId;
	}

	public void setClientId(String clientId) {
		this.clientId = clientId;
	}

	public Integer getGroupFlag() {
		return groupFlag;
	}

	public void setGroupFlag(Integer groupFlag) {
		this.groupFlag = groupFlag;
	}

	public String getUid() {
		return uid;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}

	public String getGroupLabel() {
		return groupLabel;
	}

	public void setGroupLabel(String groupLabel) {
		this.groupLabel = groupLabel;
	}

	public Integer getTotalMembers() {
		return totalMembers;
	}

	public void setTotalMembers(Integer totalMembers) {
		this.totalMembers = totalMembers;
	}

	public Integer getCategory() {
		return category;
	}

	public void setCategory(Integer category) {
		this.category = category;
	}

	public String getShareId() {
		return shareId;
	}

	public void setShareId(String shareId) {
		this.shareId = shareId;
	}

	public Integer getIfShare() {
		return ifShare;
	}

	public void setIfShare(Integer ifShare) {
		this.ifShare = ifShare;
	}

	public String getCreateTime() {
		return createTime;
	}

	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}

	public int getUnReadMessage() {
		return unReadMessage;
	}

	public void setUnReadMessage(int unReadMessage) {
		this.unReadMessage = unReadMessage;
	}

	public Integer getMaxSpeechTime() {
		return maxSpeechTime;
	}

	public void setMaxSpeechTime(Integer maxSpeechTime) {
		this.maxSpeechTime = maxSpeechTime;
	}

	public Integer getVisitUsers() {
		// A null count reads as 0.
		if (visitUsers == null) {
			return 0;
		}
		return visitUsers;
	}

	public void setVisitUsers(Integer visitUsers) {
		this.visitUsers = visitUsers;
	}

	public String getLastVisitTime() {
		return lastVisitTime;
	}

	public void setLastVisitTime(String lastVisitTime) {
		this.lastVisitTime = lastVisitTime;
	}

	public Integer getVoiceChannelType() {
		return voiceChannelType;
	}

	public void setVoiceChannelType(Integer voiceChannelType) {
		this.voiceChannelType = voiceChannelType;
	}

	public Integer getOnlineNum() {
		return onlineNum;
	}

	public void setOnlineNum(Integer onlineNum) {
		this.onlineNum = onlineNum;
	}

	public Integer getIfCover() {
		return ifCover;
	}

	public void setIfCover(Integer ifCover) {
		this.ifCover = ifCover;
	}

	/**
	 * Another accessor for ifCover.
	 */
	public Integer getConverFlag() {
		return ifCover;
	}

	public void setConverFlag(Integer ifCover) {
		this.ifCover = ifCover;
	}

	public String getLabel() {
		return Label;
	}

	public void setLabel(String label) {
		Label = label;
	}

	public void setConlist(List<P2PUserInfo> conlist) {
		this.conlist = conlist;
	}

	public List<P2PUserInfo> getMaplist() {
		return mapList;
	}

	public List<P2PUserInfo> getConlist() {
		return conlist;
	}

	public SpeechAllow getSpeechStatus() {
		return speechStatus;
	}

	public void setSpeechStatus(SpeechAllow speechStatus) {
		this.speechStatus = speechStatus;
	}

	public GroupMessage getAtMessage() {
		return atMessage;
	}

	public void setAtMessage(GroupMessage atMessage) {
		this.atMessage = atMessage;
	}

	public int getViewType() {
		return viewType;
	}

	public void setViewType(int viewType) {
		this.viewType = viewType;
	}

	public GroupRoleInfo getRoleInfo() {
		return roleInfo;
	}

	public void setRoleInfo(GroupRoleInfo roleInfo) {
		this.roleInfo = roleInfo;
	}

	public boolean isSpeaking() {
		return isSpeaking;
	}

	public void setSpeaking(boolean isSpeaking) {
		this.isSpeaking = isSpeaking;
	}

	public String getGroupDesc() {
		// First non-blank of groupDesc, then groupLabel, then the fixed Group_LABEL text. Example:
		// a blank groupDesc with label "A" gives "A".
		String groupDesc = "";
		if (!CommonUtil.isBlank(this.groupDesc)) {
			groupDesc = this.groupDesc;
		} else if (!CommonUtil.isBlank(this.groupLabel)) {
			groupDesc = this.groupLabel;
		} else {
			groupDesc = Group_LABEL;
		}
		return groupDesc;
	}

	public void setGroupDesc(String groupDesc) {
		this.groupDesc = groupDesc;
	}

	public P2PUserInfo getLastJioner() {
		// The newest entry appended by addMember or addMemberLists, or null for an empty list.
		if (getConlist() != null && getConlist().size() > 0) {
			return getConlist().get(getConlist().size() - 1);
		}
		return null;
	}

	public long getLogoffSpeakTime() {
		return logoffSpeakTime;
	}

	public void setLogoffSpeakTime(long logoffSpeakTime) {
		this.logoffSpeakTime = logoffSpeakTime;
	}

	/**
	 * 是否登出后还在禁言中
	 */
	public boolean isLogoffSpeaking(long currentTime) {
		// True only strictly after the start and less than 60,000 ms later; a start of 0 disables
		// it. Example: start 1000 and now 30000 give 29000 < 60000, so true.
		if (logoffSpeakTime > 0 && currentTime > logoffSpeakTime && currentTime - logoffSpeakTime < 60 * 1000) {
			return true;
		}
		return false;
	}

	public boolean isLoadRecentMessage() {
		return isLoadRecentMessage;
	}

	public void setLoadRecentMessage(boolean isLoadRecentMessage) {
		this.isLoadRecentMessage = isLoadRecentMessage;
	}

	public boolean isHostSpeaking() {
		// getSpeakerUID already falls back to the first mic holder.
		return getSpeakerUID() == emceeUid;
	}

	public DirInfo.GroupMusic getmGroupMusic() {
		return mGroupMusic;
	}

	public void setmGroupMusic(DirInfo.GroupMusic mGroupMusic) {
		this.mGroupMusic = mGroupMusic;
	}

	public List<DirInfo> getMusicList() {
		return musicList;
	}

	public void setMusicList(List<DirInfo> musicList) {
		this.musicList = musicList;
	}

	public int getPlayIndex() {
		return playIndex;
	}

	public void setPlayIndex(int playIndex) {
		this.playIndex = playIndex;
	}

	public PlayerStatus getPlayerStatus() {
		return playerStatus;
	}

	public void setPlayerStatus(PlayerStatus playerStatus) {
		this.playerStatus = playerStatus;
		// Returning to unselected rewinds the cursor to -1, so getPlayMusic returns null.
		if (playerStatus == PlayerStatus.unseleted) {
			setPlayIndex(-1);
		}
	}

	public DirInfo getPlayMusic() {
		// Bounds check, so -1, an index past the end, or a null list all give null.
		if (musicList != null && playIndex >= 0 && playIndex < musicList.size()) {
			return musicList.get(playIndex);
		}
		return null;
	}

	public void addMusic(DirInfo dir) {
		// Without a list set through setMusicList, the song is dropped.
		if (musicList != null)
			musicList.add(dir);
	}

	public boolean isAcceptVoice() {
		return isAcceptVoice;
	}

	public void setAcceptVoice(boolean isAcceptVoice) {
		this.isAcceptVoice = isAcceptVoice;
	}

	public DirInfo playNextSong() {
		DirInfo dir = null;
		if (musicList != null) {
			// Advances only if a next song exists. Example: 3 songs at index 2 returns null and
			// keeps 2; at -1 it moves to 0.
			if (playIndex < musicList.size() - 1) {
				playIndex = playIndex + 1;
				dir = musicList.get(playIndex);
			}
		}
		return dir;
	}

	public DirInfo playPretSong() {
		DirInfo dir = null;
		if (musicList != null) {
			// Index 0 or -1 returns null and leaves the cursor unchanged.
			if (playIndex > 0) {
				playIndex = playIndex - 1;
				dir = musicList.get(playIndex);
			}
		}
		return dir;
	}

	public synchronized boolean removeGroupMics(long uid) {
		if (getGroupMics().size() > 0) {
			// Scans from the end and removes only the first match found.
			for (int i = getGroupMics().size() - 1; i >= 0; i--) {
				if (getGroupMics().get(i).getUID() == uid) {
					getGroupMics().remove(i);
					return true;
				}
			}
		}
		return false;
	}

	public long getSpeakerUID() {
		// A nonzero speakerUID wins; otherwise the head of the mic queue. Example: speakerUID 0
		// with queue [7, 9] gives 7; an empty queue gives 0.
		if (speakerUID != 0) {
			return speakerUID;
		} else {
			return getFirstMicerUid();
		}
	}

	/** 获取第一麦者 */
	public long getFirstMicerUid() {
		if (getGroupMics().size() > 0) {
			return getGroupMics().get(0).getUID();
		} else {
			return 0;
		}
	}

	/**
	 * P2PuserInfo是否在麦序中
	 */
	private boolean isP2PUserInfoInGroupMics(long uid) {
		// Called only from the synchronized addGroupMics methods, so it runs under their lock.
		for (P2PUserInfo p2pUserInfo : groupMics) {
			if (p2pUserInfo.getUID() == uid) {
				return true;
			}
		}
		return false;
	}

	/** 当前正在说话的人 */
	private long speakerUID;

	public void setSpeakerUID(long speakerUID) {
		// Each change is written to the Android log at error level under the tag "chatroom".
		Log.e("chatroom", "speakerUID=" + speakerUID);
		this.speakerUID = speakerUID;
	}
}
