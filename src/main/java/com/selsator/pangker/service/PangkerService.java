/*
 * Runs the app's long-lived background service, which holds the signed-in session together.
 * onCreate reads the saved login fields and starts the user-loading thread and the IM login
 * manager. When startup reaches start2, the data-access objects, managers and broadcast receivers
 * are built and registered, and the running flag is set. After that, onStart acts on the
 * SERVICE_INTENT extra, and processPacket turns XMPP messages and presences into stored chat
 * messages, notices, comment tips and friend changes. shutdown ends the session and clears
 * running, which decides whether onDestroy restarts the service or lets it stop.
 */
package com.selsator.pangker.service;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.NotificationManager;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Environment;
import android.os.Handler;
import android.os.IBinder;
import android.widget.Toast;

import com.pangker.xmpp.SystemNotice.SystemNoticeType;
import com.selsator.pangker.AppConstants;
import com.selsator.pangker.CrashHandler;
import com.selsator.pangker.PangkerApplication;
import com.selsator.pangker.ServerUrls;
import com.selsator.pangker.activity.MusicPlayActivity;
import com.selsator.pangker.activity.R;
import com.selsator.pangker.activity.StartActivity;
import com.selsator.pangker.activity.WelcomeActivity;
import com.selsator.pangker.activity.account.LoginActivity;
import com.selsator.pangker.activity.contact.ContactsFriendsActivity;
import com.selsator.pangker.activity.resource.ResNetManagerActivity;
import com.selsator.pangker.activity.resource.upload.UploadAppActivity;
import com.selsator.pangker.activity.resource.upload.UploadDocActivity;
import com.selsator.pangker.activity.resource.upload.UploadMusicActivity;
import com.selsator.pangker.activity.resource.upload.UploadPicActivity;
import com.selsator.pangker.api.ListenerManager;
import com.selsator.pangker.api.VersionUpdateCheck;
import com.selsator.pangker.api.VersionUpdateCheck.VersionCheckType;
import com.selsator.pangker.voice.VoicePlayer;
import com.selsator.pangker.chat.MessageStore;
import com.selsator.pangker.chat.OpenfireManager;
import com.selsator.pangker.chat.OpenfireManager.BusinessType;
import com.selsator.pangker.chat.VCardManager;
import com.selsator.pangker.data.AddressBookDao;
import com.selsator.pangker.data.AddressMemberDao;
import com.selsator.pangker.data.BoxResDao;
import com.selsator.pangker.data.ChatMessageStore;
import com.selsator.pangker.data.CommentTipDao;
import com.selsator.pangker.data.ContactsDao;
import com.selsator.pangker.data.DirInfoDao;
import com.selsator.pangker.data.NoticeDao;
import com.selsator.pangker.data.UserListDao;
import com.selsator.pangker.data.UserPermissionDao;
import com.selsator.pangker.data.UserRelationDao;
import com.selsator.pangker.data.UserStatusStore;
import com.selsator.pangker.dao.AddressBookDaoImpl;
import com.selsator.pangker.dao.AddressMembersDaoImpl;
import com.selsator.pangker.dao.AttentionDaoImpl;
import com.selsator.pangker.dao.ChatMessageDao;
import com.selsator.pangker.dao.CommentTipDaoImpl;
import com.selsator.pangker.dao.ContactsServiceImpl;
import com.selsator.pangker.dao.DirDaoImpl;
import com.selsator.pangker.dao.FansDaoImpl;
import com.selsator.pangker.dao.FileDaoImpl;
import com.selsator.pangker.dao.FriendsDaoImpl;
import com.selsator.pangker.dao.NoticeInfoDaoImpl;
import com.selsator.pangker.dao.RecommendDaoImpl;
import com.selsator.pangker.dao.UserStatusDaoImpl;
import com.selsator.pangker.entity.BoxResInfo;
import com.selsator.pangker.entity.ChatMessage;
import com.selsator.pangker.entity.CommentTip;
import com.selsator.pangker.entity.DirInfo;
import com.selsator.pangker.entity.NoticeInfo;
import com.selsator.pangker.entity.UserItem;
import com.selsator.pangker.entity.WorldInfo;
import com.selsator.pangker.entity.im.RegisterTip;
import com.selsator.pangker.entity.im.SecretTip;
import com.selsator.pangker.entity.im.TipType;
import com.selsator.pangker.entity.im.UnBindPhoneTip;
import com.selsator.pangker.receiver.SMSReceiver;
import com.selsator.pangker.receiver.StorageEventFilter;
import com.selsator.pangker.server.SupportCallback;
import com.selsator.pangker.server.SupportRequestCode;
import com.selsator.pangker.server.SupportRequester;
import com.selsator.pangker.server.response.MusicInfo;
import com.selsator.pangker.server.response.ResDirQueryResult;
import com.selsator.pangker.service.LoadCurrentUserThread.PangkerStartType;
import com.selsator.pangker.util.CodeLocation;
import com.selsator.pangker.util.CommonUtil;
import com.selsator.pangker.util.FollowCounter;
import com.selsator.pangker.util.PreferenceStore;
import com.wifi.locate.core.WifiLocateManager;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.List;

import mobile.http.Parameter;
import mobile.json.JsonParser;

import org.jivesoftware.smack.PacketListener;
import org.jivesoftware.smack.RosterEntry;
import org.jivesoftware.smack.XMPPConnection;
import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smack.packet.Packet;
import org.jivesoftware.smack.packet.PacketExtension;
import org.jivesoftware.smack.packet.Presence;
import org.jivesoftware.smack.packet.RosterPacket;
import org.jivesoftware.smackx.packet.DelayInformation;

/**
 * The service is its own SupportCallback, so replies to requestSender arrive in uiCallBack. It is
 * its own RetryCountListener, so onRetry feeds startup steps into uiHandler. It is also a
 * PacketListener, so processPacket is the entry point for incoming XMPP packets.
 */
public class PangkerService extends Service implements SupportCallback, RetryCountListener, PacketListener {

	/**
	 * 网络、登录状态枚举
	 *
	 */
	public static enum NetWork {
		no_network, has_network, error;
	}

	public static enum LoginStatus {
		no_connected, connected, no_logged, logged, error;
	}

	// 确保加载Smack的重连管理器
	static {
		// Class.forName runs the class's static initializer when the service class is first
		// loaded, before any connection is made. A failure is only reported to CrashHandler under
		// the given tag, and the service still loads.
		try {
			Class.forName("org.jivesoftware.smack.ReconnectionManager");
		} catch (Exception e) {
			CrashHandler.getInstance().reportException(e, "Class.forName203");
		}
	}

	String TAG = "PangkerService";

	PangkerApplication app;

	// 登录重试次数限制
	private final int maxRetries = 3;

	/**
	 * Registered in start2 for the account-anomaly and account-conflict broadcasts. It is
	 * unregistered in onDestroy and resetSession only while running is true.
	 */
	private AccountConflictReceiver accountReceiver = new AccountConflictReceiver(this);

	/* 启动类型 boot or service callback */
	PangkerStartType startType = PangkerStartType.BOOT_COMPLETED;

	/**
	 * Set only by setReady. While it is false, an INTENT_START_PANGKER start just records the
	 * start type and does not re-run startup step 1.
	 */
	boolean ready = false;
	/* if Service is running */
	private boolean running = false;

	/**
	 * Created in start2 with this service as callback. Replies to requestWithCode come back to
	 * uiCallBack carrying the same code; 3 is the resource-directory query.
	 */
	private SupportRequester requestSender;

	// sdcard broadcast receiver
	private BroadcastReceiver storageReceiver = new StorageReceiver(this);

	PacketListener businessListener = new BusinessPacketListener(this);
	PacketListener chatListener = new ChatPacketListener(this);
	PacketListener systemListener = new SystemPacketListener(this);
	PacketListener connectionListener = new ConnectionPacketListener(this);
	/**
	 * Assigned from app.getApiHelper() in start2; addFriend uses it to tell the friends screen
	 * that its list changed.
	 */
	ListenerManager activityRouter;

	/**
	 * Receives startup steps through onRetry, which calls handleMessage directly rather than
	 * sending a message.
	 */
	private Handler uiHandler = new StartupHandler(this);
	/**
	 * A plain Handler binds to the looper of the thread that constructs the service, which for an
	 * Android service is the main thread. Posting to it lets work from packet threads start
	 * activities on the main thread.
	 */
	Handler mainHandler = new Handler();

	private LoadCurrentUserThread loadUserThread;
	private IBinder mBinder = new ServiceBinder(this);
	private ImLoginManager connectionManager;
	private PreferenceStore prefs;
	private WorldSecretNotifier secretSession;
	private VCardManager chatMessageManager;
	private LocationService locateManager;
	private UploadJobHandler uploadManager;
	private DownloadNetworkController downloadManager;
	private ContactsSyncManager contactSyncManager;

	/**
	 * Both this and fileUploader may still be null when createFileMessage runs; that method
	 * creates them on first use.
	 */
	private ChatMessageStore chatMessageDao;
	private FileDaoImpl fileUploader;

	private UserRelationDao tipDao;
	private NoticeDao noticeDao;
	private MessageStore messageStore;
	private UserListDao friendDao;
	/**
	 * Holds a ChatMessageDao. It is used to set the delivery status of sent chat messages when a
	 * receipt arrives.
	 */
	private ChatMessageStore dirDao;
	private AddressBookDao resourceDao;
	private CommentTipDao commentDao;
	private UserPermissionDao userDao;
	private AddressMemberDao shareDao;
	private ContactsDao groupDao;
	private BoxResDao fileDao;
	private FollowCounter userFileCache;
	private UserStatusStore recommendDao;
	/**
	 * Registered in start2 for the two PANGKER_*_SMS_ACTION broadcasts.
	 */
	private SMSReceiver smsReceiver = new SMSReceiver();

	@Override
	public IBinder onBind(Intent intent) {
		// Clients that bind get the ServiceBinder that wraps this service. The session itself is
		// started by startService intents, not by binding.
		return mBinder;
	}

	@Override
	public void onCreate() {
		super.onCreate();

		app = (PangkerApplication) getApplication();

		contactSyncManager = new ContactsSyncManager(this);
		prefs = new PreferenceStore(this);
		// Each missing preference falls back to an empty string, so a first run passes empty
		// account, phone and password to the loading thread.
		String account = prefs.getString("login_account", new String[] { "" });
		String pnnumber = prefs.getString("login_phone", new String[] { "" });
		String pwd = prefs.getString("login_password", new String[] { "" });
		// The user loads on a separate thread, so onCreate returns before the user is ready. Later
		// steps reach the service through the RetryCountListener and setReady calls.
		loadUserThread = new LoadCurrentUserThread(this, this, account, pwd, pnnumber);
		new Thread(loadUserThread).start();
		connectionManager = new ImLoginManager(this, this);
		// Starts the IM login handling straight away, without waiting for the user-loading thread
		// to finish.
		connectionManager.onNetworkAvailable();
		contactSyncManager.startBackgroundSync();
		// When the restored user is still in a group, MeetRoomService is started with
		// MEETING_ROOM_INTENT set to 256.
		if (app.getCurrentUserGroup() != null) {
			Intent intent = new Intent(this, MeetRoomService.class);
			intent.putExtra("MEETING_ROOM_INTENT", 256);
			this.startService(intent);
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// running is true only between start2 and shutdown, the span in which the receivers are
		// registered. Android throws IllegalArgumentException when unregistering a receiver that
		// is not registered, which is why this flag guards the calls. In this branch the service
		// was destroyed without going through shutdown, so it starts itself again and stores
		// IS_AOTU_RESTART_PANGKERSERVICE as true.
		if (running) {
			unregisterReceiver(storageReceiver);
			unregisterReceiver(accountReceiver);
			connectionManager.unregisterNetReceiver();
			unregisterReceiver(smsReceiver);
			if (connectionManager != null) {
				connectionManager.destroy();
			}
			getUploadManager().unregisterNetReceiver();
			getDownloadManager().unregisterNetReceiver();
			getLocateManager().stopLocating();
			// service被杀掉时，自动重启本服务
			this.startService(new Intent(this, PangkerService.class));
			// 本地保存是否自动重启的状态
			this.getPrefs().putBoolean2("IS_AOTU_RESTART_PANGKERSERVICE", true);
			// 取消定时同步
			contactSyncManager.cancelPeriodicSync();
		} else {
			// After shutdown, running is false, so destruction is expected: the flag is stored as
			// false and the service does not start itself.
			this.getPrefs().putBoolean2("IS_AOTU_RESTART_PANGKERSERVICE", false);
		}
	}

	@Override
	public void onStart(Intent intent, int startId) {
		// With START_STICKY, Android may restart the service with a null intent. That case, and an
		// intent without extras, does nothing here.
		if (intent != null) {
			if (intent.getExtras() == null) {
				return;
			}
			String intentString = intent.getExtras().getString("SERVICE_INTENT");
			String startLog = ">>>>>>onStart(Intent intent, int startId)serviceIntent=" + intentString;
			// Every branch below compares the SERVICE_INTENT extra against a fixed action string.
			// An unknown or missing value matches no branch and is ignored.
			if ("INTENT_START_PANGKER".equals(intentString)) {
				String startTypeString = intent.getStringExtra("INTENT_START_PANGKERTYPE");
				// onLoginError reads the stored startType later to decide whether a screen should
				// be opened. An unparsable value gives NONE, which is treated as a start from the
				// start screen.
				startType = LoadCurrentUserThread.parseStartType(startTypeString);
				if (startType == PangkerStartType.NONE) {
					startType = PangkerStartType.STRAT_ACTIVITY;
				}
				// Startup is re-run through step 1 only once setReady has been called; before
				// that, the running startup sequence picks up the new start type.
				if (ready) {
					onRetry(1);
				}
			} else if ("INTENT_START_CONTACT".equals(intentString)) {
				// 无需处理
			} else if ("LOCATE_INTENT".equals(intentString)) {
				// Locates once and then schedules the automatic locating, the same pair of calls
				// testLBS makes.
				this.getLocateManager().locate(false);
				this.getLocateManager().scheduleAutoLocate();
			} else if ("LOCATE_CLIENT_INTENT".equals(intentString)) {
				this.getLocateManager().locateIfAvailable(); // 客户端发送的定位请求
			} else if ("AUTO_LOCATE_INTENT".equals(intentString)) {
				this.getLocateManager().scheduleAutoLocate();
			} else if ("INTENT_DRIFT".equals(intentString)) {
				this.getLocateManager().requestLocationOff();
			} else if ("LOGIN_IM_SERVER_THREAD_CHECK".equals(intentString)) {
				connectionManager.restartLoginThread();
			} else if ("DRIFT_START".equals(intentString)) {
				this.getLocateManager().startPeriodicLocate();
			} else if ("INTENT_VERSION".equals(intentString)) {
				VersionUpdateCheck checker = new VersionUpdateCheck(this, VersionCheckType.AUTO_CONTROL);
				checker.checkVersion(false);
			} else if ("INTENT_RES_INIT".equals(intentString)) {
				// 资源中心，初始化目录信息
				List<Parameter> parameters = new ArrayList<Parameter>();
				// The reply comes back to uiCallBack with code 3. There it is saved as the user's
				// default resource folders, which are created on the storage card.
				parameters.add(new Parameter("appuid", "0"));
				parameters.add(new Parameter("uid", app.getUserId2()));
				parameters.add(new Parameter("dirid", "0"));
				parameters.add(new Parameter("limit", "0,4"));
				requestSender.requestWithCode(ServerUrls.getResDirQueryByDirUrl(), parameters, 3);
			} else if ("AUTOWIFI_LACATE_INTENT".equals(intentString)) {
				// 无需处理
			} else if ("AUTOWIFI_LACATE_CLOSE_INTENT".equals(intentString)) {
				this.getLocateManager().cancelTimers();
			} else if ("INTENT_UPLOAD".equals(intentString)) {
				// A missing job id or job type arrives as 0; a missing download job id arrives as
				// -1.
				int jobId = intent.getIntExtra("UPLOAD_JOB_ID", 0);
				int type = intent.getIntExtra("UPLOADJOB_TYPE", 0);
				this.getUploadManager().dealUploadJob(jobId, type);
			} else if ("INTENT_DOWNLOAD".equals(intentString)) {
				int jobId = intent.getIntExtra("DOWNLOAD_JOB_ID", -1);
				this.getDownloadManager().startDownloadById(jobId);
			} else if ("INTENT_QUIT".equals(intentString)) {
				// Order: shutdown ends the session and stops the service, contact sync is stopped,
				// every activity is finished, and then the app's background processes and this
				// process are killed.
				shutdown();
				this.getContactSyncManager().stopSync();
				running = false;
				// 清楚整个Activity堆栈，确保不留存
				app.getActivityStackManager().finishAll();
				ActivityManager activityMgr = (ActivityManager) this.getSystemService(Context.ACTIVITY_SERVICE);
				activityMgr.killBackgroundProcesses(this.getPackageName());
				android.os.Process.killProcess(android.os.Process.myPid());
				System.exit(0);
			} else if ("INTENT_CHANGE_ACCOUNT".equals(intentString)) {
				// Ends the session (shutdownService is true) and opens the login screen with
				// START_FROM_TYPE 1.
				resetSession(true, 1, true);
			} else if ("INTENT_VIOCE_PLAYTYPE".equals(intentString)) {
				// The speaker setting is stored per user id and defaults to true, so a user with
				// no saved choice gets the loudspeaker.
				boolean enableSpeaker = this.getPrefs().getBoolean("SPEAKER_MODEL_KEY" + app.getUserId2(),
						new Boolean[] { true });
				if (enableSpeaker)
					VoicePlayer.enableSpeaker(this);
				else
					VoicePlayer.enableEarpiece(this);
			} else if ("INTENT_CONTACTS_BIND".equals(intentString)) {
				this.getContactSyncManager().syncPhoneBook(true);
			} else if ("INTENT_CONTACTS_UNBIND".equals(intentString)) {
				this.getContactSyncManager().uploadDeviceInfo();
			} else if ("INTENT_CONTACTS_MATCH".equals(intentString)) {
				this.getContactSyncManager().syncRelations();
			} else if ("INTENT_SECRET_START".equals(intentString)) {
				// One notifier is kept across repeated start intents. INTENT_SECRET_OVER stops it
				// and drops it, so the next start builds a new one.
				if (secretSession == null) {
					secretSession = new WorldSecretNotifier(this);
				}
				secretSession.start();
			} else if ("INTENT_SECRET_OVER".equals(intentString)) {
				if (secretSession != null) {
					secretSession.stop();
					secretSession = null;
				}
			} else if ("INTENT_WORLD_RECOMMEND".equals(intentString)) {// 接收世界传来的信息，进行推荐资源
				String path = intent.getStringExtra("filepath");
				String fileName = intent.getStringExtra("idname");
				// The first user in userItems becomes the addressee of the stored message. The
				// whole list goes to the transfer listener.
				List<UserItem> items = (List<UserItem>) intent.getSerializableExtra("userItems");
				UserItem userItem = items.get(0);
				// The idname extra becomes the content prefix in createFileMessage, which returns
				// null when the file path is blank or missing, so nothing is sent.
				ChatMessage chatMessage = createFileMessage(path, fileName, userItem);
				if (chatMessage != null) {
					ShareTransferListener chatTransferListener = new ShareTransferListener(this, chatMessage, userItem,
							items, path, fileName);
					File fileName1 = new File(chatMessage.getFilepath());
					if (fileName1.exists()) {
						app.getDownloadManager().startFileTransfer(chatMessage, fileName1, chatTransferListener);
					}
				}
			}
			// 接受到openfire发送的添加好友的命令之后，调用此方法添加好友
			else if ("PRESENCE_INTENT".equals(intentString)) {
				// Passing true makes addFriend send the subscription packets as well as add the
				// user locally.
				String userID = intent.getExtras().getString("PRESENCE_INTENT_USERID");
				addFriend(userID, true);
			} else if ("INTENT_START_LOCATIONSERVER".equals(intentString)) {
				// Locate type 0 asks for one location request; any other value starts periodic
				// locating.
				if (app.getLocateType() == 0) {
					this.getLocateManager().onLocateRequested();
				} else {
					this.getLocateManager().startPeriodicLocate();
				}
			} else if ("CLEAR_IMAGE_MEMORY".equals(intentString)) {
				// 无需处理
			} else if ("INTENT_RTC".equals(intentString)) {
				// 无需处理
			}

		}
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// The default Service.onStartCommand calls onStart, so all intent handling happens there.
		// START_STICKY asks Android to recreate the service after it is killed, usually with a
		// null intent.
		super.onStartCommand(intent, flags, startId);
		return START_STICKY;
	}

	@Override
	public void processPacket(Packet packet) {
		this.connectionManager.onLoginFailed();
		String packetLog = "接收到来自服务器的包--From=" + packet.getFrom() + ";XML=" + packet.toXML();
		if (packet instanceof Message) {
			Message message = (Message) packet;
			// Messages carrying a BUSINESS_MESSAGE property are business pushes, not chat text.
			// The property's type decides which handler below gets the message.
			Object businessMessageObj = message.getProperty("BUSINESS_MESSAGE");
			// 收到聊天或普通消息时向服务器发送回执
			if (message.getType() == Message.Type.chat || message.getType() == Message.Type.normal) {
				String messageLog = "来自服务器的消息:messageID=" + message.getPacketID() + ";body=" + message.getBody();
				// A delivery receipt carrying the incoming packet id is sent back for every chat
				// or normal message, including ones later dropped because the sender is blocked.
				app.getOpenfireManager().sendProfile(app.getUserId2(), message.getPacketID());
			}
			// 当前消息为扩展消息，如：用户注册等
			if (message.getType() == Message.Type.normal) {
				// Normal-type messages carry extension tips such as receipts, registration,
				// comment, secret-share or unbind notices.
				handleExtensionMessage(message);
			} else if (message.getType() == Message.Type.chat && businessMessageObj == null) {
				// 当前消息为聊天消息
				String userId = CommonUtil.getAccountName(message.getFrom());
				// The sender's account name is taken from the from address. Chat text from users
				// on the block list is not stored.
				if (!app.isInBlockedList(userId)) {// 当前发消息用户不在黑名单内
					handleChatMessage(message);
				}
			} else if (message.getType() == Message.Type.chat && businessMessageObj != null
					&& (businessMessageObj instanceof BusinessType || businessMessageObj instanceof SystemNoticeType)) {
				// 处理openfire推送的业务请求
				if (businessMessageObj instanceof BusinessType) {
					// run() is called directly, so the business message is handled on the
					// packet-delivery thread, not on a new thread.
					BusinessMessageThread businessMessageTask = new BusinessMessageThread(this, message);
					businessMessageTask.run();
				} else {
					// SystemNoticeType pushes go to handleBusinessMessage, which does its work on
					// a new thread. Any other property type matches no branch and is ignored.
					handleBusinessMessage(message);
				}

			}
		} else if (packet instanceof Presence) {
			Presence presence = (Presence) packet;
			// Presences drive the friend subscription handshake; other packet types are ignored.
			handlePresence(presence);
		}
	}

	/**
	 * 创建文件分享消息并存入数据库
	 * 
	 * @param filePath 本地文件
	 * @param url 消息内容前缀
	 * @param userItem 接收用户
	 * @return 文件不存在时返回null
	 */
	ChatMessage createFileMessage(String filePath, String url, UserItem userItem) {
		ChatMessage chatMessage = null;
		// A blank path shows a toast and returns the still-null message, the same result as a path
		// that does not exist.
		if (CommonUtil.isBlank(filePath)) {
			showToast("文件不存在，请检查后在发送!");
		} else {
			File file = new File(filePath);
			if (!file.exists()) {
				showToast("文件不存在，请检查后在发送!");
				return null;
			}

			// Both objects are created on first use, so this method works even before start2.
			if (fileUploader == null)
				fileUploader = new FileDaoImpl(this);
			if (chatMessageDao == null)
				chatMessageDao = new ChatMessageDao(this);

			// A non-blank stored URL for this local path is attached to the message with status
			// 12. Without one, the message gets status 10.
			String fileURL = this.fileUploader.getPreference(filePath);
			String urlLog = "发送的文件网络地址=" + fileURL;
			// 加入数据库
			chatMessage = new ChatMessage();
			chatMessage.setTime(CommonUtil.getCurrentDateTime());
			chatMessage.setUserId(userItem.getUserId());
			// The content has the form prefix|file name. For example, prefix x and path
			// /sdcard/a.jpg give "x|a.jpg".
			chatMessage.setContent(url + "|" + file.getName());
			chatMessage.setUserName(userItem.getAvailableName());
			chatMessage.setFilepath(filePath);
			chatMessage.setFileSize(file.length());
			// messageRevc is 0 when the IM connection is online and 2 when it is offline.
			if (app.getOpenfireManager().isOnline())
				chatMessage.setMessageRevc(0);
			else
				chatMessage.setMessageRevc(2);
			chatMessage.setMyUserId(app.getUserId2());
			chatMessage.setDirection("0");
			chatMessage.setMsgSendType(27);
			if (!CommonUtil.isBlank(fileURL)) {
				chatMessage.setChatFileURLName(fileURL);
				chatMessage.setStatus(12);
			} else {
				chatMessage.setStatus(10);
			}
			// The row id is cast to int for the message id. The message goes to the chat manager
			// only when the insert returned a positive id.
			long id = chatMessageDao.insertChatMessage(chatMessage);
			chatMessage.setId((int) id);
			if (id > 0)
				app.getChatManager().save(chatMessage, 1);
		}
		return chatMessage;
	}

	final void sendNotice(UserItem user, int type, String notice, String remark, String time) {
		// A notice needs the acting user's id. A blank id returns without storing anything.
		if (CommonUtil.isBlank(user.getUserId())) {
			return;
		}
		NoticeInfo noticeInfo = new NoticeInfo();
		noticeInfo.setOpeUserid(user.getUserId());
		noticeInfo.setType(type);
		noticeInfo.setUserId(app.getUserId2());
		noticeInfo.setNotice(notice);
		noticeInfo.setMsgType(0);
		noticeInfo.setOpeUsername(user.getUserName());
		noticeInfo.setStatus(0);
		noticeInfo.setTime(time);
		if (remark != null)
			noticeInfo.setRemark(remark);
		if (noticeDao == null)
			noticeDao = new NoticeInfoDaoImpl(this);
		// The notice reaches the message store only when the insert returned 0 or more.
		long noticeId = noticeDao.insertNotice(noticeInfo);
		if (noticeId >= 0)
			getMessageStore().save(noticeInfo);
	}

	void sendNoticeWithoutRemark(UserItem user, int type, String notice, String time) {
		// Same as sendNotice, with no remark set.
		sendNotice(user, type, notice, null, time);
	}

	/** 检查SD卡状态，更新存储可用标志 */
	void checkStorageState() {
		// Mounted storage is readable and writable. Read-only mounted storage is readable but not
		// writable. Any other state marks the card unusable, shows a toast and cancels all
		// uploads.
		String externalStorageState = Environment.getExternalStorageState();
		if (Environment.MEDIA_MOUNTED.equals(externalStorageState)) {
			app.setSdCardMounted(true);
			app.setSdCardWritable(true);
		} else if (Environment.MEDIA_MOUNTED_READ_ONLY.equals(externalStorageState)) {
			app.setSdCardMounted(true);
			app.setSdCardWritable(false);
		} else {
			showToast("SD卡无效，暂时不能使用语音图片消息、资源上传下载、音乐播放、网络图片浏览等功能!");
			app.setSdCardMounted(false);
			app.setSdCardWritable(false);
			app.getFileUploader().cancelAll();
		}
		// Runs in all three cases, so listeners on the application learn the new flags.
		app.onStorageStateChanged();
	}

	/** 播放推荐的音乐，并向服务器报告推荐操作 */
	void playRecommendMusic(BoxResInfo info) {
		// The recommended track replaces the play list as a one-item list at index 0. MusicService
		// is then told to start playing it.
		List<MusicInfo> musicList = new ArrayList<MusicInfo>();
		MusicInfo musicInfo = new MusicInfo();
		musicInfo.setSid(info.getResId());
		musicInfo.setMusicName(info.getResName());
		musicInfo.setSinger(info.getSinger());
		musicList.add(musicInfo);
		app.setPlayingMusicList(musicList);
		app.setMusicPlayIndex(0);
		Intent intent = new Intent(this, MusicService.class);
		intent.putExtra("control", MusicService.PlayControl.MUSIC_START_PLAY);
		startService(intent);
		long resId = info.getResId();
		long batch = info.getBatch();
		// The play is reported to the server with optype 2. The reply goes to
		// RecommendPlayCallback, not to uiCallBack.
		SupportRequester requester = new SupportRequester(this, new RecommendPlayCallback(this));
		List<Parameter> parameters = new ArrayList<Parameter>();
		parameters.add(new Parameter("uid", app.getUserId2()));
		parameters.add(new Parameter("resid", String.valueOf(resId)));
		parameters.add(new Parameter("batch", String.valueOf(batch)));
		parameters.add(new Parameter("optype", "2"));
		requester.request(ServerUrls.getRecommendOperateUrl(), parameters);
		// When no music player screen is on the activity stack, one is started through mainHandler
		// with RES_OPEN_TYPE 1 and the recommendation. Otherwise the player on the stack plays it
		// directly.
		Activity activity = app.getActivityStackManager().getTopMusicPlayActivity();
		if (activity == null) {
			Intent playIntent = new Intent(this, MusicPlayActivity.class);
			playIntent.putExtra("RES_OPEN_TYPE", 1);
			playIntent.putExtra("recommendInfo", info);
			mainHandler.post(new StartActivityTask(this, playIntent));
		} else {
			((MusicPlayActivity) activity).playRecommend(info);
		}
	}

	/** 将保存的计数加一 */
	void increaseCount(String key) {
		// A missing key counts as 0, so the first call stores 1 and a stored 4 becomes 5.
		int count = getPrefs().getInt(key, Integer.valueOf(0)) + 1;
		getPrefs().putInt2(key, count);
	}

	/** 根据推荐设置判断是否接收该用户的推荐 */
	boolean isRecommendOpen(UserItem item) {
		// The saved setting is compared with two ids from res_recommend_ids, and it defaults to
		// the second one. Equal to the second id: recommendations from everyone are accepted.
		// Equal to the first: only recommendations from friends. Any other value rejects all
		// recommendations.
		int[] recommendIds = getResources().getIntArray(R.array.res_recommend_ids);
		int setting = getPrefs().getInt("KEY_RECOMMEND_OPEN" + app.getUserId2(), Integer.valueOf(recommendIds[1]));
		boolean openToAll = setting == recommendIds[1];
		return openToAll || (setting == recommendIds[0] && app.isFriend(item.getUserId()));
	}

	void setReady() {
		// After this, an INTENT_START_PANGKER start re-runs startup step 1 through onRetry.
		this.ready = true;
	}

	/** 开启定位：定位一次并按设置定时上报 */
	final void testLBS() {
		getLocateManager().locate(false);
		getLocateManager().scheduleAutoLocate();
	}

	/**
	 * 登录未成功：启动页面换成欢迎界面（没有保存的账号）或登录界面。The service ends itself first, so
	 * the start after a login creates it anew and loads the user saved by then. Only for starts from
	 * the start or login screen; a start in the background opens nothing.
	 */
	final void onLoginError() {
		// shutdown runs in every case. A start from the boot broadcast or a service callback stops
		// here without opening a screen.
		shutdown();
		if (startType != PangkerStartType.STRAT_ACTIVITY && startType != PangkerStartType.LOGIN_ACTIVITY) {
			return;
		}
		// The welcome screen opens only when both the saved account and the saved phone are blank.
		// If either is present, the login screen opens.
		boolean noAccount = CommonUtil.isBlank(getPrefs().getString("login_account", ""))
				&& CommonUtil.isBlank(getPrefs().getString("login_phone", ""));
		Intent intent = new Intent(this, noAccount ? WelcomeActivity.class : LoginActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		startActivity(intent);
		// The new screen is started first; after that, any StartActivity left on the stack is
		// finished.
		app.getActivityStackManager().finishActivities(StartActivity.class);
	}

	/** 关闭服务后重新进入欢迎界面 */
	void restartFromWelcome() {
		// Unlike onLoginError, the welcome screen opens whatever the start type was.
		shutdown();
		Intent intent = new Intent(this, WelcomeActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		startActivity(intent);
	}

	/** 处理扩展消息：消息回执、注册、评论、悄悄话及解绑通知 */
	private void handleExtensionMessage(Message message) {
		// 来自openfire的消息
		Collection<PacketExtension> pes = message.getExtensions();
		// Tips are checked in extension order. A receipt ends the method, so any extensions after
		// it are ignored.
		for (PacketExtension pe : pes) {
			if (pe.getElementName().equals("received")) {
				String messageID = message.getBody();
				boolean isSuccess = false;
				// A receipt body such as recommend_123 refers to a recommendation. The prefix is
				// removed and user-status row 123 is deleted.
				if (!CommonUtil.isBlank(messageID) && messageID.startsWith("recommend_")) {
					// 如果传过来的是推荐
					messageID = messageID.replace("recommend_", "");
					if (recommendDao == null) {
						recommendDao = new UserStatusDaoImpl(this);
					}
					isSuccess = recommendDao.deleteUserStatus(CommonUtil.parseLong(messageID).longValue());
				} else if (!CommonUtil.isBlank(messageID)) {
					if (dirDao == null)
						dirDao = new ChatMessageDao(this);

					// 将从openfire过来的消息状态设为1
					isSuccess = dirDao.updateChatMessageStatus(CommonUtil.parseInteger(messageID).intValue(), 1);
					app.getDownloadManager().markReceived(Integer.valueOf(messageID).intValue());
				}
				String receivedLog = "received-messageID=" + message.getBody() + ";update=" + isSuccess;
				return;
			} else if (pe.getElementName().equals(TipType.registertip.toString())) {
				// 处理用户注册消息
				String json = message.getBody();
				if (!CommonUtil.isBlank(json)) {
					// The tip body is JSON. A blank body stores nothing.
					RegisterTip registerTip = JsonParser.fromJson(json, RegisterTip.class);
					String tipLog = "注册用户信息=" + registerTip.toString();
					ChatMessage chatMessage = new ChatMessage();
					String userName = getGroupDao().getContactName(registerTip.getUserPhone());
					// The content has the form contact name;phone. The name comes from the local
					// contacts for the registered phone number.
					chatMessage.setContent(userName + ";" + registerTip.getUserPhone());
					chatMessage.setDirection("1");
					chatMessage.setMsgSendType(22);
					chatMessage.setMyUserId(app.getUserId2());
					chatMessage.setUserId(registerTip.getUserId());
					chatMessage.setUserName(registerTip.getUserName());
					// Stored as already read, with message type 22, as an incoming message.
					chatMessage.setFlagRead(1);
					chatMessage.setTime(getPacketTime(message));
					getMessageStore().save(chatMessage);
				}
			} else if (pe.getElementName().equals(TipType.commenttip.toString())) {
				// 处理资源评论、转发消息
				String json = message.getBody();
				if (!CommonUtil.isBlank(json)) {
					CommentTip commentTip = JsonParser.fromJson(json, CommentTip.class);
					String tipLog = "资源评论通知=" + commentTip.toString();
					commentTip.setMyUserId(app.getUserId2());
					commentTip.setCreateTime(getPacketTime(message));
					// The text shown has the form user name, a space, a tip string, a colon, then
					// the content. seeType 0 with commentType 1 uses the reply string, seeType 1
					// uses the forward string, and every other case keeps the plain comment
					// string.
					StringBuffer buffer = new StringBuffer(commentTip.getUserName());
					String tipString = getResources().getString(R.string.messagetip_commenttip);
					if (commentTip.getSeeType() == 0) {
						switch (commentTip.getCommentType()) {
						case 1:
							tipString = getResources().getString(R.string.messagetip_commenttip_reply);
							break;
						default:
							break;
						}
					} else if (commentTip.getSeeType() == 1) {
						tipString = getResources().getString(R.string.messagetip_commenttip_forward);
					}
					buffer.append(" ").append(tipString).append(":").append(commentTip.getContent());
					commentTip.setMessagetip(buffer.toString());
					// The tip reaches the message store only after a positive insert id, which
					// also becomes its id.
					long num = getCommentDao().insertCommentTip(commentTip);
					if (num > 0) {
						commentTip.setId((int) num);
						getMessageStore().save(commentTip);
					}

				}
			} else if (pe.getElementName().equals(TipType.secrettip.toString())) {
				// 处理悄悄话分享通知
				String json = message.getBody();
				if (!CommonUtil.isBlank(json)) {
					SecretTip secretTip = JsonParser.fromJson(json, SecretTip.class);
					String tipLog = "悄悄话分享通知=" + json;
					CommentTip commentTip = new CommentTip();
					commentTip.setMyUserId(app.getUserId2());
					commentTip.setMyUserName(app.getUserName());
					commentTip.setUserId(secretTip.getUserId());
					commentTip.setUserName(secretTip.getUserName());
					commentTip.setResId(String.valueOf(secretTip.getResId()));
					// A secret share is stored as a comment tip with seeType 3 and resType 26. Its
					// content is the raw JSON body.
					commentTip.setSeeType(3);
					commentTip.setResType(26);
					commentTip.setResName(secretTip.getResName());
					commentTip.setContent(json);
					commentTip.setAnonymouID(secretTip.getAnonymousID());
					commentTip.setCreateTime(getPacketTime(message));
					String noticeString = String.format(getString(R.string.messagetip_secrettip_share),
							secretTip.getWorldName());
					commentTip.setWorldName(secretTip.getWorldName());
					commentTip.setMessagetip("【" + secretTip.getWorldName() + "】世界有人发布了一则悄悄话,"
							+ "赶紧去看看吧!");
					long num = getCommentDao().insertCommentTip(commentTip);
					if (num > 0) {
						commentTip.setId((int) num);
						getMessageStore().save(commentTip);
					}

				}
			} else if (pe.getElementName().equals(TipType.unbindphonetip.toString())) {
				String json = message.getBody();
				if (!CommonUtil.isBlank(json)) {
					UnBindPhoneTip unBindPhoneTip = JsonParser.fromJson(json, UnBindPhoneTip.class);
					// A notice is stored only when the contact sync manager reports that it
					// handled the unbind.
					if (getContactSyncManager().handleUnbind(unBindPhoneTip)) {
						String notice = String.format(getString(R.string.phonenumber_unbind_of_message),
								unBindPhoneTip.getUnBindPhone());
						UserItem user = new UserItem();
						// The notice is attributed to a system sender with id 0. It has type 72,
						// and its remark holds the unbound phone number.
						user.setUserId("0");
						user.setUserName("安全提示");
						sendNotice(user, 72, notice, unBindPhoneTip.getUnBindPhone(), getPacketTime(message));
					}
				}
			}
		}
	}

	/** 处理好友请求。添加好友，好友答复，删除好友 */
	private void handlePresence(Presence presence) {
		// The time comes from the packet's delay stamp, or the current time when there is none.
		final OpenfireManager manager = app.getOpenfireManager();
		String presenceTime = getPacketTime(presence);
		final String userID = presence.getFrom();
		if (presence.getType() == Presence.Type.unsubscribe) {
			// 删除好友请求
			String presenceLog = "删除好友:userID---" + userID;
			// A removal request from the other side is answered with a presence refresh to that
			// user.
			manager.sendPresenceRefresh(userID);
		} else if (presence.getType() == Presence.Type.subscribe) {
			// openfire接收到申请添加好友之后通知
			String presenceLog = "好友请求 :userID---" + userID;
			// Requests from blocked users are refused at once. Others are handled by
			// FriendRequestRunnable on a new thread, so the packet listener is not held up.
			if (app.isInBlockedList(CommonUtil.getAccountName(userID))) {
				manager.sendUnsubscribe(userID);
			} else {
				Thread thread = new Thread(new FriendRequestRunnable(this, manager, presence, userID, presenceTime));
				thread.start();
			}
		} else if (presence.getType() == Presence.Type.subscribed) {
			// 好友请求位处理成功，用来表达对方已经加为好友
			RosterEntry entry = manager.getConnection().getRoster().getEntry(presence.getFrom());
			String presenceLog = "Presence.Type.subscribed -- :userID---" + userID + ";entry=" + entry;
			if (entry != null) {
				String entryLog = "Presence: rosterEntry.getName()= " + entry.getName() + " - rosterEntry.getUser()="
						+ entry.getUser() + " - rosterEntry.getStatus()=" + entry.getStatus()
						+ "  -rosterEntry.getType()= " + entry.getType();
				if (entry.getType() == RosterPacket.ItemType.both
						&& !app.isFriend(CommonUtil.getAccountName(userID))) {
					manager.sendSubscribe(userID);// 认为是好友
					addFriend(userID, false);
				}
			}
		} else if (presence.getType() == Presence.Type.unsubscribed) {
			String presenceLog = "Presence.Type.unsubscribed :userid---" + userID;
			// Only a user who is currently a friend is removed, and the removal runs on a new
			// thread.
			if (app.isFriend(CommonUtil.getAccountName(userID))) {
				Thread thread = new Thread(new UnsubscribeRunnable(this, userID));
				thread.start();
			}
		}

	}

	/** 重置会话：注销广播接收器，可选关闭服务并进入登录界面 */
	void resetSession(boolean shutdownService, int startFromType, boolean openLogin) {
		// Receivers are unregistered only while running is true, so a second call does not try to
		// unregister them again.
		if (running) {
			unregisterReceiver(storageReceiver);
			unregisterReceiver(accountReceiver);
			unregisterReceiver(smsReceiver);
			connectionManager.unregisterNetReceiver();
			getUploadManager().unregisterNetReceiver();
			getDownloadManager().unregisterNetReceiver();
			getLocateManager().stopLocating();
		}
		// All activities are finished first, so the login screen, if opened, starts in a new task
		// with nothing beneath it.
		app.getActivityStackManager().finishAll();
		if (shutdownService) {
			shutdown();
		}
		if (openLogin) {
			Intent intent = new Intent(this, LoginActivity.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			intent.putExtra("START_FROM_TYPE", startFromType);
			startActivity(intent);
		}
	}

	public void uiCallBack(Object result, int actionId) {
		// A reply counts as success only when it is non-null and not a SupportRequestCode. For
		// example, a SupportRequestCode result for code 3 leaves the folders untouched.
		boolean isSuccess = result == null ? false : (result instanceof SupportRequestCode ? false : true);
		switch (actionId) {
		case 3:
			if (isSuccess) {
				String json = result.toString();
				DirInfoDao daoImpl = new DirDaoImpl(this);
				ResDirQueryResult dirResult = JsonParser.fromJson(json, ResDirQueryResult.class);
				// errorCode 1 marks a successful directory query. Any other code, or JSON that
				// cannot be parsed, leaves the folders as they are.
				if (dirResult != null && 1 == dirResult.errorCode) {
					List<DirInfo> list = dirResult.getDirinfos();
					if (list != null) {
						for (DirInfo dirInfo : list) {
							dirInfo.setUid(app.getUserId2());
							dirInfo.setIsfile(0);
							/** 按资源类型设置默认文件夹的存储路径 */
							String path = null;
							int resType = dirInfo.getResType();
							// Resource type 11 maps to the document download folder, 12 to the
							// image folder and 13 to the music download folder. Other types get a
							// null path, so no folder is created for them.
							if (11 == resType) {
								path = AppConstants.documentDownloadDir;
							} else if (12 == resType) {
								path = AppConstants.imageDir;
							} else if (13 == resType) {
								path = AppConstants.musicDownloadDir;
							}
							dirInfo.setPath(path);
							long id = daoImpl.insertDir(dirInfo);
							// A folder is created only when its row was inserted with a positive
							// id and has a path. mkdirs also creates missing parent folders.
							if (id > 0 && dirInfo.getPath() != null) {
								// 创建默认文件夹
								File file = new File(dirInfo.getPath());
								if (!file.exists())
									file.mkdirs();
							}
						}
						// The whole list, including entries without a path, becomes the
						// application's folder list.
						app.setDirInfos(list);
						// 通知上传界面和资源管理界面默认目录已变化
						android.os.Message uiMessage = new android.os.Message();
						// Message 9 tells the four upload screens and the resource manager screen
						// that the default folders changed.
						uiMessage.what = 9;
						app.getApiManager().dispatchMessage(UploadAppActivity.class.getName(), uiMessage);
						app.getApiManager().dispatchMessage(UploadDocActivity.class.getName(), uiMessage);
						app.getApiManager().dispatchMessage(UploadMusicActivity.class.getName(), uiMessage);
						app.getApiManager().dispatchMessage(UploadPicActivity.class.getName(), uiMessage);
						app.getApiManager().dispatchMessage(ResNetManagerActivity.class.getName(), uiMessage);
					}
				}
			}
			break;

		default:
			break;
		}
	}

	/**
	 * 取得包的发送时间，没有延迟信息时取当前时间
	 * 
	 * @param pak
	 * @return
	 */
	static String getPacketTime(Packet pak) {
		// Starts with the current time; a stamp found on the packet replaces it.
		String stampStr = CommonUtil.getCurrentDateTime();
		// 通过延迟扩展获取发送时间
		DelayInformation inf = null;
		try {
			// Messages delivered later carry this delay extension, holding the original send time.
			// Any exception while reading it is ignored, so the current time is used.
			inf = (DelayInformation) pak.getExtension("x", "jabber:x:delay");
		} catch (Exception e) {
		}
		if (inf != null) {
			Date stamp = inf.getStamp();
			// The stamp is formatted as yyyy-MM-dd HH:mm:ss, the same form as
			// CommonUtil.getCurrentDateTime.
			stampStr = CommonUtil.formatDate(stamp, "yyyy-MM-dd HH:mm:ss");
		}
		return stampStr;
	}

	/** 处理聊天相关消息 */
	void handleChatMessage(Message message) {
		// 聊天消息
		ChatMessage chatMessage;
		final OpenfireManager manager = app.getOpenfireManager();
		XMPPConnection connection = manager.getConnection();
		// A message that carries an error element is not stored.
		if (message.getError() != null) {// 判断Message Packet中是否有Error标签，如果有，则无法发送成功
			message.getError().getCode();
		}
		/** 若当前消息是ERROR的话不显示，或者消息为空也不显示 */
		else if (!connection.getServiceName().equals(message.getFrom()) && message.getBody() != null
				&& message != null) {

			// Only messages from another user with a non-null body get here; messages from the
			// server's own service name are skipped.
			chatMessage = new ChatMessage();
			chatMessage.setContent(message.getBody());
			chatMessage.setDirection("1");
			// The default message type 10 is plain text. A messagetype property replaces it.
			chatMessage.setMsgSendType(10);
			if (message.getProperty("messagetype") != null) {
				chatMessage.setMsgSendType((Integer) message.getProperty("messagetype"));
			}
			if (message.getProperty("filepath") != null) {
				String path = message.getProperty("filepath").toString();
				// For message types 26 and 18 the filepath property is kept as a local path. For
				// every other type it is kept as a download URL, and the status is reset to 0.
				if (chatMessage.getMsgSendType() == 26 || chatMessage.getMsgSendType() == 18) {
					chatMessage.setFilepath(path);
				} else {
					chatMessage.setChatFileURLName(path);
				}
				chatMessage.setStatus(0);
			}
			// Type 8 messages are stored as already read.
			if (chatMessage.getMsgSendType() == 8) {
				chatMessage.setFlagRead(1);
			}
			chatMessage.setMyUserId(app.getUserId2());
			chatMessage.setUserId(CommonUtil.getAccountName(message.getFrom()));
			// The sender's id and display details are replaced by the local user item when one is
			// found for the account name and this device.
			UserItem userItem = getChatManager().fetchUserItem(chatMessage.getUserId(), app.getClientDeviceId());
			if (userItem != null) {
				chatMessage.setUserId(userItem.getUserId());
				chatMessage.setUserName(userItem.getAvailableName());
				chatMessage.setSign(userItem.getSign());
			}
			String scrubLog = "内容=" + chatMessage.getContent() + ";Line=" + CodeLocation.getLocation();
			// Type 9 has no text of its own. Its content becomes the sender's name followed by a
			// fixed notice.
			if (chatMessage.getMsgSendType() == 9) {
				chatMessage.setContent(chatMessage.getUserName() + "碰了您一下");
			}
			scrubLog = "内容=" + chatMessage.getContent() + ";Line=" + CodeLocation.getLocation();
			chatMessage.setTime(PangkerService.getPacketTime(message));
			this.getMessageStore().save(chatMessage);

		}
	}

	/** 处理系统通知类业务消息 */
	final void handleBusinessMessage(Message message) {
		// The notice type and the sending user id come from message properties. The notice itself
		// is handled by ContactNoticeTask on a new thread.
		SystemNoticeType businessMessage = (SystemNoticeType) message.getProperty("BUSINESS_MESSAGE");
		String fromUserid = message.getProperty("RUserid").toString();
		new Thread(new ContactNoticeTask(this, fromUserid, message, businessMessage)).start();
	}

	/**
	 * 初始化数据访问对象并注册广播接收器
	 */
	public final void start2() {
		// running is set first. From here on, onDestroy and resetSession treat the receivers
		// registered below as registered.
		running = true;
		requestSender = new SupportRequester(this, this);
		tipDao = new AttentionDaoImpl(this);
		noticeDao = new NoticeInfoDaoImpl(this);
		// The message store is the application's chat manager, the same object getMessageStore
		// falls back to.
		messageStore = app.getChatManager();
		friendDao = new FriendsDaoImpl(this);
		groupDao = new ContactsServiceImpl(this);
		resourceDao = new AddressBookDaoImpl(this);
		shareDao = new AddressMembersDaoImpl(this);
		fileDao = new RecommendDaoImpl(this);
		dirDao = new ChatMessageDao(this);
		recommendDao = new UserStatusDaoImpl(this);
		commentDao = new CommentTipDaoImpl(this);

		// The upload handler and download controller are built with this service attached, the
		// same way their lazy getters build them.
		uploadManager = new UploadJobHandler(this);
		uploadManager.register(this);
		locateManager = new LocationService(this);

		downloadManager = new DownloadNetworkController();
		downloadManager.attachService(this);
		userFileCache = new FollowCounter(this, app.getUserId2());
		this.chatMessageManager = new VCardManager(this);
		// Must be set before addFriend runs, because addFriend uses it without a null check.
		this.activityRouter = app.getApiHelper();
		// 注册短信发送广播
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("PANGKER_SENT_SMS_ACTION");
		intentFilter.addAction("PANGKER_DELIVERED_SMS_ACTION");
		registerReceiver(smsReceiver, intentFilter);

		// 过滤账号异常广播
		IntentFilter accountFilter = new IntentFilter();
		accountFilter.addAction("BROADCAST_ACCOUNT_ANOMALIES");
		accountFilter.addAction("BROADCAST_ACCOUNT_CONFLICT");
		registerReceiver(accountReceiver, accountFilter);

		// Register for card changes.
		final IntentFilter storageFilter = new StorageEventFilter();
		registerReceiver(storageReceiver, storageFilter);

		// 同步通讯录
		if (app.isPhoneBinded() && !app.isBinded()) {
			this.getContactSyncManager().syncPhoneBook(true);
		}
		// 定时从通讯录匹配好友
		this.getContactSyncManager().startPeriodicSync();
		// 注册联系人内容观察者
		this.getContactSyncManager().registerContactObserver();
		// The network receiver is registered last, after every manager it may reach has been
		// created.
		contactSyncManager.onResume();
		// 注册网络状态监听
		connectionManager.registerNetReceiver();
	}

	final void shutdown() {
		// The world info is cleared, then file uploads and resource downloads are cancelled,
		// before the IM connection is closed.
		app.setWorldInfo((WorldInfo) null);
		new WifiLocateManager(getApplicationContext(), new WifiStopCallback(this));
		if (!CommonUtil.isBlank(app.getUserId2())) {
			String logonUserid = app.getUserId2();
		}

		if (app.getFileUploader() != null) {
			app.getFileUploader().cancelAll();
		}

		if (app.getResourceDownloader() != null) {
			app.getResourceDownloader().cancelAll();
		}

		// 关闭组的状态
		if (app.getCurrentUserGroup() != null && app.getChatMessageHandler() != null) {
			// When the user is in a group, the group is left before the connection goes down.
			app.getChatMessageHandler().logoutGroup(true, "");
		}
		// 当前关闭重连线程
		connectionManager.stopLoginThread();
		// The login thread is stopped, and the connection is closed only if it is open.
		if (app.isOpenfireConnected()) {
			app.getOpenfireManager().disconnect();
		}
		if (app.getChatManager() != null) {
			app.getChatManager().clear();
		}
		// 清理notification
		NotificationManager notificationManager = (NotificationManager) this
				.getSystemService(NOTIFICATION_SERVICE);
		// Cancels the notification with id 10 and stops the music service.
		notificationManager.cancel(10);
		// 关闭音乐服务
		stopService(new Intent(this, MusicService.class));
		// 清楚整个Activity堆栈，确保不留存
		app.getActivityStackManager().finishAll();

		// The user data is cleared and resources released only after all activities have been
		// finished.
		app.clearUserData();
		app.releaseResources();
		// running is cleared just before stopSelf, so the resulting onDestroy takes its else
		// branch. It records that no restart is wanted and does not start the service again.
		running = false;
		stopSelf();
	}

	@Override
	public final void onRetry(int i) {
		// obtainMessage only fills in what = i. handleMessage is called directly, so the step runs
		// at once on the caller's thread instead of being queued on the handler's looper.
		android.os.Message msg = uiHandler.obtainMessage(i);
		uiHandler.handleMessage(msg);
	}

	/** 显示Toast提示 */
	public final void showToast(String message) {
		// Makes a Toast, so it needs to be called from a thread with a looper, such as the main
		// thread.
		Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
	}

	/**
	 * 
	 * @param userId
	 *            需要添加的用户userID
	 * @param isAction
	 *            是否主动添加好友
	 */
	final void addFriend(String userId, boolean isAction) {
		// 添加新好友
		if (isAction) {
			// A user-initiated add needs the IM connection online. When offline, it shows a toast
			// and returns before anything changes locally.
			OpenfireManager manager = app.getOpenfireManager();
			if (!manager.isOnline()) {
				Toast.makeText(this, "您当前不在线，无法进行此操作", Toast.LENGTH_SHORT).show();
				return;
			}
			// Sends a subscribe request, accepts the reverse subscription, and pushes an addfriend
			// business message to the other user.
			manager.sendSubscribe(userId);
			manager.sendSubscribed(userId);
			manager.sendContactsChanged(app.getUserId2(), userId, BusinessType.addfriend);
		}
		// The local friend record and the welcome chat message are added only once. A user who is
		// already a friend gets neither again.
		if (!app.isFriend(userId)) {
			UserItem userItem = getChatManager()
					.getUserItem(CommonUtil.getAccountName(userId), app.getClientDeviceId());
			// The user item is looked up by account name for this device and stored with the
			// string "0" as the second argument.
			getFriendDao().addUser(userItem, String.valueOf("0"));
			// Status code 21 tells the friends screen to refresh its list.
			activityRouter.notifyStatusChanged(ContactsFriendsActivity.class.getName(), 21);
			// 显示好友消息
			ChatMessage chatMessage = new ChatMessage();
			StringBuffer sb = new StringBuffer(getString(R.string.message_friend_add_sucess));
			String logText = "成为好友发消息--line=" + CodeLocation.getLocation();
			chatMessage.setContent(sb.toString());
			chatMessage.setDirection("1");
			chatMessage.setMyUserId(app.getUserId2());
			chatMessage.setMsgSendType(10);
			chatMessage.setUserId(userItem.getUserId());
			chatMessage.setUserName(userItem.getUserName());
			chatMessage.setSign(userItem.getSign());
			chatMessage.setTime(CommonUtil.getCurrentDateTime());
			this.getMessageStore().save(chatMessage);
		}
	}

	/**
	 * Each getter below creates its object on first use and keeps it. They work before start2 has
	 * run, and they return the same instance start2 created if it ran first.
	 */
	private ContactsSyncManager getContactSyncManager() {
		if (contactSyncManager == null) {
			contactSyncManager = new ContactsSyncManager(this);
		}
		return contactSyncManager;
	}

	private LocationService getLocateManager() {
		if (locateManager == null) {
			locateManager = new LocationService(this);
		}
		return locateManager;
	}

	private UploadJobHandler getUploadManager() {
		if (uploadManager == null) {
			uploadManager = new UploadJobHandler(this);
			// Built the same way as in start2, with this service registered on the new handler.
			uploadManager.register(this);
		}
		return uploadManager;
	}

	private DownloadNetworkController getDownloadManager() {
		if (downloadManager == null) {
			downloadManager = new DownloadNetworkController();
			// The service is attached right after construction, as in start2.
			downloadManager.attachService(this);
		}
		return downloadManager;
	}

	final VCardManager getChatManager() {
		if (chatMessageManager == null) {
			chatMessageManager = new VCardManager(this);
		}
		return chatMessageManager;
	}

	public final UserRelationDao getTipDao() {
		if (tipDao == null)
			tipDao = new AttentionDaoImpl(this);
		return tipDao;
	}

	public final UserPermissionDao getUserDao() {
		if (userDao == null)
			userDao = new FansDaoImpl(this);
		return userDao;
	}

	public final UserListDao getFriendDao() {
		if (friendDao == null)
			friendDao = new FriendsDaoImpl(this);
		return friendDao;
	}

	final FollowCounter getUserFileCache() {
		if (userFileCache == null) {
			userFileCache = new FollowCounter(this, app.getUserId2());
		}
		return userFileCache;
	}

	public final ContactsDao getGroupDao() {
		if (groupDao == null)
			groupDao = new ContactsServiceImpl(this);
		return groupDao;
	}

	public final AddressBookDao getResourceDao() {
		if (resourceDao == null)
			resourceDao = new AddressBookDaoImpl(this);
		return resourceDao;
	}

	public final AddressMemberDao getShareDao() {
		if (shareDao == null)
			shareDao = new AddressMembersDaoImpl(this);
		return shareDao;
	}

	public final BoxResDao getFileDao() {
		if (fileDao == null)
			fileDao = new RecommendDaoImpl(this);
		return fileDao;
	}

	public final MessageStore getMessageStore() {
		if (messageStore == null)
			messageStore = ((PangkerApplication) getApplication()).getChatManager();
		return messageStore;
	}

	private CommentTipDao getCommentDao() {
		if (commentDao == null)
			commentDao = new CommentTipDaoImpl(this);
		return commentDao;
	}

	final PreferenceStore getPrefs() {
		// onCreate normally creates this first. The check covers calls that reach it before then.
		if (prefs == null) {
			prefs = new PreferenceStore(this);
		}
		return prefs;
	}

}
