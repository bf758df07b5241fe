/*
 * Logs a user in and then loads that user's social, resource, grant and location data into the
 * shared PangkerApplication object. doWork decides the login outcome: it rejects missing
 * credentials, falls back to a locally saved UserInfo when offline, or calls loginUmc unless the
 * application is already initialized. When the outcome is 1, loadCurrentUser creates the DAOs,
 * syncs server data into them once per user (guarded by a per-user preference flag), reads the
 * local tables back into the application, and queries drift location and VIP settings. onWorkDone
 * only hands loginResult to the callback, and loadCurrentUser relies on userInfo having been set
 * first.
 */
package com.selsator.pangker.service;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Message;
import android.os.SystemClock;

import com.google.code.microlog4android.Logger;
import com.google.code.microlog4android.LoggerFactory;
import com.selsator.pangker.AppConstants;
import com.selsator.pangker.CrashHandler;
import com.selsator.pangker.PangkerApplication;
import com.selsator.pangker.ServerUrls;
import com.selsator.pangker.activity.resource.ResNetManagerActivity;
import com.selsator.pangker.activity.resource.upload.UploadAppActivity;
import com.selsator.pangker.activity.resource.upload.UploadDocActivity;
import com.selsator.pangker.activity.resource.upload.UploadMusicActivity;
import com.selsator.pangker.activity.resource.upload.UploadPicActivity;
import com.selsator.pangker.data.AddressBookDao;
import com.selsator.pangker.data.ContactGroupDao;
import com.selsator.pangker.data.DirInfoDao;
import com.selsator.pangker.data.GrantDao;
import com.selsator.pangker.data.UserGroupStore;
import com.selsator.pangker.data.UserItemStore;
import com.selsator.pangker.data.UserItemStore2;
import com.selsator.pangker.data.UserListDao;
import com.selsator.pangker.data.WorldInfoStore;
import com.selsator.pangker.data.WorldRolesStore;
import com.selsator.pangker.dao.AddressBookDaoImpl;
import com.selsator.pangker.dao.BlacklistDaoImpl;
import com.selsator.pangker.dao.ContactGroupDaoImpl;
import com.selsator.pangker.dao.DirDaoImpl;
import com.selsator.pangker.dao.FriendsDaoImpl;
import com.selsator.pangker.dao.GrantStore;
import com.selsator.pangker.dao.SqliteTraceDao;
import com.selsator.pangker.dao.UserGroupDao;
import com.selsator.pangker.dao.WorldDaoImpl;
import com.selsator.pangker.dao.WorldRoleDaoImpl;
import com.selsator.pangker.entity.ContactGroup;
import com.selsator.pangker.entity.DirInfo;
import com.selsator.pangker.entity.Grant;
import com.selsator.pangker.entity.Location;
import com.selsator.pangker.entity.UserInfo;
import com.selsator.pangker.entity.UserItem;
import com.selsator.pangker.entity.WorldInfo;
import com.selsator.pangker.map.AddressResolver;
import com.selsator.pangker.server.SupportRequestCode;
import com.selsator.pangker.server.response.AddressBookResult;
import com.selsator.pangker.server.response.AddressBooks;
import com.selsator.pangker.server.response.GrantNotifyResult;
import com.selsator.pangker.server.response.GroupsNotifyResult;
import com.selsator.pangker.server.response.LocationQueryResult;
import com.selsator.pangker.server.response.PangkerCallgrant;
import com.selsator.pangker.server.response.PangkerFootprintgrant;
import com.selsator.pangker.server.response.PangkerLocationgrant;
import com.selsator.pangker.server.response.ResDirQueryResult;
import com.selsator.pangker.server.response.UmcManagerResult;
import com.selsator.pangker.server.response.WorldManagerResult;
import com.selsator.pangker.util.CommonUtil;
import com.selsator.pangker.util.DeviceUtil;
import com.selsator.pangker.util.NetworkUtil;
import com.selsator.pangker.util.PreferenceStore;
import com.selsator.pangker.util.SmsUtil;
import com.selsator.pangker.util.UserGroupUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import mobile.http.HttpPoster;
import mobile.http.Parameter;
import mobile.json.JsonParser;

/**
 * doWork and onWorkDone are overridden as final, so subclasses cannot change the login flow or how
 * the result is reported.
 */
public class LoadCurrentUserThread extends StateRunnable {

	private Context context;
	/**
	 * Holds the code passed to callback.onRetry: 0 until doWork runs, 3 for missing credentials or
	 * an offline start with no cached user, 1 for success, otherwise whatever loginUmc returned.
	 */
	private int loginResult = 0;
	private String account, mobile;
	private String password;
	private String userId;
	/**
	 * Built as "MYSELFDATA" plus the user id, so each account on the device keeps its own sync
	 * flag.
	 */
	private String myselfDataKey;
	private RetryCountListener callback;
	private String imsi;
	private WorldRolesStore roleDao;

	private UserInfo userInfo;
	private PreferenceStore preferenceHelper;
	/**
	 * Taken from the application's client device id and sent with every post this class makes.
	 */
	private String sessionKey;// sessionID

	private UserListDao userItemDao;
	private UserItemStore relativeDao;
	private UserItemStore2 userDao;
	private ContactGroupDao contactGroupDao;
	private UserGroupStore groupDao;
	private DirInfoDao dirInfoDao;
	private AddressBookDao addressBookDao;
	private GrantDao grantDao;
	private WorldInfoStore worldDao;

	/**
	 * One poster instance is reused for every request, and they run one after another on this
	 * worker.
	 */
	protected HttpPoster httpClient = new HttpPoster();
	/**
	 * These lists start empty and are replaced wholesale in loadCurrentUser with what the local
	 * tables return.
	 */
	private List<ContactGroup> contactGroups = new ArrayList<ContactGroup>();
	private List<UserItem> friends = new ArrayList<UserItem>();
	private List<UserItem> followList = new ArrayList<UserItem>();
	private List<AddressBooks> addressBooks = new ArrayList<AddressBooks>();
	private List<DirInfo> dirInfos = new ArrayList<DirInfo>();
	private AddressResolver mapHelper;
	PangkerApplication app;
	/**
	 * Read from the "login_account_type" preference in doWork; loginUmc then sends either the
	 * mobile or the account parameter, never both.
	 */
	private boolean isMobileLogin = false;// true：使用手机号登录，false：使用账号登录

	private final static Logger LOGGER = LoggerFactory.getLogger(LoadCurrentUserThread.class);

	/**
	 * Only stores inputs and builds helpers; no network or database work happens until doWork.
	 */
	public LoadCurrentUserThread(Context context, RetryCountListener callback, String account, String password, String mobile) {
		super();
		this.context = context;
		this.app = (PangkerApplication) context.getApplicationContext();
		this.preferenceHelper = new PreferenceStore(context);
		this.callback = callback;
		this.sessionKey = app.getClientDeviceId();
		this.account = account;
		this.password = password;
		this.mobile = mobile;
		this.mapHelper = new AddressResolver(context);
		this.roleDao = new WorldRoleDaoImpl(context);
	}

	/**
	 * Matches the enum name exactly via toString, so "BOOT_COMPLETED" maps to BOOT_COMPLETED,
	 * while "boot_completed", null or any other text maps to NONE.
	 */
	public static PangkerStartType parseStartType(String startType) {
		if (PangkerStartType.BOOT_COMPLETED.toString().equals(startType)) {
			return PangkerStartType.BOOT_COMPLETED;
		} else if (PangkerStartType.STRAT_ACTIVITY.toString().equals(startType)) {
			return PangkerStartType.STRAT_ACTIVITY;
		} else if (PangkerStartType.LOGIN_ACTIVITY.toString().equals(startType)) {
			return PangkerStartType.LOGIN_ACTIVITY;
		} else
			return PangkerStartType.NONE;
	}

	/**
	 * 处理资源分组数据解析并保存处理
	 * 
	 * @param resultStr
	 *            json格式的数据
	 * @see DirInfo
	 */
	private void handleDirQueryResult(String resultStr) {
		// A null parse result or any errorCode other than 1 returns without touching the database
		// or the application cache.
		ResDirQueryResult dirQueryResult = JsonParser.fromJson(resultStr, ResDirQueryResult.class);
		if (dirQueryResult == null || 1 != dirQueryResult.errorCode) {
			return;
		}
		List<DirInfo> dirInfos = dirQueryResult.getDirinfos();
		if (dirInfos != null) {
			for (DirInfo dirInfo : dirInfos) {
				// Every directory is stamped with the current user id and isfile 0 before
				// insertion, whatever the server sent.
				dirInfo.setUid(app.getUserId2());
				dirInfo.setIsfile(0);

				String path = null;
				int resType = dirInfo.getResType();
				// resType 11 maps to the document download dir, 12 to the image dir and 13 to the
				// music download dir; any other type keeps a null path, so no folder is created
				// for it.
				if (11 == resType) {
					path = AppConstants.documentDownloadDir;
				} else if (12 == resType) {
					path = AppConstants.imageDir;
				} else if (13 == resType) {
					path = AppConstants.musicDownloadDir;
				}
				dirInfo.setPath(path);

				// A folder is created only when the insert returned a positive value and a path
				// was assigned; mkdirs also creates any missing parent folders.
				long result = dirInfoDao.insertDir(dirInfo);
				if (result > 0 && dirInfo.getPath() != null) {
					File musicDir = new File(dirInfo.getPath());
					if (!musicDir.exists()) {
						musicDir.mkdirs();
					}
				}
			}

			// 发送分组消息
			app.setDirInfos(dirInfos);
			// The same Message object, with what set to 9, is dispatched to all five activity
			// names after the new list is placed in the application.
			Message message = new Message();
			message.what = 9;
			app.getApiManager()
					.dispatchMessage(UploadAppActivity.class.getName(), message);
			app.getApiManager()
					.dispatchMessage(UploadDocActivity.class.getName(),
							message);
			app.getApiManager()
					.dispatchMessage(UploadMusicActivity.class.getName(), message);
			app.getApiManager()
					.dispatchMessage(UploadPicActivity.class.getName(), message);
			app.getApiManager().dispatchMessage(ResNetManagerActivity.class.getName(), message);
		}
	}

	/**
	 * 加载当前用户的关系网信息，通讯录信息，分享信息
	 */
	private void loadCurrentUser() {
		// Requires userInfo to be non-null; it comes either from loginUmc or from
		// CommonUtil.loadUserInfo in doWork.
		app.setUserInfo(userInfo);// 登录到UMC后，保存当前用户登录信息
		this.userId = userInfo.getUserId();
		// The DAOs are created only here, so handleDirQueryResult, loadWorldInfo and loadDirInfos
		// must run after this point.
		dirInfoDao = new DirDaoImpl(context);
		userItemDao = new FriendsDaoImpl(context);
		relativeDao = new SqliteTraceDao(context);
		groupDao = new UserGroupDao(context);
		userDao = new BlacklistDaoImpl(context);// 黑名单和关注
		contactGroupDao = new ContactGroupDaoImpl(context);
		addressBookDao = new AddressBookDaoImpl(context);// 通讯录备份信息
		grantDao = new GrantStore(context);
		worldDao = new WorldDaoImpl(context);
		app.setCurrentUserGroup(UserGroupUtil.getUserGroupInfoStore(context));
		// 构造ActivityStackManager
		app.getActivityStackManager();
		// 构造ChatConnector
		app.getChatConnector();

		myselfDataKey = "MYSELFDATA" + userId;
		// A missing key reads as "MYSELF_DATA_NOSAVE", so the server sync runs on the first login
		// and whenever an earlier sync did not finish, but only with a network.
		String isSave = preferenceHelper.getStringValue(myselfDataKey, new String[] { "MYSELF_DATA_NOSAVE" });
		if (!"MYSELF_DATA_SAVE".equals(isSave) && NetworkUtil.isNetworkAvailable(context)) {
			boolean dataSaved = true;
			try {
				List<Parameter> paras = new ArrayList<Parameter>();
				paras.add(new Parameter("appid", "10000"));// 应用ID
				paras.add(new Parameter("uid", userId));// 当前用户ID
				paras.add(new Parameter("optime", CommonUtil.getCurrentDateTime()));
				String resetResultStr = httpClient.post(ServerUrls.getGroupsNotifyUrl(), paras, app.getServerTime(), sessionKey, app.getCityCode());
				// The flag is written as saved as soon as the groups post returns; the write after
				// the grant step replaces it with the combined outcome of all steps.
				preferenceHelper.saveStringValue(myselfDataKey, "MYSELF_DATA_SAVE");
				// A null parse result counts as a failed step, so the next login retries the whole
				// sync.
				GroupsNotifyResult groupsNotifyResult = JsonParser.fromJson(resetResultStr.toString(), GroupsNotifyResult.class);
				if (groupsNotifyResult != null) {
					List<ContactGroup> cgroups = groupsNotifyResult.getCgroups();
					contactGroupDao.saveGroups(cgroups);
					groupDao.replaceUserGroups(groupsNotifyResult.getGroups());
					List<UserItem> retationList = groupsNotifyResult.getRelatives();
					relativeDao.replaceUserItems(retationList);
				} else {
					dataSaved = false;
				}
			} catch (Exception e) {
				dataSaved = false;
				CrashHandler.getInstance().reportException(e, getClass());
			}
			try {
				List<Parameter> paras = new ArrayList<Parameter>();
				paras.add(new Parameter("appuid", "0"));
				paras.add(new Parameter("uid", userId));
				paras.add(new Parameter("dirid", "0"));
				// Passes "0,4" as the limit for the root directory query; a thrown exception here
				// also clears dataSaved.
				paras.add(new Parameter("limit", "0,4"));
				String resultStr = httpClient.post(ServerUrls.getResDirQueryByDirUrl(), paras, app.getServerTime(), sessionKey, app.getCityCode());
				// 处理资源分组数据解析并保存处理
				handleDirQueryResult(resultStr);
			} catch (Exception e) {
				dataSaved = false;
				CrashHandler.getInstance().reportException(e, getClass());
			}
			// A failure in the address book step is only printed and does not clear dataSaved, so
			// it alone never causes a retry.
			try {
				List<Parameter> paras = new ArrayList<Parameter>();
				paras.add(new Parameter("appid", "10000"));
				paras.add(new Parameter("uid", userId));
				String response = httpClient.post(ServerUrls.getAddressBookQueryUrl(), paras, app.getServerTime(), sessionKey, app.getCityCode());
				if (response != null) {
					AddressBookResult addressResult = JsonParser.fromJson(response, AddressBookResult.class);
					if (addressResult != null) {
						List<AddressBooks> addressBooks = addressResult.getBooks();
						if (addressBooks != null) {
							addressBookDao.saveAddressBooks(userId, addressBooks);
						}
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			try {
				List<Parameter> paras = new ArrayList<Parameter>();
				paras.add(new Parameter("appid", "10000"));
				paras.add(new Parameter("uid", userId));
				String response = httpClient.post(ServerUrls.getGrantNotifyUrl(), paras, app.getServerTime(), sessionKey, app.getCityCode());
				if (response != null) {
					GrantNotifyResult result = JsonParser.fromJson(response, GrantNotifyResult.class);
					// Grants are stored only when errorCode is 1; each kind present is saved as
					// its own Grant with a fixed type string and this user's id.
					if (result != null && (result.getErrorCode()) == 1) {
						PangkerLocationgrant locationgrant = result.getLocationgrant();
						if (locationgrant != null) {
							Grant grant = new Grant(userId, "3", locationgrant.getGrantType(), locationgrant.getGrantInfo(),
									locationgrant.getMembers());
							grantDao.saveGrant(grant);
						}
						PangkerCallgrant callgrant = result.getCallgrant();
						if (callgrant != null) {
							Grant grant = new Grant(userId, "0", callgrant.getGrantType(), callgrant.getGrantInfo(), callgrant.getMembers());
							grantDao.saveGrant(grant);
						}
						PangkerFootprintgrant footgrant = result.getFootprintgrant();
						if (footgrant != null) {
							Grant grant = new Grant(userId, "4", footgrant.getGrantType(), footgrant.getGrantInfo(), footgrant.getMembers());
							grantDao.saveGrant(grant);
						}
					}
				}
			} catch (Exception e) {
				dataSaved = false;
				CrashHandler.getInstance().reportException(e, getClass());
			}
			// Example: if the group and directory steps succeed but the grant post throws, the
			// flag becomes NOSAVE and the next login repeats every step.
			preferenceHelper.saveStringValue(myselfDataKey, dataSaved ? "MYSELF_DATA_SAVE" : "MYSELF_DATA_NOSAVE");

			// An empty world table is filled from the server, a table with 100 or more rows is
			// cleared and refilled, and a count from 1 to 99 is left alone.
			int worldCount = worldDao.countWorldInfo();
			if (worldCount == 0) {
				loadWorldInfo();
			} else if (worldCount >= 100) {
				worldDao.clearWorldInfo();
				loadWorldInfo();
			}
		}

		// 初始化联系人分组、好友联系人、通讯录分享埋、资源分组信息
		contactGroups = contactGroupDao.getGroups(String.valueOf(12));
		// Contact groups are read with the fixed argument "12".
		friends = userItemDao.getUsers(userId);
		// 黑名单和关注集合（关注、黑名单、拒绝呼叫等）
		followList = userDao.getAllUserItems();

		addressBooks = addressBookDao.getAddressBooks(userId);
		dirInfos = dirInfoDao.getDirs(userId);

		// 完善dirinfos的缓存
		loadDirInfos();

		app.setContactGroups(contactGroups);
		app.setFriendList(friends);
		app.setFollowList(followList);// 关注列表
		app.setAddressBooks(addressBooks);
		app.setRelatives(relativeDao.getUserItemList());
		app.setDirInfos(dirInfos);

		// The drift query runs on every call, including the offline path; if anything here throws,
		// the location service is not started.
		try {
			List<Parameter> paras = new ArrayList<Parameter>();
			paras.add(new Parameter("uid", app.getUserId2()));

			String driftResult = httpClient.post(ServerUrls.getDriftLocationQueryUrl(), paras, app.getServerTime(), sessionKey, app.getCityCode());

			String driftLog = "driftResult:" + driftResult;
			if (!CommonUtil.isBlank(driftResult)) {
				LocationQueryResult result = JsonParser.fromJson(driftResult.toString(), LocationQueryResult.class);

				if (result != null && (result.getErrorCode()) == 1) {

					// A blank latitude or longitude sets locate type 0 and skips parsing;
					// non-blank values must parse as doubles or the exception ends this block.
					if (CommonUtil.isBlank(result.getLat()) || CommonUtil.isBlank(result.getLon())) {
						app.setLocateType(0);
					} else {
						Location locatData = new Location(Double.parseDouble(result.getLon()), Double.parseDouble(result.getLat()));
						// Status 11 with no target uid and status 12 both give locate type 2 with
						// a mobile location; status 11 with a target uid gives type 1, a telecom
						// location and a drift user; any other status gives 0.
						if (result.getStatus() == 11) {
							if (CommonUtil.isBlank(result.getTargetUid())) {
								app.setLocateType(2);
								app.setMobileLocation(locatData);
							} else {
								app.setLocateType(1);
								app.setTelecomLocation(locatData);
								UserItem user = new UserItem();
								user.setUserId(result.getTargetUid());
								user.setUserName(result.getTargetUserName());
								app.setDriftUser(user);
							}
						} else if (result.getStatus() == 12) {
							app.setLocateType(2);
							app.setMobileLocation(locatData);
						} else {
							app.setLocateType(0);
						}
						// An address lookup starts only when a location type was set and no city
						// code is known yet; the result comes back through UserLocationCallback.
						if (app.getLocateType() != 0 && CommonUtil.isBlank(app.getCityCode())) {
							mapHelper.lookupAddress(locatData, context, new UserLocationCallback(this));
						}
					}
				}
			}

			Intent intent = new Intent(context, PangkerService.class);
			intent.putExtra("SERVICE_INTENT", "INTENT_START_LOCATIONSERVER");
			context.startService(intent);
		} catch (Exception e) {
			CrashHandler.getInstance().reportException(e, getClass());
		}
		//存贮用户VIP配置信息
		try {
			// The raw response is stored under "KEY_PangkerVipconfig" only when it is not blank,
			// so a failed or empty reply keeps the earlier stored value.
			List<Parameter> paras = new ArrayList<Parameter>();
			paras.add(new Parameter("appid", "10000"));
			paras.add(new Parameter("uid", app.getUserId2()));
			String vipConfig = httpClient.post(ServerUrls.getVipConfigUrl(), paras, app.getServerTime(), sessionKey, app.getCityCode());
			String vip = vipConfig;
			if (!CommonUtil.isBlank(vip)) {
				preferenceHelper.putStringValue("KEY_PangkerVipconfig", vip);
			}
		} catch (Exception e) {
			CrashHandler.getInstance().reportException(e, getClass());
		}

	}

	/**
	 * Asks for the most recent worlds with limit "0,30" and replaces the stored set, passing 1,
	 * only when the server reports success and returns at least one world.
	 */
	private void loadWorldInfo() {
		List<Parameter> paras = new ArrayList<Parameter>();
		paras.add(new Parameter("appid", "10000"));
		paras.add(new Parameter("opuid", userId));
		paras.add(new Parameter("limit", "0,30"));
		try {
			String result = httpClient.post(ServerUrls.getQueryRecentlyWorldUrl(), paras, app.getServerTime(), sessionKey, app.getCityCode()).toString();
			WorldManagerResult worldManagerResult = JsonParser.fromJson(result, WorldManagerResult.class);
			if (worldManagerResult != null && worldManagerResult.isSuccess()) {
				List<WorldInfo> worldInfos = worldManagerResult.getWorlds();
				if (worldInfos.size() > 0) {
					worldDao.replaceWorldInfo(worldInfos, 1);
				}
			}
		} catch (Exception e) {
			CrashHandler.getInstance().reportException(e, getClass());
		}
	}

	/**
	 * 加载资源信息
	 */
	private void loadDirInfos() {
		// For each id in AppConstants.trackGroupIds, the directories at that level are read for
		// this user and cached in the application under the same id.
		for (int i = 0; i < AppConstants.trackGroupIds.length; i++) {
			List<DirInfo> infos = dirInfoDao.getDirsByLevel(userId, AppConstants.trackGroupIds[i]);
			app.putDirInfos(AppConstants.trackGroupIds[i], infos);
		}
	}

	private int loginUmc() {

		// Stays 6 when an exception is thrown; a null response also returns 6 directly.
		int errorCode = 6;
		try {
			// 默认状态
			app.savePhoneBinded(false);
			List<Parameter> paras = new ArrayList<Parameter>();

			// A null subscriber id is sent as an empty string.
			String subscriberId = (imsi == null ? "" : imsi);
			String accountName = this.account;
			String accountPass = this.password;
			String model = Build.MODEL;
			String deviceUniqueId = DeviceUtil.getDeviceUniqueId(context);

			paras.add(new Parameter("appid", "10000"));
			paras.add(new Parameter("newimsi", subscriberId));
			if (isMobileLogin) {
				paras.add(new Parameter("mobile", mobile));
			} else {
				paras.add(new Parameter("account", accountName));
			}
			paras.add(new Parameter("password", accountPass));
			paras.add(new Parameter("deviceuniqueid", deviceUniqueId));
			paras.add(new Parameter("devicename", model));
			
			String response = httpClient.post(ServerUrls.getAutoLoginUrl(), paras, app.getServerTime(), sessionKey, app.getCityCode());
			boolean isSupportResult = (Object) response instanceof SupportRequestCode;
			if (response == null || isSupportResult) {
				return 6;
			}

			UmcManagerResult umcManagerResult = JsonParser.fromJson(response, UmcManagerResult.class);
			if (umcManagerResult != null && umcManagerResult.isSuccess()) {
				long serverTime = umcManagerResult.getServerTime();
				// The device's elapsed realtime at login is stored through setServerTimeNotify;
				// the server time itself is set after the world handling.
				long locahostTime = SystemClock.elapsedRealtime();
				app.setServerTimeNotify(locahostTime);

				app.setIp2DnsList(umcManagerResult.getIp2dns());

				/**
				 * 保存服务器下发的配置信息
				 */
				app.saveSystemTemplets(umcManagerResult.getTemplets());

				// A world with a non-null id is kept and its roles are saved under that id as a
				// string; otherwise the default world parsed from AppConstants.defaultWorldJson is
				// used.
				if (umcManagerResult.getWorld() != null && umcManagerResult.getWorld().getId() != null) {
					String worldLog = "LoadCurrentUserThread---登陆到UMC---世界信息=" + umcManagerResult.getWorld().toString();
					app.setWorldInfo(umcManagerResult.getWorld());
					roleDao.saveWorldRoles(String.valueOf(umcManagerResult.getWorld().getId()), umcManagerResult.getWorld().getRoles());
				} else {
					WorldInfo worldInfo = JsonParser.fromJson(AppConstants.defaultWorldJson, WorldInfo.class);
					app.setWorldInfo(worldInfo);
				}
				app.setServerTime(serverTime);
				// A blank ifBind means the phone is bound; otherwise it is split on ';', and only
				// exactly three parts, as in "a;b;c", set the telecom, mobile and unicom ports in
				// that order.
				if (CommonUtil.isBlank(umcManagerResult.getIfBind())) {
					app.savePhoneBinded(true);
				} else {
					app.savePhoneBinded(false);
					String ports[] = umcManagerResult.getIfBind().split(";");
					if (ports.length == 3) {
						app.setChinaTelecomPort(ports[0]);
						app.setChinaMobilePort(ports[1]);
						app.setChinaUnicomPort(ports[2]);
					}
				}

				// The user info from the server replaces any cached copy and gets the entered
				// password before the certificate is saved.
				this.userInfo = umcManagerResult.getUserInfo();
				userInfo.setAccountPassword(password);

				CommonUtil.saveCertificate(context, userInfo);
				// 通讯录/手机绑定状态信息
				app.setBindState(umcManagerResult.getIsBookBind());
				app.setPhoneBindState(umcManagerResult.getIsPhoneBind());
				app.setPhoneNumber(umcManagerResult.getBindPhoneNumber());
				//保存登录状态
				preferenceHelper.saveStringValue("login_account", account);
				preferenceHelper.saveStringValue("login_password", password);

				// Success returns the server's own errorCode; doWork loads user data only when it
				// equals 1.
				errorCode = umcManagerResult.getErrorCode();
			} else if (umcManagerResult != null && (umcManagerResult.getErrorCode()) == 2) {
				// A server errorCode of 2 is reported to the caller as 7, and any other failure as
				// 2.
				errorCode = 7;
			} else {
				errorCode = 2;
			}
		} catch (Exception e) {
			CrashHandler.getInstance().reportException(e, getClass());
		}
		return errorCode;
	}

	@Override
	public final void doWork() {
		// The subscriber id and login type are read first because loginUmc uses both.
		imsi = SmsUtil.getSubscriberId2(context);
		isMobileLogin = preferenceHelper.getBooleanValue("login_account_type", new Boolean[] { false });
		// A password is always required, together with at least one of account or mobile; for
		// example a blank account with a non-blank mobile and password goes on to log in.
		if ((CommonUtil.isBlank(this.account) && CommonUtil.isBlank(mobile)) || CommonUtil.isBlank(this.password)) {
			loginResult = 3;
		} else {
			// Loaded before the network check so an offline start can run from the cached user.
			userInfo = CommonUtil.loadUserInfo(context);

			if (!NetworkUtil.isNetworkAvailable(context)) {
				if (userInfo != null) {
					loadCurrentUser();
					loginResult = 1;
				} else
					loginResult = 3;
			} else {
				LOGGER.error("是否需要再次验证账号密码信息。isUMCValidate=" + (app.isInitialized()) + "；true：不需要；false：需要");
				String logMsg = "LoadCurrentUserThread---doInBackground---UMCValidate=" + (app.isInitialized());
				// An already initialized application skips the UMC call and uses the cached
				// userInfo loaded above.
				if (app.isInitialized()) {
					loginResult = 1;
				} else {
					loginResult = loginUmc();
				}

				/**
				 * 登录接口调用成功后，加载用户的关系网缓存数据
				 */
				if (loginResult == 1) {
					loadCurrentUser();
					// After loading, a phone that is not bound triggers SmsUtil.checkBindSmsDaily
					// with the current user id.
					if (!app.isPhoneBinded()) {
						SmsUtil.checkBindSmsDaily(userId, context);
					}
				}
			}
		}
	}

	@Override
	public final void onWorkDone() {
		// 加载关系网完成后需要更新界面
		if (callback != null)
			callback.onRetry(loginResult);
	}

	/* 启动Pangker的类型*/
	public enum PangkerStartType {
		STRAT_ACTIVITY,
		BOOT_COMPLETED,
		LOGIN_ACTIVITY,
		NONE;
	}

}
