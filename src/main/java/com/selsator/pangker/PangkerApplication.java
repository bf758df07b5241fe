/*
 * Keeps the process-wide state of the app for the logged-in user: profile, friend/follow/block
 * lists, contact groups, address books, directory info, locations, the music playlist and
 * long-lived helper managers. Most getters load their value on first call from a DAO or from the
 * PreferenceStore and cache it in a field. Most setters write the field and persist it. Many
 * preference keys end with getUserId2(), so per-user values depend on the current UserInfo.
 * onCreate sets up the image loader, crash handler, logging and DNS mappings. clearUserData
 * empties the caches and stops the transfer manager so the next getters reload data for whoever
 * logs in next.
 */
package com.selsator.pangker;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Environment;
import android.os.SystemClock;

import com.google.code.microlog4android.appender.FileAppender;
import com.google.code.microlog4android.config.PropertyConfigurator;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.cache.memory.impl.LruMemoryCache;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.selsator.pangker.api.ListenerManager;
import com.selsator.pangker.api.MessageDispatcher;
import com.selsator.pangker.api.Marker2;
import com.selsator.pangker.api.Refreshable;
import com.selsator.pangker.api.Resettable;
import com.selsator.pangker.chat.ChatListenerRegistry;
import com.selsator.pangker.chat.ChatManager;
import com.selsator.pangker.chat.ChatMessageCallback;
import com.selsator.pangker.chat.ChatMessageListener;
import com.selsator.pangker.chat.ChatMessageManager;
import com.selsator.pangker.chat.OpenfireManager;
import com.selsator.pangker.chat.PasswordCipher;
import com.selsator.pangker.data.DirInfoDao;
import com.selsator.pangker.data.Ip2DnsStore;
import com.selsator.pangker.dao.AddressBookDaoImpl;
import com.selsator.pangker.dao.BlacklistDaoImpl;
import com.selsator.pangker.dao.ContactGroupDaoImpl;
import com.selsator.pangker.dao.ContactsServiceImpl;
import com.selsator.pangker.dao.DirDaoImpl;
import com.selsator.pangker.dao.FriendsDaoImpl;
import com.selsator.pangker.dao.Ip2DnsDaoImpl;
import com.selsator.pangker.dao.SqliteTraceDao;
import com.selsator.pangker.dao.TempletStore;
import com.selsator.pangker.dao.UserDaoImpl;
import com.selsator.pangker.downupload.DownloadTask2;
import com.selsator.pangker.downupload.DownloadManager;
import com.selsator.pangker.downupload.GroupMessageManager;
import com.selsator.pangker.downupload.TransferManager;
import com.selsator.pangker.downupload.UploadJobManager;
import com.selsator.pangker.entity.ContactGroup;
import com.selsator.pangker.entity.DirInfo;
import com.selsator.pangker.entity.Ip2Dns;
import com.selsator.pangker.entity.LocalContacts;
import com.selsator.pangker.entity.Location;
import com.selsator.pangker.entity.NoticeInfo;
import com.selsator.pangker.entity.PKContacts;
import com.selsator.pangker.entity.PlayingMusiclist;
import com.selsator.pangker.entity.RelativesDynamic;
import com.selsator.pangker.entity.ResShowEntity;
import com.selsator.pangker.entity.ResShowObject;
import com.selsator.pangker.entity.SystemTemplet;
import com.selsator.pangker.entity.UserInfo;
import com.selsator.pangker.entity.UserItem;
import com.selsator.pangker.entity.WorldInfo;
import com.selsator.pangker.group.P2PUserInfo;
import com.selsator.pangker.image.KeyedBitmapCache;
import com.selsator.pangker.sync.ContactSyncHelper;
import com.selsator.pangker.map.MapLocationManager;
import com.selsator.pangker.music.Lyric;
import com.selsator.pangker.music.MusicPlayerListenerRegistry;
import com.selsator.pangker.server.response.AddressBooks;
import com.selsator.pangker.server.response.MusicInfo;
import com.selsator.pangker.server.response.UserGroup;
import com.selsator.pangker.service.P2PSeedService;
import com.selsator.pangker.service.PangkerService;
import com.selsator.pangker.socket.GroupPort;
import com.selsator.pangker.util.CommonUtil;
import com.selsator.pangker.util.DeviceUtil;
import com.selsator.pangker.util.DistanceUtil;
import com.selsator.pangker.util.PreferenceStore;
import com.selsator.pangker.util.ToolHelper;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import mobile.http.HttpClientProvider;
import mobile.http.HttpTransfer;
import mobile.json.JsonParser;

import org.jivesoftware.smack.ConnectionListener;

/**
 * Application subclass that the rest of the app reaches through its context. Most lazy getters and
 * list mutators are unsynchronized; only the thread pool, activity stack, media player, Openfire
 * manager and the download-task delegates take the object lock.
 */
public class PangkerApplication extends Application {
	private String tag = "PangkerApplication";
	/**
	 * Static pool of ten threads, created when the class loads and shared by every caller of
	 * getThreadPool.
	 */
	public static ExecutorService threadPool = Executors.newFixedThreadPool(10);
	/**
	 * Login state; starts at 2 and clearUserData sets it back to 2.
	 */
	private int loginState = 2;
	private String driftUserId;
	private NoticeInfo friendAddNotifier;
	private UserItem driftUser;
	private int screenWidth, screenHeight;
	private Location mobileLocation;
	private Location telecomLocation;
	private Location unicomLocation;
	private ToolHelper toolHelper;
	private List<ContactGroup> contactGroups = null;
	private List<ContactGroup> customGroups = null;
	private List<UserItem> friendList = null;
	private UserInfo userInfo = null;
	private ChatMessageCallback chatMessageHandler;
	private OpenfireManager openfireManager = null;
	private GroupMessageManager uploadManager;
	private TransferManager downloadManager;
	private List<UserItem> userItems = null;
	private ChatManager chatManagerHolder = null;
	/**
	 * The two SD card flags are filled on demand by checkStorageState, or set from outside, and
	 * are only trusted once storageChecked is true.
	 */
	private boolean sdCardMounted = false;
	private boolean sdCardWritable = false;
	private boolean storageChecked = false;
	/**
	 * -1 means not yet read from preferences; getResIndex then loads the stored value with a
	 * default of 0.
	 */
	private int resIndex = -1;
	private boolean initialized = false;
	private P2PSeedService serviceHelper;
	/* 获取本地固定定位 */
	private String fixedLocation = "";
	/**
	 * Maps each track group id in AppConstants.trackGroupIds to its list of DirInfo; built lazily
	 * by getDirInfoMap and dropped by clearUserData.
	 */
	private Map<Integer, List<DirInfo>> dirInfoMap = null;
	private List<AddressBooks> addressBooks = null;
	/** IP2DNS数据存储 */
	private Ip2DnsStore contactDataSource;
	/** 用户好友集合 */
	private List<UserItem> followList = null;// 好友关注列表
	private List<UserItem> blockedUserList = null;// 黑名单 集合
	/** 用户目录集合 */
	private List<DirInfo> dirInfos = null;
	/** 联系人信息同步 */
	private ContactSyncHelper contactSyncHelper = null;
	/** 同步到服务器的联系人集合 */
	private List<PKContacts> pkContacts = null;
	/**
	 * Contacts synced to the server keyed by a string; only assigned through setPkContactsMap and
	 * never loaded here.
	 */
	private HashMap<String, PKContacts> pkContactsMap;
	/** 本体联系人是否同步过 */
	private boolean contactsSynced = false;
	/*** 通讯录 */
	private List<LocalContacts> localContacts03 = null;
	/** 歌词 */
	private Lyric lyric = null;
	private Refreshable apiListener;// API消息
	private Marker2 apiCallback;
	private Resettable apiObserver;
	private WorldInfo worldInfo = null;// 微广播
	private MusicPlayerListenerRegistry musicPlayerHelper;// 替代播放器的调用callback
	private ActivityStackManager activityStackManager;// Activity管理类
	private MediaPlayer mediaPlayer;// 媒体播放器，仅需要一个实例
	private PlayingMusiclist playingMusicList = new PlayingMusiclist();// 播放器当前播放列表
	/**
	 * Index into the playing list; -1 doubles as "not loaded", so getMusicPlayIndex rereads the
	 * preference while it is -1.
	 */
	public int musicPlayIndex = -1;// 播放器当前播放的在列表中的position
	private ResShowObject resShowObject = new ResShowObject();// 推荐页面的缓存数据
	private ChatMessageListener chatListener;
	/**
	 * Default SMS port values, replaced by the persisted ones whenever loadChinaMobilePort,
	 * loadChinaUnicomPort or loadChinaTelecomPort runs, and persisted by the matching setters.
	 */
	public String chinaMobilePort = "10690000000000001";
	public String chinaUnicomPort = "10690000000000002";
	public String chinaTelecomPort = "10690000000000003";
	private int cityState = 0;
	private PasswordCipher chatAccount;
	private List<UserItem> tempUserList = null;
	private GroupPort groupPort = null;// 微群的连接信息
	private RelativesDynamic relativesDynamic;// 聊天界面的缓存数据
	/**
	 * Cached "0"/"1" string so isBinded reads the preference only once per user; clearUserData
	 * sets it back to null to force a reread.
	 */
	private String isBind = null;// 防止每次都读取,降低获取当前绑定情况的时间
	private String isPhoneBind = null; // 是否绑定过手机号。
	private String phoneNumber = null; // 手机号
	private int userRole = 0;
	/**
	 * Preference values behind getServerTime: the server timestamp and the clock reading taken
	 * when it arrived. Both are read lazily and written by setServerTime and setServerTimeNotify.
	 */
	private Long serverTimeNotify = null;
	private Long serverTime = null;
	/**
	 * Offset in milliseconds added to the device clock by getCorrectedTime; stored as a string
	 * preference.
	 */
	private Long timeDiff;
	private String cityCode = "";
	private PreferenceStore preferenceHelper;
	private ListenerManager apiHelper;
	private MessageDispatcher apiManager;
	private ChatMessageManager chatManager;
	private ChatListenerRegistry chatSession;
	private P2PUserInfo p2pUserInfo;
	private DownloadManager fileUploader;
	private UploadJobManager resourceDownloader;
	private UserGroup currentUserGroup = null;
	private String deviceId = null;
	/** IP2DNS表数据源 */
	private List<Ip2Dns> ip2DnsList = null;

	/**
	 * Returns the shared static pool. When that field is null, a new ten-thread pool is built on
	 * each call and not kept in the field.
	 */
	public static synchronized ExecutorService getThreadPool() {
		return threadPool == null ? Executors.newFixedThreadPool(10) : threadPool;
	}

	/**
	 * onCreate assigns preferenceHelper directly, so the lazy branch only matters if a getter runs
	 * before onCreate finishes.
	 */
	private PreferenceStore getPreferenceHelper() {
		if (preferenceHelper == null) {
			preferenceHelper = new PreferenceStore(this);
		}
		return preferenceHelper;
	}

	/**
	 * 检查SDCard是否可用
	 */
	private void checkStorageState() {
		// Sets both flags from Environment's external storage state: MEDIA_MOUNTED gives mounted
		// and writable, MEDIA_MOUNTED_READ_ONLY gives mounted only, and any other state gives
		// neither. storageChecked is set last so later isSdCard* calls skip the query.
		String state = Environment.getExternalStorageState();

		if (Environment.MEDIA_MOUNTED.equals(state)) {
			// We can read and write the media
			sdCardMounted = sdCardWritable = true;
		} else if (Environment.MEDIA_MOUNTED_READ_ONLY.equals(state)) {
			// We can only read the media
			sdCardMounted = true;
			sdCardWritable = false;
		} else {
			// Something else is wrong. It may be one of many other states, but
			// all we need
			// to know is we can neither read nor write
			sdCardMounted = sdCardWritable = false;
		}
		storageChecked = true;
	}

	/*********************** tab track *********************************/
	public final Map<Integer, List<DirInfo>> getDirInfoMap() {
		// The map must be assigned before the loop runs, because putDirInfos calls back into
		// getDirInfoMap; with a non-null field that call returns at once instead of starting
		// another load. One DAO query runs per track group id, using the current user id.
		if (dirInfoMap == null) {
			dirInfoMap = new HashMap<Integer, List<DirInfo>>();
			DirInfoDao trackDao = new DirDaoImpl(this);
			for (int i = 0; i < AppConstants.trackGroupIds.length; i++) {
				List<DirInfo> trackInfoList = trackDao.getDirsByLevel(getUserId2(), AppConstants.trackGroupIds[i]);
				putDirInfos(AppConstants.trackGroupIds[i], trackInfoList);
			}
		}
		return dirInfoMap;
	}

	private List<AddressBooks> getAddressBooks() {
		// Loaded from the DAO on first use unless setAddressBooks() has already been called.
		if (addressBooks == null) {
			// The loaded list is cached and then mutated in place by addAddressBook,
			// removeAddressBook and updateAddressBook.
			AddressBookDaoImpl abDao = new AddressBookDaoImpl(this);
			addressBooks = abDao.getAddressBooks(getUserId2());
		}
		return addressBooks;
	}

	private Ip2DnsStore getContactDataSource() {
		// The same Ip2DnsDaoImpl instance serves onCreate's initial load and every later
		// setIp2DnsList write.
		if (contactDataSource == null) {
			contactDataSource = new Ip2DnsDaoImpl(this);
		}
		return contactDataSource;
	}

	/**************************
	 ********** groups ************************/

	private boolean hasGroup(String gId, int type) {
		// Type 12 looks in the system friend groups field as it stands, without lazy loading. Type
		// 14 goes through getCustomGroups, which loads if needed. Any other type returns false.
		// Matching is by equal gid.
		if (type == 12) {
			List<ContactGroup> frineds = new ArrayList<ContactGroup>(contactGroups); // 耗时操作
			for (ContactGroup group : frineds) {
				if (group.getGid().equals(gId)) {
					return true;
				}
			}
		} else if (type == 14) {
			return hasCustomGroup(gId);
		}
		return false;
	}

	private boolean hasCustomGroup(String groupId) {
		// Iterates over a copy so that changes to the live list during the scan do not disturb the
		// loop.
		List<ContactGroup> groups = new ArrayList<ContactGroup>(getCustomGroups()); // 耗时操作
		for (ContactGroup group : groups) {
			if (group.getGid().equals(groupId)) {
				return true;
			}
		}
		return false;
	}

	public final String getFixedLocation() {
		// Rereads the per-user preference whenever the cached value is blank, so a user with no
		// fixed location triggers a preference read on every call.
		if (CommonUtil.isBlank(fixedLocation)) {
			fixedLocation = getPreferenceHelper().getString("PANGKER_FIXED_LOCATION_KEY" + getUserId2(), "");
		}
		return fixedLocation;
	}
	public final List<MusicInfo> getPlayingMusicList() {
		// Loads the list from JSON only while the in-memory list has no infos. An empty or
		// unusable stored value gives a new empty list that is not attached to playingMusicList,
		// so items added to it are lost; changes must go through setPlayingMusicList.
		if (playingMusicList.getInfos() == null) {
			String data = getPreferenceHelper().getString("PANGKER_MUSICLIST_KEY", "");
			if (CommonUtil.isBlank(data)) {
				return new ArrayList<MusicInfo>();
			} else {
				playingMusicList = JsonParser.fromJson(data, PlayingMusiclist.class);
				if (playingMusicList == null || playingMusicList.getInfos()==null) {
					return new ArrayList<MusicInfo>();
				}
			}
		}
		return playingMusicList.getInfos();
	}

	// 以下为手机绑定设置 —— 是否绑定
	public final boolean isPhoneBinded() {
		// Reads a global boolean key that is not suffixed by user id. isPhoneBinded2 uses a
		// separate per-user string key.
		boolean phoneBinded = getPreferenceHelper().getBoolean("PANGKER_ISBIND_PHONE_KEY", false);
		return phoneBinded;
	}

	public final String getAccount2() {
		return getUserInfo().getAccount();
	}

	/**
	 * 是否绑定过
	 * 
	 * @return
	 */
	public final boolean isBinded() {
		if (isBind == null) {
			// Missing preference defaults to "0", so an unbound state is the result until
			// setBindState writes "1".
			isBind = getPreferenceHelper().getString("IS_BIND_KEY" + getUserId2(), "0");
		}
		return "1".equals(isBind);
	}

	/**
	 * 是否绑定过手机号
	 * 
	 * @return
	 */
	public final boolean isPhoneBinded2() {
		if (isPhoneBind == null) {
			isPhoneBind = getPreferenceHelper().getString("IS_PHONE_BIND_KEY" + getUserId2(), "0");
		}
		return "1".equals(isPhoneBind);
	}

	/**
	 * 获取手机号
	 * 
	 * @return
	 */
	public final String getPhoneNumber() {
		// Cached until blank; setPhoneBindState("0") writes a null number through setPhoneNumber.
		if (CommonUtil.isBlank(phoneNumber)) {
			phoneNumber = getPreferenceHelper().getString("IS_PHONE_NUMBER_KEY" + getUserId2(), "");
		}
		return phoneNumber;
	}

	public final ChatMessageCallback getChatMessageHandler() {
		return chatMessageHandler;
	}

	/**
	 * 角色为1时的标示
	 * 
	 * @return
	 */
	public final boolean isUserRoleOne() {
		// Reads userRole, which is only set by setUserRole; setRoleOne changes cityState, not this
		// field.
		return userRole == 1;
	}

	public final boolean isUserRoleTwo() {
		return userRole == 2;
	}

	public final UploadJobManager getResourceDownloader() {
		if (resourceDownloader == null) {
			resourceDownloader = new UploadJobManager(this);
		}
		return resourceDownloader;
	}

	/**
	 * 下载管理
	 * 
	 * @return
	 */
	public final DownloadManager getFileUploader() {
		if (fileUploader == null) {
			fileUploader = new DownloadManager(this);
		}
		return fileUploader;
	}

	public final UserGroup getCurrentUserGroup() {
		// Reads the joined group from per-user JSON. The parsed result is cached even when it is
		// null, and in that case the preference is parsed again on the next call.
		if (currentUserGroup == null) {
			String data = getPreferenceHelper()
					.getString("CURRENT_JOIN_USERGROUP" + getUserId2(), "");
			currentUserGroup = JsonParser.fromJson(data,
					UserGroup.class);
		}
		return currentUserGroup;
	}

	/**
	 * Writes back the in-memory group, for callers that changed the object returned by
	 * getCurrentUserGroup; a null group writes nothing.
	 */
	public final void saveCurrentUserGroup() {
		if (currentUserGroup != null) {
			String data = JsonParser.toJson(currentUserGroup);
			getPreferenceHelper().putString2("CURRENT_JOIN_USERGROUP" + getUserId2(), data);
		}
	}

	public final P2PUserInfo getP2PUserInfo() {
		// The object is built once per user and needs a numeric user id, because Long.parseLong
		// throws on an empty or non-numeric id. setUserInfo and clearUserData null the cache so it
		// is rebuilt for a new user.
		if (p2pUserInfo == null) {
			long uid = Long.parseLong(getUserId2());
			int sex = getUserInfo().getSex();
			p2pUserInfo = new P2PUserInfo(uid, sex, 0, "", getUserInfo().getGspSpeakName(), getTelecomLocation().toResString());
		}
		// Locate type and user type are refreshed on every call. The group role is applied first,
		// then the emcee check overrides it with 2 when the current user id equals the group's
		// emcee uid. When neither applies, the type left from an earlier call stays on the cached
		// object.
		p2pUserInfo.setLocateType(0);
		int userType = 0;

		if (getCurrentUserGroup() != null && getCurrentUserGroup().getRoleInfo() != null) {
			int role = getCurrentUserGroup().getRoleInfo().getRole();
			userType = role;
			p2pUserInfo.setUserType(userType);
		}
		if (getCurrentUserGroup() != null && getUserId2().equals(String.valueOf(getCurrentUserGroup().getEmceeUid()))) {
			userType = 2;
			p2pUserInfo.setUserType(userType);
		}
		return p2pUserInfo;
	}

	/**
	 * 当前登录用户ID
	 * 
	 * @return
	 */
	public final String getUserId2() {
		// Returns "" instead of failing when no user info can be loaded; many per-user preference
		// keys are built from this value.
		return getUserInfo() != null ? getUserInfo().getUserId() : "";
	}

	/**
	 * 当前登录用户密码
	 * 
	 * @return
	 */
	public final String getPassword2() {
		return getUserInfo() != null ? getUserInfo().getPassword() : "";
	}

	/**
	 * 当前用户名称
	 * 
	 * @return
	 */
	public final String getUserName() {
		// Unlike getUserId2, this dereferences getUserInfo() directly and needs a loaded user.
		String username = getUserInfo().getUserName();
		return username;
	}

	public final Location getMobileLocation() {
		if (mobileLocation == null) {
			// The three location fields are each loaded once from their own store and cached;
			// setMobileLocation and setUnicomLocation write back to those stores, while
			// setTelecomLocation only sets the field.
			mobileLocation = MapLocationManager.getPassLocation(this);
		}
		return mobileLocation;
	}

	public final Location getTelecomLocation() {
		if (telecomLocation == null) {
			telecomLocation = DistanceUtil.getSavedLocation(this);
		}
		return telecomLocation;
	}

	public final Location getUnicomLocation() {
		if (unicomLocation == null) {
			unicomLocation = MapLocationManager.getDriftLocation(this);
		}
		return unicomLocation;
	}

	/**
	 * 获取当前定位
	 * 
	 * @return
	 */
	public final Location getCurrentLocation() {
		// Chooses a location by the persisted locate type: 0 gives the telecom location, 1 the
		// unicom location and 2 the mobile location. getLocateType rereads the preference on each
		// of the up to three checks. Any other type, or a null location, falls through to the
		// fixed coordinates below.
		Location location = null;
		if (getLocateType() == 0) {
			location = getTelecomLocation();
		} else if (getLocateType() == 1) {
			location = getUnicomLocation();
		} else if (getLocateType() == 2) {
			location = getMobileLocation();
		}
		if (location == null) {
			return new Location(113.404157, 23.059323);
		}
		return location;
	}

	public final Refreshable getApiListener() {
		return apiListener;
	}

	public final List<ContactGroup> getContactGroups() {// 系统好友分组
		// Loads the type-12 groups, the system friend groups, on first use; hasGroup,
		// removeUserFromGroup and addUserToCustomGroup use this field directly and expect it to be
		// loaded already.
		if (contactGroups == null) {
			ContactGroupDaoImpl groupDao = new ContactGroupDaoImpl(this);
			contactGroups = groupDao.getGroups(String.valueOf(12));
		}
		return contactGroups;
	}

	public final List<ContactGroup> getCustomGroups() {// 关注人分组
		if (customGroups == null) {
			customGroups = new ContactGroupDaoImpl(this).getGroups(String.valueOf(14));
		}
		return customGroups;
	}

	public final UserInfo getUserInfo() {
		if (userInfo == null) {
			// Loaded through CommonUtil.loadUserInfo and cached; clearUserData nulls it so the
			// next call reloads it.
			userInfo = CommonUtil.loadUserInfo(this);
		}
		return userInfo;
	}

	/**
	 * Tears down any existing manager before making a new one: the given listener is removed from
	 * its connection, then it is disconnected and reset. Synchronized with getOpenfireManager and
	 * releaseOpenfireManager so two threads cannot each replace the field.
	 */
	public final synchronized OpenfireManager createOpenfireManager(ConnectionListener connectionListener) {
		if (openfireManager != null) {
			if (openfireManager.getConnection() != null) {
				openfireManager.getConnection().removeConnectionListener(connectionListener);
			}
			openfireManager.disconnect();
			openfireManager.reset();
			openfireManager = null;
		}
		openfireManager = new OpenfireManager(this);
		return openfireManager;
	}

	public final List<DirInfo> getDirInfos(Integer resType) {
		// Returns null for a resource type that is not among AppConstants.trackGroupIds.
		List<DirInfo> dirInfos = getDirInfoMap().get(resType);
		return dirInfos;
	}

	/**
	 * 设置登录状态
	 * 
	 * @param state
	 */
	public final void setLoginState(int state) {
		this.loginState = state;
	}

	public final synchronized void addDownloadTask(int taskId, DownloadTask2 download) {
		// Both task registrars delegate to the TransferManager, creating and starting it first if
		// needed.
		getDownloadManager().addDownloadTask(taskId, download);
	}

	public final synchronized void addHttpTask(int taskId, HttpTransfer downloadTask) {
		getDownloadManager().addHttpTask(taskId, downloadTask);
	}

	public final void removeAddressBook(long abId) {
		// Walks backwards and stops at the first match, so only one entry with this id is removed;
		// getAddressBooks loads the list if needed.
		for (int i = getAddressBooks().size() - 1; i >= 0; i--) {
			AddressBooks addressBook = getAddressBooks().get(i);
			if (addressBook.getId() == abId) {
				getAddressBooks().remove(i);
				break;
			}
		}
	}

	public final void setApiListener(Refreshable apiListener) {
		this.apiListener = apiListener;
	}

	public final void setApiCallback(Marker2 apiCallback) {
		this.apiCallback = apiCallback;
	}

	public final void setApiObserver(Resettable apiObserver) {
		this.apiObserver = apiObserver;
	}

	public final void setChatMessageHandler(ChatMessageCallback chatHandler) {
		this.chatMessageHandler = chatHandler;
	}

	public final void setChatListener(ChatMessageListener chatListener) {
		this.chatListener = chatListener;
	}

	public final void setUploadManager(GroupMessageManager uploadManager) {
		this.uploadManager = uploadManager;
	}

	public final void addContactGroup(ContactGroup group) {
		// Adds the group only when no group with the same gid exists in the list chosen by its
		// type. Type 12 goes into the system friend groups field and type 14 into the custom
		// groups; any other type is ignored.
		boolean isHasGroup = hasGroup(group.getGid(), group.getType());
		if (!isHasGroup) {
			if (group.getType() == 12) {
				this.contactGroups.add(group);
			} else if (group.getType() == 14) {
				getCustomGroups().add(group);
			}
		}
	}

	/******************
	 * 定位 ***********************/

	public final void setMobileLocation(Location mobileLocation) {
		this.mobileLocation = mobileLocation;
		// Also persists through MapLocationManager so getMobileLocation can restore it after the
		// field is cleared.
		MapLocationManager.savePassLocation(mobileLocation, this);
	}

	public final void setUserInfo(UserInfo uInfo) {
		// Persists the user through CommonUtil.saveCertificate and nulls the cached P2P info so
		// getP2PUserInfo rebuilds it with the new id and profile.
		this.userInfo = uInfo;
		CommonUtil.saveCertificate(this, uInfo);
		this.p2pUserInfo = null;
	}

	public final void updateFriend(UserItem newFriend) {
		// Copies only the signature and user name onto the first friend with the same id; other
		// fields are left as they are.
		for (UserItem user : getFriendList()) {
			if (newFriend.getUserId().equals(user.getUserId())) {
				user.setSign(newFriend.getSign());
				user.setUserName(newFriend.getUserName());
				break;
			}
		}
	}

	public final void addUserToGroup(UserItem userItem, String groupId) {
		// Iterates the customGroups field directly, so custom groups must already be loaded; it
		// adds to the first group with a matching gid.
		for (ContactGroup contactGroup : customGroups) {
			if (contactGroup.getGid().equals(groupId)) {
				contactGroup.addUserItem(userItem);
				break;
			}
		}
	}

	public final void setWorldInfo(WorldInfo worldInfo) {
		// A null value is held in memory but not persisted, so the previously stored JSON stays
		// and getWorldInfo does not reload while the field is non-null.
		if (worldInfo != null) {
			getPreferenceHelper().putString2("into_world_key_" + getUserId2(), JsonParser.toJson(worldInfo));
		}
		this.worldInfo = worldInfo;
	}

	public final void addAddressBook(AddressBooks addressBooks) {

		// Adds only when no entry already has the same id, so repeated server pushes of one
		// address book do not duplicate it.
		long abId = addressBooks.getId();
		boolean isAdd = false;
		for (AddressBooks addressBook : getAddressBooks()) {
			if (addressBook.getId() == abId) {
				isAdd = true;
				break;
			}
		}
		if (!isAdd) {
			getAddressBooks().add(addressBooks);
		}
	}

	public final void setCurrentUserGroup(UserGroup userGroup) {
		this.currentUserGroup = userGroup;
		// A null group writes null to the per-user key, which getCurrentUserGroup then parses on
		// its next load.
		if (userGroup == null) {
			getPreferenceHelper().putString2("CURRENT_JOIN_USERGROUP" + getUserId2(), null);
		} else {
			getPreferenceHelper().putString2("CURRENT_JOIN_USERGROUP" + getUserId2(), JsonParser.toJson(userGroup));
		}
	}

	public final void setGroupPort(GroupPort groupConnection) {
		this.groupPort = groupConnection;
	}

	public final void addDirInfo(Integer resType, DirInfo dirInfo) {
		// Inserts at the front of the list for this type; resType must be a key already in the
		// map, otherwise the list is null.
		List<DirInfo> list = getDirInfoMap().get(resType);
		list.add(0, dirInfo);
	}

	public final void putDirInfos(Integer resType, List<DirInfo> dirInfos) {
		this.getDirInfoMap().put(resType, dirInfos);
	}

	/**
	 * 持久化中国移动端口号
	 * 
	 * @param chinaMobilePort
	 */
	public final void setChinaMobilePort(String chinaMobilePort) {
		getPreferenceHelper().putString2("CHINA_MOBILE_PORT_KEY", chinaMobilePort);
		this.chinaMobilePort = chinaMobilePort;
	}

	/**
	 * 移出某个用户
	 * 
	 * @param userId
	 * @param groupId
	 */
	public final void removeUserFromGroup(String userId, String groupId) {
		// Group id "0" removes the user from the friend list (first match only) and calls
		// removeUserItem on every system group, decrementing each group's count by one. Any other
		// id touches only the groups with that gid. When the account is bound, PangkerService is
		// then started with INTENT_CONTACTS_MATCH to match the address book again.
		if (groupId.equals("0")) {
			List<UserItem> userItems = new ArrayList<UserItem>(getFriendList()); // 耗时操作
			for (UserItem userItem : userItems) {
				if (userItem.getUserId().equals(userId)) {
					getFriendList().remove(userItem);
					break;
				}
			}
			for (ContactGroup contactGroup : contactGroups) {
				contactGroup.removeUserItem(userId);
				contactGroup.setCount(contactGroup.getCount() - 1);
			}

		} else {
			for (ContactGroup contactGroup : contactGroups) {
				if (groupId.equals(contactGroup.getGid())) {
					contactGroup.removeUserItem(userId);
					contactGroup.setCount(contactGroup.getCount() - 1);
				}
			}
		}
		if (isBinded()) {
			// 启动通讯录匹配服务
			Intent serviceIntent = new Intent(this, PangkerService.class);
			serviceIntent.putExtra("SERVICE_INTENT", "INTENT_CONTACTS_MATCH");
			this.startService(serviceIntent);
		}
	}

	public final void setPkContactsMap(HashMap<String, PKContacts> pkContactsMap) {
		this.pkContactsMap = pkContactsMap;
	}

	public final void setDirInfos(List<DirInfo> trackInfoList) {
		this.dirInfos = trackInfoList;
	}

	public final void setSdCardMounted(boolean sdCardMounted) {
		this.sdCardMounted = sdCardMounted;
	}

	/**
	 * 播放模块
	 * 
	 * @param musicInfo
	 * @return
	 */
	public final boolean isCurrentMusic(MusicInfo musicInfo) {
		// Compares against the entry at the stored play index, when that index is inside the list.
		// Net music is matched by sid and local music by musicId; an out-of-range index returns
		// false.
		List<MusicInfo> musicInfos = getPlayingMusicList();
		int index = getMusicPlayIndex();
		if (index >= 0 && index < musicInfos.size()) {
			MusicInfo info = musicInfos.get(index);
			if (musicInfo.isNetMusic()) {
				if (musicInfo.getSid().equals(info.getSid())) {
					return true;
				}
			} else {
				if (musicInfo.getMusicId() == info.getMusicId()) {
					return true;
				}
			}
		}
		return false;
	}

	public final PasswordCipher getChatAccount() {
		// Built once on first use from a constant key string and reused for the whole process.
		if (chatAccount == null) {
			chatAccount = new PasswordCipher("YOUR_CHAT_CIPHER_KEY");
		}
		return chatAccount;
	}

	public final String getClientDeviceId() {
		if (deviceId == null) {
			deviceId = DeviceUtil.getDeviceId(this);
		}
		return deviceId;
	}

	public final String getCityCode() {
		// Rereads the per-user preference on every call, so the field only mirrors the last read.
		cityCode = getPreferenceHelper().getString("CLIENT_CITY_CODE" + getUserId2(), "");
		return cityCode;
	}

	public final boolean isInitialized() {
		return initialized;
	}

	public final void markInitialized() {
		this.initialized = true;
	}

	public final int getScreenWidth() {
		// Zero means not loaded; the preference default is also 0, so until setScreenWidth runs
		// this rereads and returns 0.
		if (screenWidth == 0) {
			screenWidth = getPreferenceHelper().getInt("PHONE_SCREEN_WIDTH", 0);
		}
		return screenWidth;
	}

	public final int getScreenWidthTenth() {
		// Integer fractions of the width; for example a width of 720 gives 72, 180, 240 and 360
		// for the tenth, quarter, third and half.
		return getScreenWidth() / 10;
	}

	public final int getScreenWidthQuarter() {
		return getScreenWidth() / 4;
	}

	public final int getScreenWidthThird() {
		return getScreenWidth() / 3;
	}

	public final int getScreenWidthHalf() {
		return getScreenWidth() / 2;
	}

	public final int getScreenWidthTwoThirds() {
		// Dividing by 1.5 and truncating gives two thirds; a width of 720 gives 480, and 1000
		// gives 666.
		return (int) (getScreenWidth() / 1.5);
	}

	public final List<UserItem> getFriendList() {
		if (friendList == null) {
			FriendsDaoImpl userDao = new FriendsDaoImpl(this);
			// Loaded from FriendsDaoImpl for the current user on first use; the list object is
			// then mutated in place by the friend helpers.
			friendList = userDao.getUsers(getUserId2());
		}
		return friendList;
	}

	public final List<PKContacts> getPkContacts() {
		if (pkContacts == null) {
			pkContacts = new ContactsServiceImpl(this).getPkContacts();
		}
		return pkContacts;
	}

	public final List<LocalContacts> getLocalContacts() {
		// Never loaded from storage here: starts as an empty list and is filled through the
		// returned list or setLocalContacts.
		if (localContacts03 == null) {
			localContacts03 = new ArrayList<LocalContacts>();
		}
		return localContacts03;
	}

	/**
	 * 在客户端中，初始化联系人信息
	 */
	public final void resetLocalContactsRelation() {
		// Sets the relation of every cached local contact to 0.
		List<LocalContacts> localContacts = getLocalContacts();
		for (LocalContacts localcontact : localContacts) {
			localcontact.setRelation(0);
		}
	}

	public final boolean isContactsSynced() {
		return contactsSynced;
	}

	public final void markContactsSynced() {
		this.contactsSynced = true;
	}

	public final List<UserItem> getFollowList() {
		if (followList == null) {
			BlacklistDaoImpl blacklistDao = new BlacklistDaoImpl(this);
			// Filled from the BlacklistDaoImpl's full item list on first use, the same source
			// getBlockedUserList reads from.
			followList = blacklistDao.getAllUserItems();
		}
		return followList;
	}

	/** The user's relatives: read from the local relatives store the first time. */
	public final List<UserItem> getRelatives() {
		if (userItems == null) {
			// A null result from the DAO becomes an empty list, so callers of getRelatives never
			// receive null.
			userItems = new SqliteTraceDao(this).getUserItemList();
			if (userItems == null) {
				userItems = new ArrayList<UserItem>();
			}
		}
		return userItems;
	}

	public final void setRelatives(List<UserItem> relatives) {
		this.userItems = relatives;
	}

	public final boolean isRelative(String userId) {
		// Matches on a copy of the list, and skips items with a null id.
		for (UserItem item : new ArrayList<UserItem>(getRelatives())) {
			if (item.getUserId() != null && item.getUserId().equals(userId)) {
				return true;
			}
		}
		return false;
	}

	public final void removeRelative(String userId) {
		// Scans a copy so that removing from the live list is safe, and removes every match, not
		// just the first; getRelatives has loaded userItems before the loop starts.
		for (UserItem item : new ArrayList<UserItem>(getRelatives())) {
			if (item.getUserId() != null && item.getUserId().equals(userId)) {
				userItems.remove(item);
			}
		}
	}

	public final List<UserItem> getBlockedUserList() {
		if (blockedUserList == null) {
			BlacklistDaoImpl blacklistDao = new BlacklistDaoImpl(this);
			blockedUserList = blacklistDao.getAllUserItems();
		}
		return blockedUserList;
	}

	public final UserItem getDriftUser() {
		if (driftUser == null) {
			// Loads the drift user once: reads the stored id, queries UserDaoImpl for that id, and
			// wraps the result in a UserItem; setDriftUser replaces or clears it.
			driftUserId = getPreferenceHelper().getString("PANGKER_DRIFT_USERID_KEY", "");
			UserInfo userInfo2 = new UserDaoImpl(this).queryUserInfo(driftUserId);
			driftUser = new UserItem(userInfo2);
		}
		return driftUser;
	}

	/**
	 * 联系人同步工具
	 * 
	 * @return
	 */
	public final ContactSyncHelper getContactSyncHelper() {
		if (contactSyncHelper == null) {
			contactSyncHelper = new ContactSyncHelper(this);
		}
		return contactSyncHelper;
	}

	public final List<UserItem> getTempUserList() {
		if (tempUserList == null) {
			tempUserList = new ArrayList<UserItem>();
		}
		return tempUserList;
	}

	public final void clearUserData() {
		// Per-user state is dropped so the lazy getters reload data for the next account. Lists
		// are cleared before being nulled, so a holder of an old reference also sees them empty.
		contactsSynced = false;
		groupPort = null;
		if (contactGroups != null) {
			contactGroups.clear();
			contactGroups = null;
		}
		if (customGroups != null) {
			customGroups.clear();
			customGroups = null;
		}
		if (friendList != null) {
			friendList.clear();
			friendList = null;
		}

		if (localContacts03 != null) {
			localContacts03.clear();
			localContacts03 = null;
		}
		if (addressBooks != null) {
			addressBooks.clear();
			addressBooks = null;
		}
		if (dirInfoMap != null) {
			dirInfoMap.clear();
			dirInfoMap = null;
		}
		dirInfos = null;
		isBind = null;
		isPhoneBind = null;
		phoneNumber = null;
		p2pUserInfo = null;

		// The transfer manager is stopped, cleared and released before being dropped;
		// getDownloadManager builds and starts a new one on demand.
		if (downloadManager != null) {
			downloadManager.stop();
			downloadManager.clear();
			downloadManager.release();
			downloadManager = null;
		}
		if (followList != null) {
			followList.clear();
			followList = null;
		}
		if (blockedUserList != null) {
			blockedUserList.clear();
			blockedUserList = null;
		}
		// The playlist object itself is kept; only its info list is emptied, which
		// getPlayingMusicList then returns as it is rather than reloading.
		if (playingMusicList.getInfos() != null) {
			playingMusicList.getInfos().clear();
		}
		fixedLocation = null;
		/** 切换用户, 数据清空 */
		this.unicomLocation = null;
		this.mobileLocation = null;
		// Listeners are released while userInfo is still set; userInfo is nulled afterwards, so
		// getUserId2 and the per-user preference keys resolve to the next user's id.
		releaseResources();
		userInfo = null;
		worldInfo = null;
		this.currentUserGroup = null;
		chatManagerHolder = null;
		driftUser = null;
		loginState = 2;
		this.initialized = false;
		ImageLoader.getInstance().clearMemoryCache();
		Runtime.getRuntime().gc();// 释放内存
	}

	/**
	 * 读取缓存的WorldInfo
	 * 
	 * @return
	 */
	public final WorldInfo getWorldInfo() {
		if (worldInfo == null) {
			// Falls back to AppConstants.defaultWorldJson when this user has no stored value.
			String worldString = getPreferenceHelper().getString("into_world_key_" + getUserId2(),
					AppConstants.defaultWorldJson);
			worldInfo = JsonParser.fromJson(worldString, WorldInfo.class);
		}
		return worldInfo;
	}

	/**
	 * 角色为1时的标示
	 */
	public final void setRoleOne() {
		// Sets cityState only; userRole and isUserRoleOne are not affected.
		cityState = 1;
	}

	public final String getServerTime() {
		// Estimates the current server time as the stored server timestamp plus the
		// elapsedRealtime that has passed since the stored notify time. For example, server time
		// 1,000,000, notify value 50,000 and elapsedRealtime 80,000 give "1030000". Both stored
		// values default to 0 when missing.
		if (serverTime == null) {
			serverTime = CommonUtil.parseLong(getPreferenceHelper().getString("CLIENT_SERVER_TIME", "0"));
		}
		Long oldTime = serverTime;
		long currentTime = SystemClock.elapsedRealtime();
		if (serverTimeNotify == null) {
			serverTimeNotify = CommonUtil.parseLong(getPreferenceHelper().getString("CLIENT_SERVER_TIME_NOTIFY", "0"));
		}
		return String.valueOf(oldTime + (currentTime - serverTimeNotify));
	}

	/**
	 * 获取校正之后的时间
	 * 
	 * @return
	 */
	public final long getCorrectedTime() {
		// Adds the stored offset and one extra second to the wall clock; for example, a clock at
		// 5,000 ms with an offset of -200 gives 5,800.
		long currentTime = System.currentTimeMillis();
		if (timeDiff == null) {
			timeDiff = CommonUtil.parseLong(getPreferenceHelper().getString("CLIENT_GSP_TIMEDIFF", "0"));
		}
		long correctedTime = currentTime + timeDiff + 1000;// 延后1S
		return correctedTime;
	}

	public final RelativesDynamic getRelativesDynamic() {
		return relativesDynamic;
	}

	public final Resettable getApiObserver() {
		return apiObserver;
	}

	public final synchronized ActivityStackManager getActivityStackManager() {
		if (activityStackManager == null) {
			activityStackManager = new ActivityStackManager();
		}
		return activityStackManager;
	}

	/**
	 * One MediaPlayer is kept for the whole process and created under the object lock.
	 */
	public final synchronized MediaPlayer getMediaPlayer() {
		if (mediaPlayer == null) {
			mediaPlayer = new MediaPlayer();
		}
		return mediaPlayer;
	}

	public final MusicPlayerListenerRegistry getMusicPlayerHelper() {
		if (musicPlayerHelper == null) {
			musicPlayerHelper = new MusicPlayerListenerRegistry();
		}
		return musicPlayerHelper;
	}

	public final ListenerManager getApiHelper() {
		if (apiHelper == null) {
			apiHelper = new ListenerManager();
		}
		return apiHelper;
	}

	public final MessageDispatcher getApiManager() {
		if (apiManager == null) {
			// Caches the MessageDispatcher singleton in a field so that releaseResources can clear
			// its listeners.
			apiManager = MessageDispatcher.getInstance();
		}
		return apiManager;
	}

	public final ChatMessageManager getChatConnector() {
		if (chatManager == null) {
			chatManager = new ChatMessageManager();
		}
		return chatManager;
	}

	public final ChatListenerRegistry getChatSession() {
		if (chatSession == null) {
			chatSession = new ChatListenerRegistry();
		}
		return chatSession;
	}

	/**
	 * Application 清除资源 退出时使用这个方法
	 */
	public final void releaseResources() {
		// Http
		HttpClientProvider.closeIdleConnections2();
		// API receive
		if (musicPlayerHelper != null) {
			musicPlayerHelper.clearListeners();
		}
		if (apiHelper != null) {
			apiHelper.clearListeners();
		}
		if (apiManager != null) {
			apiManager.clearListeners();
		}
		if (chatManager != null) {
			chatManager.clearListeners();
		}
		if (chatSession != null) {
			chatSession.clearListeners();
		}
	}

	public final HashMap<String, PKContacts> getPkContactsMap() {
		return pkContactsMap;
	}

	public final void setResIndex(int resIndex) {
		// Persists the index; getResIndex loads it back only while the field is -1.
		this.resIndex = resIndex;
		getPreferenceHelper().putInt2("PANGKER_VIEW_RESINDEX_KEY", this.resIndex);
	}

	public final void setServerTimeNotify(long notifyTime) {
		this.serverTimeNotify = notifyTime;
		getPreferenceHelper().putString2("CLIENT_SERVER_TIME_NOTIFY", String.valueOf(notifyTime));
	}

	public final void removeContactGroup(ContactGroup group) {
		// Removes the first group with the same gid from the list chosen by the type, iterating
		// over a copy; nothing happens if hasGroup finds no match.
		boolean isHasGroup = hasGroup(group.getGid(), group.getType());
		if (isHasGroup) {
			if (group.getType() == 12) {
				List<ContactGroup> groups = new ArrayList<ContactGroup>(contactGroups); // 耗时操作
				for (ContactGroup group2 : groups) {
					if (group2.getGid().equals(group.getGid())) {
						contactGroups.remove(group2);
						break;
					}
				}

			} else if (group.getType() == 14) {
				List<ContactGroup> groups = new ArrayList<ContactGroup>(customGroups); // 耗时操作
				for (ContactGroup group2 : groups) {
					if (group2.getGid().equals(group.getGid())) {
						customGroups.remove(group2);
						break;
					}
				}

			}
		}
	}

	public final void setTelecomLocation(Location telecomLocation) {
		this.telecomLocation = telecomLocation;
	}

	/**
	 * 添加新关注用户
	 * 
	 * @param followUser
	 */
	public final void addFollow(UserItem followUser) {
		// Adds only when no followed user has the same id; the check itself loads the follow list
		// if needed.
		boolean isInFollow = isInFollowList(followUser.getUserId());
		if (!isInFollow) {
			getFollowList().add(followUser);
		}
	}

	/**
	 * 删除用户从用户自定义分组
	 * 
	 * @param userItem
	 */
	public final void removeUserFromCustomGroup(UserItem userItem, String groupId) {
		// Uses the customGroups field without lazy loading and stops after the first group with a
		// matching gid.
		for (ContactGroup contactGroup : customGroups) {
			if (contactGroup.getGid().equals(groupId)) {
				contactGroup.removeUserItem(userItem.getUserId());
				break;
			}
		}
	}

	public final void updateAddressBook(AddressBooks addressBooks) {
		// Copies name, version and count onto every cached entry with the same id, comparing the
		// ids as long values.
		for (AddressBooks addressBook : getAddressBooks()) {
			if (addressBook.getId().longValue() == addressBooks.getId().longValue()) {
				addressBook.setName(addressBooks.getName());
				addressBook.setVersion(addressBooks.getVersion());
				addressBook.setNum(addressBooks.getNum());
			}
		}
	}

	public final void setChinaUnicomPort(String chinaUnicomPort) {
		getPreferenceHelper().putString2("CHINA_UNICOM_PORT_KEY", chinaUnicomPort);
		this.chinaUnicomPort = chinaUnicomPort;
	}

	public final void setResList(List<ResShowEntity> entities) {
		// Replaces the entities on the cached object and persists the whole object as JSON for
		// getResList.
		resShowObject.setEntities(entities);
		String data = JsonParser.toJson(resShowObject);
		getPreferenceHelper().putString2("PANGKER_RESLIST_KEY", data);
	}

	public final void setSdCardWritable(boolean sdCardWritable) {
		this.sdCardWritable = sdCardWritable;
	}

	public final int getLoginState() {
		return loginState;
	}

	public final void updateContactGroup(ContactGroup group) {
		// Renames every group with the same gid in the list chosen by the type; unknown gids are
		// ignored.
		boolean isHasGroup = hasGroup(group.getGid(), group.getType());
		if (isHasGroup) {
			if (group.getType() == 12) {
				for (ContactGroup group2 : contactGroups) {
					if (group2.getGid().equals(group.getGid())) {
						group2.setName(group.getName());
					}
				}
			} else if (group.getType() == 14) {
				for (ContactGroup group2 : customGroups) {
					if (group2.getGid().equals(group.getGid())) {
						group2.setName(group.getName());
					}
				}
			}
		}
	}

	public final void setUnicomLocation(Location unicomLocation) {
		this.unicomLocation = unicomLocation;
		MapLocationManager.saveDriftLocation(unicomLocation, this);
	}

	/**
	 * 持久化中国电信端口号
	 * 
	 * @param chinaTelecomPort
	 */
	public final void setChinaTelecomPort(String chinaTelecomPort) {
		getPreferenceHelper().putString2("CHINA_TELECOM_PORT_KEY", chinaTelecomPort);
		this.chinaTelecomPort = chinaTelecomPort;
	}

	/**
	 * 添加进黑名单
	 * 
	 * @param blockedUser
	 */
	public final void addBlockedUser(UserItem blockedUser) {
		// Adds only when the id is not already in the blocked list, so repeated calls do not
		// duplicate.
		boolean isInBlocked = isInBlockedList(blockedUser.getUserId());
		if (!isInBlocked) {
			getBlockedUserList().add(blockedUser);
		}
	}

	public final void addUserToCustomGroup(UserItem userItem, String groupId) {
		// Group "0" also adds the user to the friend list when not already there. The user is then
		// added to every system group (type 12) whose gid matches, not the custom ones. A bound
		// account restarts address book matching through PangkerService.
		if (groupId.equals("0")) {
			boolean isFriend = isFriend(userItem.getUserId());
			if (!isFriend)
				getFriendList().add(userItem);
		}
		for (ContactGroup contactGroup : contactGroups) {
			if (contactGroup.getGid().equals(groupId)) {
				contactGroup.addUserItem(userItem);
			}
		}
		if (isBinded()) {
			// 启动通讯录匹配服务
			Intent serviceIntent = new Intent(this, PangkerService.class);
			serviceIntent.putExtra("SERVICE_INTENT", "INTENT_CONTACTS_MATCH");
			this.startService(serviceIntent);
		}
	}

	public final void setPlayingMusicList(List<MusicInfo> musicInfos) {
		// Persists the whole playlist object as JSON under a global key, which getPlayingMusicList
		// reads on a fresh start.
		playingMusicList.setInfos(musicInfos);
		getPreferenceHelper().putString2("PANGKER_MUSICLIST_KEY", JsonParser.toJson(playingMusicList));
	}

	/**
	 * 保存是否绑定过手机。
	 * 
	 * @param flag
	 */
	public final void savePhoneBinded(boolean flag) {
		getPreferenceHelper().putBoolean2("PANGKER_ISBIND_PHONE_KEY", flag);
	}

	public final DirInfo getDirInfoByType(int type) {
		DirInfo dirInfo = null;
		// Returns the first directory of the given resource type from the per-user list, or null;
		// it iterates over a copy of getDirInfos.
		List<DirInfo> dInfos = new ArrayList<DirInfo>(getDirInfos());
		for (DirInfo dir : dInfos) {
			if (dir.getResType() == type) {
				dirInfo = dir;
				break;
			}
		}
		return dirInfo;
	}

	/**
	 * 保存服务器的时间戳
	 * 
	 * @param serverTime
	 */
	public final void setServerTime(long serverTime) {
		this.serverTime = serverTime;
		getPreferenceHelper().putString2("CLIENT_SERVER_TIME", String.valueOf(serverTime));
	}

	/**
	 * 读取中国移动端口号
	 * 
	 * @return
	 */
	public final String loadChinaMobilePort() {
		// Reads the persisted value with the current field as the default, so an unset preference
		// keeps the built-in port.
		chinaMobilePort = getPreferenceHelper().getString("CHINA_MOBILE_PORT_KEY", chinaMobilePort);
		return chinaMobilePort;
	}

	public final void setContactGroups(List<ContactGroup> contactGroups) {
		this.contactGroups = contactGroups;
	}

	/**
	 * 设置固定定位
	 * 
	 */
	public final void setFixedLocation(String fixedLocation) {
		this.fixedLocation = fixedLocation;
		getPreferenceHelper().putString2("PANGKER_FIXED_LOCATION_KEY" + getUserId2(), fixedLocation);
	}

	/**
	 * 设置漂流会话人
	 * 
	 * @param userItem
	 */
	public final void setDriftUserId(String driftUserId) {
		this.driftUserId = driftUserId;
	}

	public final void setDriftUser(UserItem userItem) {
		// A null user clears the stored id to "", so a later getDriftUser queries with an empty
		// id.
		if (userItem == null) {
			this.driftUser = null;
			getPreferenceHelper().putString2("PANGKER_DRIFT_USERID_KEY", "");
		} else {
			this.driftUser = userItem;
			this.driftUserId = userItem.getUserId();
			getPreferenceHelper().putString2("PANGKER_DRIFT_USERID_KEY", driftUserId);
		}
	}

	public final HttpTransfer getHttpTask(int taskId) {
		return getDownloadManager().getHttpTask(taskId);
	}

	public final void setGspTimeDiff(long timediff) {
		// Persisted as a string and read back by getCorrectedTime.
		this.timeDiff = timediff;
		getPreferenceHelper().putString2("CLIENT_GSP_TIMEDIFF", String.valueOf(timeDiff));
	}

	/**
	 * 读取中国联通端口号
	 * 
	 * @return
	 */
	public final String loadChinaUnicomPort() {
		chinaUnicomPort = getPreferenceHelper().getString("CHINA_UNICOM_PORT_KEY", chinaUnicomPort);
		return chinaUnicomPort;
	}

	/**
	 * 设置自定义分组
	 * 
	 * @param customGroups
	 */
	public final void setCustomGroups(List<ContactGroup> customGroups) {
		this.customGroups = customGroups;
	}

	/**
	 * 设置绑定状态
	 * 
	 * @param state
	 *            0未绑定 1已绑定
	 */
	public final void setBindState(String state) {
		isBind = state;
		getPreferenceHelper().putString2("IS_BIND_KEY" + getUserId2(), state);
	}

	public final void removeTempUser(UserItem tempUser) {
		if (tempUserList != null)
			tempUserList.remove(tempUser);
	}

	public final synchronized void setHttpState(int state) {
		this.getDownloadManager().setHttpState(state);
	}

	/**
	 * 读取中国电信端口号
	 * 
	 * @return
	 */
	public final String loadChinaTelecomPort() {
		chinaTelecomPort = getPreferenceHelper().getString("CHINA_TELECOM_PORT_KEY", chinaTelecomPort);
		return chinaTelecomPort;
	}

	public final void setFriendList(List<UserItem> friendList) {
		// A null list is ignored, keeping the cached friends.
		if (friendList != null) {
			this.friendList = friendList;
		}
	}

	/**
	 * 设置绑定手机状态
	 * 
	 * @param state
	 *            0未绑定 1已绑定
	 */
	public final void setPhoneBindState(String state) {
		isPhoneBind = state;
		getPreferenceHelper().putString2("IS_PHONE_BIND_KEY" + getUserId2(), state);
		// State "0" also writes a null phone number, so getPhoneNumber rereads the per-user key on
		// its next call.
		if ("0".equals(state)) {// 当绑定状态为0的时候，手机号设置为null。
			setPhoneNumber(null);
		}
	}

	public final DownloadTask2 getDownloadTask(int taskId) {
		return getDownloadManager().getDownloadTask(taskId);
	}

	public final ToolHelper getToolHelper() {
		if (toolHelper == null) {
			toolHelper = new ToolHelper(this);
		}
		return toolHelper;
	}

	public final void setPkContacts(List<PKContacts> pkContacts) {
		this.pkContacts = pkContacts;
	}

	/**
	 * 手机号码
	 * 
	 * @param phoneNumber
	 */
	public final void setPhoneNumber(String phoneNumber) {
		getPreferenceHelper().putString2("IS_PHONE_NUMBER_KEY" + getUserId2(), phoneNumber);
		this.phoneNumber = phoneNumber;
	}

	public final synchronized void setHttpMode(int mode) {
		this.getDownloadManager().setHttpMode(mode);
	}

	public final GroupPort getGroupPort() {
		return groupPort;
	}

	public final void setLocalContacts(List<LocalContacts> localContacts) {
		this.localContacts03 = localContacts;
	}

	/** 聊天关系 groupId */
	public final int getGroupRelation(String groupId) {
		int relation = 0;
		// Returns -1 for a blank group id. When a current group with a non-blank uid exists, it
		// returns 1 if its group id equals this id and 2 otherwise. Without such a group the
		// result is 0.
		if (CommonUtil.isBlank(groupId)) {
			relation = -1;
		} else if (currentUserGroup != null && !CommonUtil.isBlank(currentUserGroup.getUid())) {
			relation = currentUserGroup.getGroupId().equals(groupId) ? 1 : 2;
		}
		return relation;
	}

	public final void setMusicPlayIndex(int musicPlayIndex) {
		this.musicPlayIndex = musicPlayIndex;
		// Persists the index so getMusicPlayIndex can restore the play position after the field is
		// reset.
		getPreferenceHelper().putInt2("PANGKER_MUSICPLAY_INEXE_KEY", musicPlayIndex);
	}

	public final P2PSeedService getServiceHelper() {
		if (serviceHelper == null) {
			serviceHelper = new P2PSeedService(this);
		}
		return serviceHelper;
	}

	public final void setFollowList(List<UserItem> followList) {
		this.followList = followList;
	}

	public final String getGroupName(String groupId) {
		// Searches only the system groups, loading them if needed, and returns "" for an unknown
		// id.
		for (ContactGroup contactGroup : getContactGroups()) {
			if (groupId.equals(contactGroup.getGid())) {
				return contactGroup.getName();
			}
		}
		return "";
	}

	/**
	 * 设置定位游标*
	 */
	public final void setLocateType(int lType) {
		this.locateType = lType;
		// Persists the type; getLocateType rereads the preference on every call, so the field is
		// not the source of truth.
		getPreferenceHelper().putInt2("PANGKER_LOCATE_TYPE_KEY", lType);
	}

	public final int getResIndex() {
		if (resIndex == -1) {
			resIndex = getPreferenceHelper().getInt("PANGKER_VIEW_RESINDEX_KEY", 0);
		}
		return resIndex;
	}

	public final void setBlockedUserList(List<UserItem> blockedUserList) {
		this.blockedUserList = blockedUserList;
	}

	/**
	 * 判断好友
	 * 
	 * @param userId
	 * @return
	 */
	public final boolean isFriend(String userId) {
		// Scans a copy of the friend list and skips entries with a null id.
		List<UserItem> friendList = new ArrayList<UserItem>(getFriendList()); // 耗时操作
		for (UserItem userItem : friendList) {
			if (userItem.getUserId() != null && userItem.getUserId().equals(userId)) {
				return true;
			}
		}
		return false;
	}

	public final int decrementResIndex() {
		// Changes only the in-memory index; setResIndex is needed to persist it.
		resIndex = getResIndex() - 1;
		return resIndex;
	}

	/**
	 * The reminder of a friend-add notice that the user has not seen yet, or null when there is none;
	 * the friend-add screen switches it on (status 1) when it opens.
	 */
	public final NoticeInfo getFriendAddNotifier() {
		return friendAddNotifier;
	}

	/** Drops the friend with this id from the friend list (after an unsubscribe or a delete). */
	public final void removeFriend(String userId) {
		// Removes the first friend with this id found by getFriend; an unknown id changes nothing.
		UserItem friend = getFriend(userId);
		if (friend != null) {
			getFriendList().remove(friend);
		}
	}

	/**
	 * 根据ID获取好友信息
	 * 
	 * @param userId
	 * @return
	 */
	public final UserItem getFriend(String userId) {
		for (UserItem userItem : getFriendList()) {
			if (userItem.getUserId() != null && userItem.getUserId().equals(userId)) {
				return userItem;
			}
		}
		return null;
	}

	/**
	 * 保存屏幕宽度
	 * 
	 * @param screenWidth
	 */
	public final void setScreenWidth(int screenWidth) {
		// Persisted under a global key, so getScreenWidth can restore the width after a restart.
		this.getPreferenceHelper().putInt2("PHONE_SCREEN_WIDTH", screenWidth);
		this.screenWidth = screenWidth;
	}

	public final void setAddressBooks(List<AddressBooks> addressBooks) {
		this.addressBooks = addressBooks;
	}

	/**
	 * 标记SD卡状态已检查
	 */
	public final void setScreenFlag() {
		// After this, isSdCardMounted and isSdCardWritable return the held flags without querying
		// Environment.
		this.storageChecked = true;
	}

	public final void setScreenHeight(int screenHeight) {
		// Persists the height, but no getter in this class reads it back.
		getPreferenceHelper().putInt2("PHONE_SCREEN_HEIGHT", screenHeight);
		this.screenHeight = screenHeight;
	}

	public final void setTempUserList(List<UserItem> tempUserList) {
		this.tempUserList = tempUserList;
	}

	/**
	 * 判断是否关注
	 * 
	 * @param userId
	 * @return
	 */
	public final boolean isInFollowList(String userId) {
		// Linear scan of the follow list; an item with a null id would throw here, unlike the
		// friend lookups.
		for (UserItem userItem : getFollowList()) {
			if (userItem.getUserId().equals(userId)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * 从关注中移除用户
	 * 
	 * @param userId
	 */
	public final void removeFollow(String userId) {
		// Walks backwards and removes the first match it finds from the end.
		for (int i = getFollowList().size() - 1; i >= 0; i--) {
			UserItem userItem2 = getFollowList().get(i);
			if (userItem2.getUserId().equals(userId)) {
				getFollowList().remove(i);
				break;
			}
		}
	}

	public final void setIp2DnsList(List<Ip2Dns> ip2DnsList) {
		// Keeps the list in memory, loads it into ServerUrls' DNS mappings, and saves it through
		// the DAO, which onCreate reads back at the next start.
		this.ip2DnsList = ip2DnsList;
		ServerUrls.loadDnsMappings(ip2DnsList);
		getContactDataSource().setIp2DnsList(ip2DnsList);
	}

	/** The storage flags were set from outside (the service's storage check). */
	public final void onStorageStateChanged() {
		// Use this after setting the flags directly, so the flags are not overwritten by a later
		// checkStorageState call.
		storageChecked = true;
	}

	public final boolean isSdCardMounted() {
		if (!storageChecked) {
			checkStorageState();
		}
		return sdCardMounted;
	}

	public final void saveSystemTemplets(List<SystemTemplet> sysTemplets) {
		if (sysTemplets != null) {
			// A null list is ignored; otherwise the templates are saved through TempletStore.
			TempletStore templetsDao = new TempletStore(this);
			templetsDao.saveTemplets(sysTemplets);
		}
	}

	public final boolean isSdCardWritable() {
		if (!storageChecked) {
			checkStorageState();
		}
		return sdCardWritable;
	}

	/**
	 * 检查用户是否在黑名单
	 * 
	 * @param userId
	 * @return
	 */
	public final boolean isInBlockedList(String userId) {
		// Scans a copy of the blocked list and compares ids with equals.
		List<UserItem> userItems = new ArrayList<UserItem>(getBlockedUserList()); // 耗时操作
		for (UserItem userItem : userItems) {
			if (userItem.getUserId().equals(userId)) {
				return true;
			}
		}
		return false;
	}

	public final TransferManager getDownloadManager() {
		if (downloadManager == null) {
			// A new manager is started as soon as it is created; clearUserData stops and releases
			// it and sets the field to null.
			downloadManager = new TransferManager(this);
			downloadManager.start();
		}
		return downloadManager;
	}

	/**
	 * 从黑名单删除
	 * 
	 * @param userId
	 */
	public final void removeBlockedUser(String userId) {
		// Walks backwards and removes the first blocked entry with this id found from the end.
		for (int i = getBlockedUserList().size() - 1; i >= 0; i--) {
			UserItem userItem2 = getBlockedUserList().get(i);
			if (userItem2.getUserId().equals(userId)) {
				getBlockedUserList().remove(i);
				break;
			}
		}
	}

	@Override
	public void onCreate() {
		super.onCreate();

		/** Universal-Image-Loader */
		Context context = getApplicationContext();
		// The memory cache gets one eighth of the maximum heap, for example 32 MB when the heap
		// limit is 256 MB. Only one size of each image is kept in memory, and disk file names come
		// from MD5 hashes. Loads run at priority NORM_PRIORITY - 2, which is 3, and the newest
		// request is handled first.
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(context)
				.memoryCache(new KeyedBitmapCache(new LruMemoryCache((int) (Runtime.getRuntime().maxMemory() / 8)),
						KeyedBitmapCache.createKeyComparator()))
				.denyCacheImageMultipleSizesInMemory()
				.diskCacheFileNameGenerator(new Md5FileNameGenerator())
				.threadPriority(Thread.NORM_PRIORITY - 2)
				.tasksProcessingOrder(QueueProcessingType.LIFO)
				.writeDebugLogs()
				.build();
		ImageLoader.getInstance().init(config);

		// Assigned before any other setup so later steps and getters use this one store.
		preferenceHelper = new PreferenceStore(this);

		CrashHandler crashHandler = CrashHandler.getInstance();
		crashHandler.init(getApplicationContext());
		FileAppender appender = new FileAppender();
		File destDir = new File(AppConstants.pangkerDir);
		// Creates only the last level of the directory; mkdir does not create missing parents.
		if (!destDir.exists()) {
			destDir.mkdir();
		}
		PropertyConfigurator propertyConfigurator = PropertyConfigurator.getConfigurator(this);
		propertyConfigurator.configure();
		appender.setFileName("/100pangker/log.txt");
		appender.setAppend(true);

		// Reads the stored IP-to-DNS entries and loads them into ServerUrls before any request
		// runs.
		ip2DnsList = getContactDataSource().getIp2DnsList();
		ServerUrls.loadDnsMappings(ip2DnsList);
	}

	@Override
	public void onLowMemory() {
		super.onLowMemory();
	}

	public final GroupMessageManager getUploadManager() {
		return uploadManager;
	}

	/**
	 * 设置城市编码
	 * 
	 * @param code
	 */
	public final void setCityCode(String code) {
		if (!CommonUtil.isBlank(code)) {
			this.cityCode = code;
			getPreferenceHelper().putString2("CLIENT_CITY_CODE" + getUserId2(), code);
		}
	}

	public final synchronized OpenfireManager getOpenfireManager() {
		// Creates a manager on demand if none exists; isOpenfireConnected only reports whether
		// this field is non-null, not whether a connection is open.
		if (openfireManager == null) {
			openfireManager = new OpenfireManager(this);
		}
		return openfireManager;
	}

	/***************************** 登录相关 ***************************/

	/** 释放@Openfire连接 **/
	public final synchronized void releaseOpenfireManager() {
		// Only drops the reference; unlike createOpenfireManager it does not disconnect or reset
		// the old manager.
		openfireManager = null;
	}

	public final ChatManager getChatManager() {
		if (chatManagerHolder == null) {
			chatManagerHolder = new ChatManager(this);
		}
		return chatManagerHolder;
	}

	public final boolean isOpenfireConnected() {
		return openfireManager != null;
	}

	// ////////////////////////////////////////////我的足迹更新逻辑实现
	public final List<DirInfo> getDirInfos() {
		if (dirInfos == null) {
			// Loaded once per user from DirDaoImpl; getDirInfoByType searches this list, which is
			// separate from the per-track map.
			DirDaoImpl dirHelper = new DirDaoImpl(this);
			dirInfos = dirHelper.getDirs(getUserId2());
		}
		return dirInfos;
	}

	public final ChatMessageListener getChatListener() {
		return chatListener;
	}

	public final MusicInfo getCurrentMusic() {
		// Returns the entry at the stored play index when that index is not -1 and is below the
		// list size; otherwise null.
		if (getMusicPlayIndex() != -1 && getMusicPlayIndex() < getPlayingMusicList().size()) {
			return getPlayingMusicList().get(getMusicPlayIndex());
		}
		return null;
	}

	public final int getMusicPlayIndex() {
		if (musicPlayIndex == -1) {
			musicPlayIndex = getPreferenceHelper().getInt("PANGKER_MUSICPLAY_INEXE_KEY", -1);
		}
		return musicPlayIndex;
	}

	public final List<ResShowEntity> getResList() {
		// Replaces the cached object only when the stored JSON parses to a value with entities;
		// otherwise a new empty list is returned and the preference is read again next time.
		if (resShowObject.getEntities() == null) {
			String data = getPreferenceHelper().getString("PANGKER_RESLIST_KEY", "");
			ResShowObject cached = JsonParser.fromJson(data, ResShowObject.class);
			if (cached == null || cached.getEntities() == null) {
				return new ArrayList<ResShowEntity>();
			}
			resShowObject = cached;
		}
		return resShowObject.getEntities();
	}

	public final int getLocateType() {
		// Reads the persisted type on every call (default 0) and overwrites the field, so the
		// field's initial -1 is never returned.
		this.locateType = getPreferenceHelper().getInt("PANGKER_LOCATE_TYPE_KEY", 0);
		return locateType;
	}

	/** 定位类型 */
	private int locateType = -1;

	public final void setUserRole(int userRole) {
		this.userRole = userRole;
	}

}
