/*
 * Runs a live chat-room session as an Android service. Start intents carry numbered request codes,
 * and sendPack turns most of them into binary packets built by p2pFarther and writes them to a
 * main or session socket. Server replies come back through the P2PInterface callbacks this class
 * implements. A HelloThread drives reconnection through tryConnect, which connects both sockets
 * and sends the login packet (257). A good login response sends the room status report (259), and
 * that report's reply (members op 17) completes joining. Room state lives in the application's
 * current UserGroup. Screens learn of changes through Message codes dispatched by the
 * application's API manager.
 */
package com.selsator.pangker.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.widget.Toast;

import com.google.code.microlog4android.Logger;
import com.google.code.microlog4android.LoggerFactory;
import com.selsator.pangker.CrashHandler;
import com.selsator.pangker.PangkerApplication;
import com.selsator.pangker.ServerUrls;
import com.selsator.pangker.activity.ContactSelectActivity;
import com.selsator.pangker.activity.MainActivity;
import com.selsator.pangker.activity.R;
import com.selsator.pangker.activity.chatmeetting.ChatRoomMainActivity;
import com.selsator.pangker.activity.chatmeetting.ChatRoomMemberListActivity;
import com.selsator.pangker.activity.chatmeetting.ChatRoomMenuActivity;
import com.selsator.pangker.activity.chatmeetting.ChatRoomNoticeActivity;
import com.selsator.pangker.activity.chatmeetting.GroupBlackActivity;
import com.selsator.pangker.activity.chatmeetting.GroupMapActivity;
import com.selsator.pangker.activity.chatmeetting.GroupMusicActivity;
import com.selsator.pangker.activity.chatmeetting.GroupRoamsgActivity;
import com.selsator.pangker.activity.chatmeetting.GroupShareActivity;
import com.selsator.pangker.activity.world.WorldLatestUserActivity;
import com.selsator.pangker.adapter.MusicPlayAdapter;
import com.selsator.pangker.chat.ChatDisplayInfo;
import com.selsator.pangker.chat.ChatMessageCallback;
import com.selsator.pangker.data.GroupMessageDao;
import com.selsator.pangker.dao.GroupMessageStore;
import com.selsator.pangker.downupload.GroupMessageManager;
import com.selsator.pangker.entity.BasicUserInfo;
import com.selsator.pangker.entity.ChatRoomSysMessage;
import com.selsator.pangker.entity.DirInfo;
import com.selsator.pangker.entity.GroupMessage;
import com.selsator.pangker.entity.Location;
import com.selsator.pangker.group.CP2SP_Stream;
import com.selsator.pangker.group.CP2SP_Stream_Stop;
import com.selsator.pangker.group.CRoom2SP_LoginOut_Req;
import com.selsator.pangker.group.CRoom2SP_SpeechList_Req;
import com.selsator.pangker.group.CRoom2SP_Speech_Req;
import com.selsator.pangker.group.CRoom2SP_Status_Report;
import com.selsator.pangker.group.CRoom2SP_UserList_Req;
import com.selsator.pangker.group.Cmanager2SP_Hello;
import com.selsator.pangker.group.Cmanager2SP_Login_Req;
import com.selsator.pangker.group.GroupJson;
import com.selsator.pangker.group.IRoomMessageSender;
import com.selsator.pangker.group.P2PFarther;
import com.selsator.pangker.group.P2PInterface;
import com.selsator.pangker.group.P2PUserInfo;
import com.selsator.pangker.group.SP2CRoom_Conf_Resp;
import com.selsator.pangker.group.SP2CRoom_SpeechListStatus_Notify;
import com.selsator.pangker.group.SP2CRoom_SpeechList_Rsep;
import com.selsator.pangker.group.SP2CRoom_Speech_Notify;
import com.selsator.pangker.group.SP2CRoom_Speech_Resp;
import com.selsator.pangker.group.SP2CRoom_Status_Notify;
import com.selsator.pangker.group.SP2CRoom_Status_Resp;
import com.selsator.pangker.group.SP2Client_Hello_ACK;
import com.selsator.pangker.group.SP2Client_NotRead_Resp;
import com.selsator.pangker.group.SP2Cmanager_Login_Resp;
import com.selsator.pangker.group.SP2Croom_UserList_Resp;
import com.selsator.pangker.group.SP2File_Upload_Resp;
import com.selsator.pangker.group.SP2NextHop_Stream;
import com.selsator.pangker.group.SpeechAllow;
import com.selsator.pangker.group.TS2NP_Seed_Resp;
import com.selsator.pangker.map.LocationCallback;
import com.selsator.pangker.map.MapLocationManager;
import com.selsator.pangker.receiver.HeadsetPlugReceiver;
import com.selsator.pangker.receiver.NetChangeListener;
import com.selsator.pangker.receiver.NetChangeReceiver;
import com.selsator.pangker.receiver.UiConnectionListener;
import com.selsator.pangker.server.SupportCallback;
import com.selsator.pangker.server.SupportRequester;
import com.selsator.pangker.server.response.MessageInfo;
import com.selsator.pangker.server.response.NewsQueryResult;
import com.selsator.pangker.server.response.UserGroup;
import com.selsator.pangker.socket.CRecvData;
import com.selsator.pangker.socket.CSock;
import com.selsator.pangker.socket.GroupPort;
import com.selsator.pangker.socket.HelloThread;
import com.selsator.pangker.socket.JavaSock;
import com.selsator.pangker.socket.ParseMsgInface;
import com.selsator.pangker.ui.dialog.AlertDialogInfo;
import com.selsator.pangker.util.CommonUtil;
import com.selsator.pangker.util.NetworkUtil;
import com.selsator.pangker.util.PreferenceStore;
import com.selsator.pangker.voice.RecordCallback;
import com.selsator.pangker.voice.RecordingThread;
import com.selsator.pangker.voice.StreamSessionManager;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import mobile.http.Parameter;
import mobile.json.JsonParser;

/**
 * 组管理服务，处理直播室的业务逻辑
 * 
 */
public class MeetRoomService extends Service implements RecordCallback,
		ChatMessageCallback, IRoomMessageSender, P2PInterface,
		SupportCallback, ParseMsgInface {

	private final static Logger log = LoggerFactory.getLogger();

	/**
	 * Builds and patches outgoing packet byte arrays, and parses user-info arrays out of received
	 * data. The send paths, the receive callbacks and the emcee request all share this one
	 * instance.
	 */
	P2PFarther p2pFarther = new P2PFarther();
	/**
	 * Keep-alive thread, replaced on every restartHello. Receive callbacks mark it as having a
	 * hello response, and sendPack drops packets unless it reports connected.
	 */
	private HelloThread helloThread;
	/**
	 * Handle returned by JavaSock_EpollCreate in startServerListen; it is reset to 0 whenever the
	 * connection or the receive thread is stopped.
	 */
	int epollFd = 0;
	/**
	 * Carries every outgoing packet except voice (273), which goes over sessionSock; connectSock
	 * assigns both together only when both connects succeed, and the close paths clear both.
	 */
	protected CSock mainSock;
	protected CSock sessionSock;
	/**
	 * Created by startAudioRecode when no recorder is currently recording; stopRecorder stops it
	 * but keeps the reference.
	 */
	RecordingThread recorder;
	/**
	 * String user id from getUserId2; numeric UIDs in packets are compared with it through
	 * String.valueOf.
	 */
	String myUserId;
	JavaSock javaSock;

	private StreamSessionManager audioPlayer;
	private GroupMessageDao messageStore;
	GroupMusicPlayer musicController;
	private MapLocationManager mapLocationManager;
	/**
	 * The application's service helper; loadGroup starts it, and it is reset after a good login
	 * response, on network loss and on logout.
	 */
	P2PSeedService groupLoader;
	private GroupMessageManager transferManager;
	private PreferenceStore prefs;
	/**
	 * Read once in onCreate; on login, type 1 makes the socket send count 2 instead of 1.
	 */
	int networkType = 0;
	/**
	 * Filled from the application's current location the first time a 4161 report is built while
	 * it is still null.
	 */
	Location lastLocation;
	private NetChangeReceiver netChangeReceiver;
	private HeadsetPlugReceiver headsetPlugReceiver;
	private TelephonyManager telephonyManager;
	private ServiceHelper helper;
	private Timer locationTimer;
	private TimerTask locationTask;
	/**
	 * Target user for the 4163 and 4167 status reports, taken from the intent extra before
	 * sendPack runs; a good op 24 status response clears it.
	 */
	private P2PUserInfo opUser;

	private PangkerApplication app;
	/**
	 * Chooses the voice report sent after joining: true sends 518, which stops accepting voice,
	 * and false sends 517.
	 */
	boolean voiceEnabled = false;

	LocationCallback locationListener = new LocationHandler(this);
	private PhoneStateListener phoneStateListener = new PhoneStateHandler(this);
	private NetChangeListener netChangeListener = new NetChangeHandler(this);
	private HelloThread.OnHelloListener helloListener = new HelloListenerImpl(this);
	private UiConnectionListener headsetListener = new HeadsetListenerImpl(this);
	/**
	 * Receives what codes 0, 1, 4, 5, 6, 7 and 8 from this class; showMessage posts code 4 with
	 * the text as obj.
	 */
	Handler handler = new ServiceMessageHandler(this);
	/**
	 * Returned from onBind; it also holds the group uid and sid that newStatusReport and the 4161
	 * report read, and these are set only when joining succeeds.
	 */
	private ChatRoomBinder binder = new ChatRoomBinder(this);

	@Override
	public IBinder onBind(Intent intent) {

		return binder;
	}

	@Override
	public void onCreate() {
		super.onCreate();

		mapLocationManager = new MapLocationManager(this);

		// getPangkerApp falls back to getApplication if this cast ever leaves app null.
		app = (PangkerApplication) this.getApplicationContext();
		myUserId = getPangkerApp().getUserId2();
		// Registers this service as the application's chat message handler, so chat callbacks such
		// as logoutGroup and startAudioRecode reach it.
		getPangkerApp().setChatMessageHandler(this);
		groupLoader = getPangkerApp().getServiceHelper();
		netChangeReceiver = new NetChangeReceiver();
		musicController = new GroupMusicPlayer(this);
		prefs = new PreferenceStore(this);
		messageStore = new GroupMessageStore(this);
		// Taken once at creation; later network changes do not update this field.
		networkType = NetworkUtil.getNetworkType(this);

		javaSock = new JavaSock();
		headsetPlugReceiver = new HeadsetPlugReceiver();
		// Registered here and released in onDestroy through unregisterReceiver.
		headsetPlugReceiver.register(this, headsetListener);

		// 注册系统接收监听广播(电话监听...)
		telephonyManager = (TelephonyManager) this
				.getSystemService(Context.TELEPHONY_SERVICE);
		// Call-state changes go to phoneStateListener, which holds a reference to this service.
		telephonyManager.listen(phoneStateListener,
				PhoneStateListener.LISTEN_CALL_STATE);

		transferManager = new GroupMessageManager(this);
		// Publishing the manager lets saveGroupMessage register pending sends through
		// getUploadManager on the same instance whose acks handleMessageAck reports.
		getPangkerApp().setUploadManager(transferManager);
	}

	@Override
	public void onDestroy() {

		// Stops uploads, drops the network listener and music, then releases the headset receiver
		// registered in onCreate.
		transferManager.stop();
		netChangeReceiver.unregister(this);
		musicController.stopPlayback();
		unregisterReceiver(headsetPlugReceiver);
		super.onDestroy();
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// A sticky restart can deliver a null intent; in that case nothing is done and the system
		// is told not to restart again.
		if (intent == null) {
			return START_NOT_STICKY;
		}
		// With the extra missing, the code is -1; it reaches the default branch, which forwards
		// only positive codes, so nothing is sent.
		int request = intent.getIntExtra("MEETING_ROOM_INTENT", -1);
		switch (request) {
		// 256 and 257 both only start group loading; the login packet itself is sent later by
		// tryConnect once the sockets are up.
		case 256:
		case 257:
			loadGroup();
			break;
		case 258:
			// Passing true makes stopConnection try to send the 258 logout packet before closing
			// the main socket.
			logoutGroup(true, null);
			break;
		case 259:
			// Clears stale group data and broadcasts the login action before sending the room
			// status report.
			getPangkerApp().getCurrentUserGroup().clearData();
			sendAction("ACTION_GROUPLOGIN");
			sendPack(259, 0, null);
			break;
		case 260:
			// Recording stops before report 260 is sent, and the group is left before the logout
			// broadcast.
			stopRecorder();
			sendPack(260, 0, null);
			getPangkerApp().getCurrentUserGroup().leaveGroup();
			sendAction("ACTION_GROUPLOGOUT");
			break;
		case 264:
			stopRecorder();
			sendPack(request, 0, null);
			break;
		case 265:
		case 278:
		case 281:
		case 521:
		case 544:
			// The message number keys the stored bytes and is stamped into the packet, so the
			// server's ack can be matched; for example msgNo 7 goes out as message 7, and a reply
			// carrying 7 calls transferManager.onMessageReceived(7).
			int msgNo = intent.getIntExtra("INTNET_GROUPMESSAGE_NO", -1);
			byte[] messageBytes = transferManager.getMessageBytes(msgNo);
			sendPack(request, msgNo, messageBytes);
			break;
		case 275:
			startAudioRecode();
			break;
		case 276:
			stopAudioRecode(false);
			break;
		case 288:
			stopSpeaking();
			break;
		case 289:
			startSpeaking();
			break;
		// Handled the same way as 276.
		case 515:
			stopAudioRecode(false);
			break;
		case 516:
			break;
		case 537:
			String text = intent.getStringExtra("INTNET_GROUPMESSAGE_CONTENT");
			// The text is encoded with the platform default charset and sent as a stream of type
			// 239.
			sendPack(request, 0, text.getBytes());
			break;
		case 545:
		case 546:
		case 547:
		case 553:
			// Music commands are always applied locally; only the group host forwards them to the
			// server.
			musicController.handleCommand(request);
			if (getPangkerApp().getCurrentUserGroup().isGroupHost(myUserId)) {
				sendPack(request, 0, null);
			}
			break;
		case 548:
			// A member who is not the host asks the present host for the current music state; the
			// host's reply arrives as a 237 stream with msgType 4.
			if (getPangkerApp().getCurrentUserGroup().isHostInGroup()
					&& !getPangkerApp().getCurrentUserGroup().isGroupHost(
							myUserId)) {
				sendEmceeRequest();
			}
			break;
		case 551:
			musicController.reserved();
			break;
		case 552:
			musicController.playMusic(getPangkerApp().getCurrentUserGroup()
					.getmGroupMusic(), false);
			break;
		case 560:
			// Unlike 561, 560 reuses the caller's message number instead of registering a new
			// pending message.
			msgNo = intent.getIntExtra("INTNET_GROUPMESSAGE_NO", -1);
			sendPack(request, msgNo, null);
			break;
		case 564:
			int progress = intent.getIntExtra("progress", 0);
			// Seeks locally; the host then broadcasts the music state as JSON with packtype 2 and
			// the new seek position, which listeners handle as handler code 7.
			musicController.seekTo(progress);
			if (getPangkerApp().getCurrentUserGroup().isGroupHost(myUserId)) {
				DirInfo.GroupMusic groupMusic = getPangkerApp()
						.getCurrentUserGroup().getmGroupMusic();
				groupMusic.setPacktype(2);
				groupMusic.setSeek(progress);
				String json = JsonParser.toJson(groupMusic);
				sendPack(request, 0, json.getBytes());
			}
			break;
		case 4160:
			sendPack(request, 0, null);
			break;
		case 4161:
			startLocation();
			break;
		case 4162:
			// The location manager can be null after logoutGroup destroyed it.
			if (mapLocationManager != null) {
				mapLocationManager.stopLocating();
			}
			cancelLocationTimer();
			sendPack(request, 0, null);
			break;
		case 4163:
			// opUser must be set before sendPack, because the 4163 and 4167 reports read it.
			opUser = (P2PUserInfo) intent.getSerializableExtra("MEETROOM_CHAT_OPUSER");
			sendPack(request, 0, null);
			break;
		case 4167:
			opUser = (P2PUserInfo) intent.getSerializableExtra("MEETROOM_CHAT_OPUSER");
			sendPack(request, 0, null);
			break;
		case 8848:
			musicController.handleCommand(request);
			if (getPangkerApp().getCurrentUserGroup().isGroupHost(myUserId)) {
				// sendPack has no branch for 8848, so the host announces the stop with 547
				// instead.
				sendPack(547, 0, null);
			}
			break;
		default:
			// Codes with no packet builder reach sendPack's default branch and only produce the
			// failure toast.
			if (request > 0) {
				sendPack(request, 0, null);
			}
			break;
		}

		return Service.START_STICKY;
	}

	private void sendAction(String action) {
		Intent intent = new Intent(action);
		sendBroadcast(intent);
	}

	/**
	 * 登录组
	 */
	final void loadGroup() {
		// The loader receives the current group and a callback bound to this service, which
		// carries the load result onward.
		groupLoader.startRequesting(getPangkerApp().getCurrentUserGroup(),
				new GroupLoadCallback(this));
	}

	/**
	 * A running hello thread is reset after re-listening, which closes the old sockets; otherwise
	 * a fresh thread is started with load count 0.
	 */
	final synchronized void resetConnection() {
		if (helloThread != null && helloThread.isAlive()
				&& helloThread.isHelloing()) {
			startServerListen(true);
			helloThread.reset();
		} else {
			restartHello(0, true);
		}
	}

	/**
	 * 停止hello线程
	 */
	final void stopHello() {
		// Clears the hello-response flag before stopping, so a later connectSock does not treat
		// the old link as alive.
		if (helloThread != null) {
			if (helloThread.isHelloing()) {
				helloThread.setHasHelloResp(false);
				helloThread.stopHelloing();
			}
		}
	}

	/**
	 * 开启hello线程
	 */
	private synchronized void restartHello(int loadTimes, boolean startListen) {
		// Order matters: listening restarts first, closing old sockets, then the old thread stops
		// before its replacement starts.
		startServerListen(startListen);
		stopHello();
		helloThread = new HelloThread(helloListener);
		helloThread.setLoadTimes(loadTimes);
		helloThread.start();

	}

	/**
	 * Static entry point for helper classes in this package, which cannot call the private
	 * restartHello.
	 */
	static void requestRestartHello(MeetRoomService service, int loadTimes, boolean startListen) {
		service.restartHello(loadTimes, startListen);
	}

	/**
	 * 建立连接
	 */
	private synchronized boolean connectSock() {
		int result = 0;
		// A hello thread that already has a response is treated as connected, and true is returned
		// without reconnecting.
		if (helloThread == null || !helloThread.isHasHelloResp()) {
			try {
				if (mainSock != null) {
					if (helloThread != null)
						helloThread.setConnected(false);
					closeMainSock(false);
				}
				// A missing or unavailable group port gives false without touching the sockets.
				GroupPort groupPort = getPangkerApp().getGroupPort();
				if (groupPort == null || !groupPort.isAvailable()) {
					result = -1;
				} else {
					CSock newMainSock = javaSock.JavaSock_ConnectTo(
							CommonUtil.getLocalIpAddress(),
							groupPort.getP2P_SERVER(),
							groupPort.getP2PSERVER_TUP_PORT(),
							60084);
					if (newMainSock == null) {
						result = -1;
					} else {
						// The session socket is opened against the new main socket; only when both
						// succeed are the fields replaced and the main socket added to the epoll
						// handle.
						CSock newSessionSock = javaSock
								.JavaSock_SessionConnect(
										CommonUtil.getLocalIpAddress(),
										groupPort.getP2P_SERVER(),
										groupPort.getP2PSERVER_SESSION_PORT(),
										newMainSock);
						if (newSessionSock == null) {
							result = -1;
						} else {
							mainSock = newMainSock;
							sessionSock = newSessionSock;
							javaSock.JavaSock_AddSock(epollFd, mainSock);
						}
					}
				}
			} catch (Exception e) {
				// Any exception during connecting is reported and turned into a false result.
				CrashHandler.getInstance().reportException(e, this.getClass());
				result = -1;
			}
		} else {
			result = 0;
		}
		return result == 0 ? true : false;
	}

	/**
	 * 启动连接监听
	 */
	private void startServerListen(boolean startListen) {
		// Closes the main socket, stopping the receive thread when startListen is true, then runs
		// stopConnection without logout. After that a new epoll handle is created and both
		// listeners are started with this service as the parser.
		closeMainSock(startListen);
		stopConnection(false);
		epollFd = javaSock.JavaSock_EpollCreate(60084);
		javaSock.JavaSock_ServListen(epollFd, CommonUtil.getLocalIpAddress(),
				0, this, 60084);
		javaSock.JavaSock_Session_ServListen(CommonUtil.getLocalIpAddress(),
				(short) 0, this);
	}

	/**
	 * 关闭连接
	 */
	private void stopConnection(boolean sendLogoutReq) {
		try {
			// A short pause before removing the socket from epoll.
			Thread.sleep(100);
		} catch (InterruptedException e) {
			CrashHandler.getInstance().reportException(e, this.getClass());
		}
		if (mainSock != null) {
			javaSock.JavaSock_DelSock(epollFd, mainSock);
		}
		// The logout packet leaves only if sendPack's checks pass, which need a connected hello
		// thread; the 100 ms wait gives it time to go out before the close.
		if (mainSock != null && sendLogoutReq) {
			sendPack(258, 0, null);
			try {
				Thread.sleep(100);
			} catch (InterruptedException e) {
				CrashHandler.getInstance().reportException(e, this.getClass());
			}
		}

		if (mainSock != null) {
			javaSock.JavaSock_Close(mainSock);
		}

		// Stops the receive thread and waits 300 ms before the socket fields and epoll handle are
		// cleared.
		javaSock.JavaSock_StopThread();
		try {
			Thread.sleep(300);
		} catch (InterruptedException e) {
		}
		sessionSock = null;
		mainSock = null;
		epollFd = 0;
	}

	/**
	 * 网络断开后的处理
	 */
	static void handleNetworkDown(MeetRoomService service, boolean showError) {
		// Role 0 and a reset loader mark the user as out of the room before anything else is torn
		// down.
		service.getPangkerApp().setUserRole(0);
		service.groupLoader.reset();
		if (showError) {
			service.showMessage("\u7f51\u7edc\u8fde\u63a5\u5931\u8d25\uff0c\u8bf7\u68c0\u67e5\u7f51\u7edc\uff01");
			// A host who was speaking has the logoff time saved; later,
			// setSP2CRoom_SpeechList_Rsep checks isLogoffSpeaking to decide whether to resend 263
			// and reclaim the floor.
			if (service.getPangkerApp().getCurrentUserGroup().isGroupHost(service.getPangkerApp().getUserId2())
					&& service.getPangkerApp().getCurrentUserGroup().isSpeaking()) {
				service.getPangkerApp().getCurrentUserGroup().setLogoffSpeakTime(service.getPangkerApp().getCorrectedTime());
				service.getPangkerApp().saveCurrentUserGroup();
			}
			if (service.getPangkerApp().getCurrentUserGroup().getmGroupMusic() != null) {
				service.musicController.handleCommand(8848);
			}
		}
		service.stopHello();
		// Recording stops with keepSpeaker true, so the speaker and speech status stay for a
		// possible resume.
		if (service.getPangkerApp().getCurrentUserGroup().getSpeechStatus() == SpeechAllow.SPEECHING) {
			service.stopAudioRecode(true);
		}
		service.stopConnection(false);
		Message message = new Message();
		message.what = 203;
		// The chat room gets 124, and the main and menu screens receive the same Message with what
		// 203.
		service.postToChatRoom(124, 0, 0, null);
		service.getPangkerApp().getApiManager().dispatchMessage(MainActivity.class.getName(), message);
		service.getPangkerApp().getApiManager().dispatchMessage(ChatRoomMenuActivity.class.getName(), message);
	}

	static boolean postConnectingState(MeetRoomService service, Object obj) {
		// Returns whether the chat-room screen accepted code 120, the same code tryConnect posts
		// when it starts.
		return service.postToChatRoom(120, 0, 0, obj);
	}

	static P2PUserInfo getMyUserInfo(MeetRoomService service) {
		return service.getPangkerApp().getP2PUserInfo();
	}

	/**
	 * 显示发言通知
	 */
	static void showSpeakNotice(MeetRoomService service) {
		// Opens the notice screen with a dialog of type TYPE_SHOW_SPEAK_NOTICE; closeSpeakNotice
		// finishes every open instance of that screen.
		ChatRoomNoticeActivity.start(service,
				new AlertDialogInfo("TYPE_SHOW_SPEAK_NOTICE", "\u7fa4\u7ec4\u901a\u77e5",
						"\u76f4\u64ad\u5ba4\u53d1\u8a00\u901a\u77e5:",
						"\u70b9\u51fb\u53d1\u8a00\u6309\u94ae\u5f00\u59cb\u53d1\u8a00,10s\u540e\u53d6\u6d88\u672c\u6b21\u53d1\u8a00\u8d44\u683c!",
						true));
	}

	static void closeSpeakNotice(MeetRoomService service) {
		service.getPangkerApp().getActivityStackManager().finishActivities(ChatRoomNoticeActivity.class);
	}

	public final HelloThread.SockStatus tryConnect(int tryTime) {
		// Before reconnecting, the UI is told, recording stops and music playback stops.
		postToChatRoom(120, 0, 0, null);
		helloThread.setConnected(false);
		stopRecorder();
		musicController.handleCommand(8848);// 停止点播
		boolean b = connectSock();
		// setConnected must come before sendPack, because sendPack drops packets while the hello
		// thread reports not connected; the login is sent only when both sockets connected.
		helloThread.setConnected(b);
		if (b) {
			sendPack(257, 0, null);
		}

		String msg = "loginGsp SockStatus>>tryTime:" + tryTime
				+ ",con_flag:" + b;
		return b ? HelloThread.SockStatus.Success : HelloThread.SockStatus.Fail;
	}

	@Override
	public void showRecordTime(int timeleft) {
		// The remaining time goes to the chat room as arg1 of code 113.
		postToChatRoom(113, timeleft, 0, null);
	}

	@Override
	public final void onVolumeLevel(int level) {
		// Own numeric user id goes as arg1 and the level as arg2 of code 150.
		postToChatRoom(150, CommonUtil.parseInteger(
				getPangkerApp().getUserId2()).intValue(), level, null);
	}

	@Override
	public final void onAudioData(long uid, byte[] audio) {
		// The uid is narrowed to int for arg1 of code 151, and the audio bytes go as obj.
		postToChatRoom(151, (int) uid, 0, audio);
	}

	/**
	 * 发送pack
	 */
	@Override
	public synchronized void sendPack(int packetCode, int messageNo, byte[] data) {
		try {
			// With no connected hello thread or no main socket the packet is dropped, and any
			// recording is stopped so voice does not pile up.
			if (helloThread == null || !helloThread.isConnected()
					|| mainSock == null) {
				stopRecorder();
				return;
			}
			// Only the login packet may go without a current group; any other code then triggers a
			// logout with an error text.
			if (getPangkerApp().getCurrentUserGroup() == null
					&& packetCode != 257) {
				logoutGroup(false, "获取直播室信息失败");
				return;
			}
			// 语音数据(273)直接发送传入的数据
			byte[] buf = data;
			switch (packetCode) {
			case 257: {
				long UID = getPangkerApp().getP2PUserInfo().getUID();
				// The login request carries only this user's UID and fixed fields.
				Cmanager2SP_Login_Req login_Req = new Cmanager2SP_Login_Req(
						UID, 0L, "123456");
				String message1 = "toSP>>>登陆CMANAGER2SP_LOGIN_REQ_FLAG==>"
						+ login_Req.getSender_UID() + ",0";
				buf = p2pFarther.getCmanager2SP_Login_Req(login_Req);
				break;
			}
			case 258: {
				// A joined user sends group uid and sid; otherwise zeros are sent. This branch
				// sends directly and returns, skipping updateConnected, and an empty buffer posts
				// 112 instead.
				CRoom2SP_LoginOut_Req loginOut_Req = null;
				if (getPangkerApp().getCurrentUserGroup().isJoin()) {
					long uidUID = getPangkerApp().getP2PUserInfo().getUID();
					long uid = CommonUtil.parseLong(getPangkerApp()
							.getCurrentUserGroup().getUid());
					long sid = CommonUtil.parseLong(getPangkerApp()
							.getCurrentUserGroup().getGroupSid());
					loginOut_Req = new CRoom2SP_LoginOut_Req(uidUID, 0L, uid,
							sid);
				} else {
					long uidUID = getPangkerApp().getP2PUserInfo().getUID();
					loginOut_Req = new CRoom2SP_LoginOut_Req(uidUID, 0L, 0L, 0L);
				}

				buf = p2pFarther.getCRoom2SP_LoginOut_Req(loginOut_Req);
				if (buf != null && buf.length > 0) {
					javaSock.JavaSock_Send(mainSock, buf, buf.length);
				} else {
					postToChatRoom(112, 0, 0, null);
				}
				return;
			}
			case 259: {
				long uid = getPangkerApp().getP2PUserInfo().getUID();
				// Group ids are read from the current group here rather than from binder, because
				// binder's ids are set only by the op 17 reply that this report triggers.
				long gUid = CommonUtil.parseLong(getPangkerApp()
						.getCurrentUserGroup().getUid());
				long gSid = CommonUtil.parseLong(getPangkerApp()
						.getCurrentUserGroup().getGroupSid());
				P2PUserInfo userInfo = getPangkerApp().getP2PUserInfo();
				long emceeUid = getPangkerApp().getCurrentUserGroup().getEmceeUid();
				CRoom2SP_Status_Report status_Report = new CRoom2SP_Status_Report(uid, 0L,
						gUid, gSid, (short) 0x2002, (short) 0, (short) 17, (short) 33, userInfo, emceeUid);
				buf = p2pFarther.getCRoom2SP_Status_Report(status_Report);
				break;
			}
			case 260: {
				CRoom2SP_Status_Report status_Report = newStatusReport((short) 18,
						getPangkerApp().getP2PUserInfo());
				buf = p2pFarther.getCRoom2SP_Status_Report(status_Report);
				break;
			}
			case 262: {
				long Uid = getPangkerApp().getP2PUserInfo().getUID();
				long g_uid = CommonUtil.parseLong(getPangkerApp()
						.getCurrentUserGroup().getUid());
				long g_sid = CommonUtil.parseLong(getPangkerApp()
						.getCurrentUserGroup().getGroupSid());
				CRoom2SP_SpeechList_Req speechList_Req = new CRoom2SP_SpeechList_Req(
						Uid, 0L, g_uid, g_sid, (short) 0x2002);
				buf = p2pFarther.getCRoom2SP_SpeechList_Req(speechList_Req);
				break;
			}
			case 263: {
				// Registers a pending message and stamps its number, so the speech response can be
				// matched. The length field is rewritten as total minus header; for example a
				// 120-byte packet with a 24-byte header gets 96.
				CRoom2SP_Speech_Req speech_Req = newSpeechRequest((short) 65,
						getSpeakerOp());
				buf = p2pFarther.getCRoom2SP_Speech_Req(speech_Req);
				messageNo = saveGroupMessage(packetCode);
				buf = p2pFarther.setMsg_Length(buf, (short) (buf.length - p2pFarther.getMsgHead_Size()));
				buf = p2pFarther.setMsg_No(buf, (short) (messageNo));
				break;
			}
			case 264: {
				// Speech status drops to DOWN before the release request goes out;
				// setSP2CRoom_Speech_Resp then moves DOWN to INITIALIZATION.
				getPangkerApp().getCurrentUserGroup().setSpeechStatus(SpeechAllow.DOWN);
				CRoom2SP_Speech_Req speech_Req = newSpeechRequest((short) 66,
						(short) 50);
				buf = p2pFarther.getCRoom2SP_Speech_Req(speech_Req);
				break;
			}
			case 265:
			case 278:
			case 281:
			case 521:
			case 537:
			case 544:
			case 564: {
				// Stream codes with no payload are silently dropped.
				if (data == null || data.length == 0) {
					return;
				}
				CP2SP_Stream stream = newStream(0L);
				stream.setPayLoad(data);
				stream.setPayLoadLen(data.length);
				// Stream types: 265 maps to 4, 281 to 5, 521 to 20, 537 to 239, 278 to 19, and
				// both 544 and 564 to 21; setSP2NextHop_Stream dispatches on the same types.
				if (packetCode == 265) {
					stream.setS_Type((short) 4);
				} else if (packetCode == 281) {
					stream.setS_Type((short) 5);
				} else if (packetCode == 521) {
					stream.setS_Type((short) 20);
				} else if (packetCode == 537) {
					stream.setS_Type((short) 239);
				} else if (packetCode == 278) {
					stream.setS_Type((short) 19);
				} else if (packetCode == 544) {
					stream.setS_Type((short) 21);
				} else if (packetCode == 564) {
					stream.setS_Type((short) 21);
				}
				// A 2048-byte scratch buffer is passed to the stream builder.
				byte[] sdata = new byte[2048];
				buf = p2pFarther.getCP2SP_Stream(stream, sdata);
				buf = p2pFarther.setMsg_Length(buf,
						(short) (buf.length - p2pFarther.getMsgHead_Size()));
				String message = "packno:" + messageNo;
				buf = p2pFarther.setMsg_No(buf, (short) (messageNo));
				break;
			}
			case 272: {
				long groupUid = CommonUtil.parseLong(getPangkerApp()
						.getCurrentUserGroup().getUid());
				long groupSid = CommonUtil.parseLong(getPangkerApp()
						.getCurrentUserGroup().getGroupSid());
				long receiverUid = getPangkerApp().getP2PUserInfo().getUID();
				long senderUid = getPangkerApp().getP2PUserInfo().getUID();
				long msgId = 0L;
				// Own UID fills both receiver and sender, with message id 0.
				CP2SP_Stream_Stop stop = new CP2SP_Stream_Stop(groupUid,
						groupSid, receiverUid, senderUid, msgId);
				buf = p2pFarther.getCP2SP_Stream_Stop(stop);
				break;
			}
			case 273:
				break;
			case 277: {
				long userId = getPangkerApp().getP2PUserInfo().getUID();
				long gUid = CommonUtil.parseLong(getPangkerApp()
						.getCurrentUserGroup().getUid());
				long gSid = CommonUtil.parseLong(getPangkerApp()
						.getCurrentUserGroup().getGroupSid());
				CRoom2SP_UserList_Req userList_Req = new CRoom2SP_UserList_Req(
						userId, 0L, gUid, gSid, (short) 0x2002);
				buf = p2pFarther.getCRoom2SP_UserList_Req(userList_Req);
				break;
			}
			case 517: {
				// Accept-voice is stored before the report is sent, so incoming audio is fed or
				// ignored from now on; 518 also stops every playing stream.
				getPangkerApp().getCurrentUserGroup().setAcceptVoice(true);
				CRoom2SP_Status_Report status_Report = newStatusReport(
						(short) 22, getPangkerApp().getP2PUserInfo());
				buf = p2pFarther.getCRoom2SP_Status_Report(status_Report);
				break;
			}
			case 518: {
				getPangkerApp().getCurrentUserGroup().setAcceptVoice(false);
				if (audioPlayer != null) {
					audioPlayer.stopAll();
				}
				CRoom2SP_Status_Report status_Report = newStatusReport(
						(short) 23, getPangkerApp().getP2PUserInfo());
				buf = p2pFarther.getCRoom2SP_Status_Report(status_Report);
				break;
			}
			case 545: {
				// Music reports: 545 sends op 34, 546 sends op 36 and 547 sends op 35.
				CRoom2SP_Status_Report status_Report = newStatusReport(
						(short) 34, getPangkerApp().getP2PUserInfo());
				buf = p2pFarther.getCRoom2SP_Status_Report(status_Report);
				break;
			}
			case 546: {
				CRoom2SP_Status_Report status_Report = newStatusReport(
						(short) 36, getPangkerApp().getP2PUserInfo());
				buf = p2pFarther.getCRoom2SP_Status_Report(status_Report);
				break;
			}
			case 547: {
				CRoom2SP_Status_Report status_Report = newStatusReport(
						(short) 35, getPangkerApp().getP2PUserInfo());
				buf = p2pFarther.getCRoom2SP_Status_Report(status_Report);
				break;
			}
			case 560:
			case 561: {
				CRoom2SP_Speech_Req speech_Req = newSpeechRequest((short) 69, getSpeakerOp());
				// 561 registers a new pending message, while 560 reuses the number given by the
				// caller.
				int msgNo = packetCode == 561 ? saveGroupMessage(packetCode) : messageNo;
				buf = p2pFarther.getCRoom2SP_Speech_Req(speech_Req);
				buf = p2pFarther.setMsg_Length(buf, (short) (buf.length - p2pFarther.getMsgHead_Size()));
				buf = p2pFarther.setMsg_No(buf, (short) (msgNo));
				break;
			}
			case 562:
			case 563:
			case 565: {
				CRoom2SP_Speech_Req speech_Req = newSpeechRequest((short) 70, getSpeakerOp());
				buf = p2pFarther.getCRoom2SP_Speech_Req(speech_Req);
				// All three codes send op 70 under a freshly registered message number, recorded
				// with the packet code as its send type.
				messageNo = saveGroupMessage(packetCode);
				buf = p2pFarther.setMsg_Length(buf,
						(short) (buf.length - p2pFarther.getMsgHead_Size()));
				buf = p2pFarther.setMsg_No(buf, (short) (messageNo));
				break;
			}
			case 4160: {
				CRoom2SP_Status_Report status_Report = newStatusReport(
						(short) 19, getPangkerApp().getP2PUserInfo());
				buf = p2pFarther.getCRoom2SP_Status_Report(status_Report);
				break;
			}
			case 4161: {
				P2PUserInfo userInfo = getPangkerApp().getP2PUserInfo();
				// Locate type 1 and a "latitude,longitude" string are written into the shared user
				// info, so later reports built from it carry them too.
				userInfo.setLocateType(1);
				if (lastLocation == null) {
					lastLocation = getPangkerApp().getCurrentLocation();
				}
				String locationInfo = String.valueOf(lastLocation.getLatitude()) + "," + lastLocation.getLongitude();
				userInfo.setLocationInfo(locationInfo);
				long uid = userInfo.getUID();
				long guid = CommonUtil.parseLong(binder.getGroupUid());
				long gsid = CommonUtil.parseLong(binder.getGroupSid());
				long emceeUid = getPangkerApp().getCurrentUserGroup().getEmceeUid();
				CRoom2SP_Status_Report status_Report = new CRoom2SP_Status_Report(uid, 0L,
						guid, gsid, (short) 0x2002, (short) 0, (short) 20, (short) 0, userInfo, emceeUid);
				buf = p2pFarther.getCRoom2SP_Status_Report(status_Report);
				break;
			}
			case 4162: {
				P2PUserInfo userInfo = getPangkerApp().getP2PUserInfo();
				// Setting locate type 0 on the shared user info also affects later reports.
				userInfo.setLocateType(0);
				CRoom2SP_Status_Report status_Report = newStatusReport(
						(short) 21, userInfo);
				buf = p2pFarther.getCRoom2SP_Status_Report(status_Report);
				break;
			}
			case 4163: {
				CRoom2SP_Status_Report status_Report = newStatusReport(
						(short) 24, opUser);
				buf = p2pFarther.getCRoom2SP_Status_Report(status_Report);
				break;
			}
			case 4165: {
				CRoom2SP_Status_Report status_Report = newStatusReport(
						(short) 25, getPangkerApp().getP2PUserInfo());
				buf = p2pFarther.getCRoom2SP_Status_Report(status_Report);
				break;
			}
			case 4166: {
				CRoom2SP_Status_Report status_Report = newStatusReport(
						(short) 32, getPangkerApp().getP2PUserInfo());
				buf = p2pFarther.getCRoom2SP_Status_Report(status_Report);
				break;
			}
			case 4167: {
				CRoom2SP_Status_Report status_Report = newStatusReport(
						(short) 33, opUser);
				buf = p2pFarther.getCRoom2SP_Status_Report(status_Report);
				break;
			}
			// Codes without a builder leave buf null, which leads to the failure toast below.
			default:
				buf = null;
				break;
			}
			if (buf == null || buf.length <= 0) {
				Toast.makeText(getPangkerApp(), "发送数据失败!", Toast.LENGTH_SHORT).show();
				return;
			}
			// Voice needs sessionSock, so both sockets are checked again before sending.
			if (sessionSock == null || mainSock == null) {
				return;
			}
			// Voice goes over the session socket and everything else over the main socket; a send
			// result of 0 or less marks the link down through updateConnected.
			if (packetCode == 273) {
				updateConnected(javaSock.JavaSock_Send(sessionSock, buf, buf.length));
			} else {
				updateConnected(javaSock.JavaSock_Send(mainSock, buf, buf.length));
			}
		} catch (Exception e) {
			// Any exception while building or sending is reported, and the packet is lost.
			CrashHandler.getInstance().reportException(e, this.getClass());
		}
	}

	private CRoom2SP_Speech_Req newSpeechRequest(short speechOp, short speakerOp) {
		// Speech requests take group ids from the current group and always use 4097 in the fifth
		// field.
		return new CRoom2SP_Speech_Req(getPangkerApp().getP2PUserInfo().getUID(), 0L,
				CommonUtil.parseLong(getPangkerApp().getCurrentUserGroup().getUid()),
				CommonUtil.parseLong(getPangkerApp().getCurrentUserGroup().getGroupSid()), (short) 4097, speechOp,
				speakerOp, getPangkerApp().getP2PUserInfo());
	}

	private CRoom2SP_Status_Report newStatusReport(short op, P2PUserInfo userInfo) {
		// Group ids come from binder, which is filled when joining succeeds, and the emcee uid is
		// 0.
		long uid = getPangkerApp().getP2PUserInfo().getUID();
		long guid = CommonUtil.parseLong(binder.getGroupUid());
		long gsid = CommonUtil.parseLong(binder.getGroupSid());
		return new CRoom2SP_Status_Report(uid, 0L, guid, gsid, (short) 0x2002, (short) 0, op, (short) 0,
				userInfo, 0L);
	}

	private boolean updateConnected(int value) {
		boolean result = true;
		// A send result of 0 or less clears both connected and hello-response flags, so sendPack
		// drops packets until the hello thread reconnects.
		if (value <= 0) {
			helloThread.setConnected(false);
			helloThread.setHasHelloResp(false);
			result = false;
		}
		return result;
	}

	/**
	 * Only mainSock is removed from epoll and closed; sessionSock is cleared along with it. With
	 * flag true the receive thread is also stopped, followed by a 300 ms wait and an epoll reset.
	 */
	private void closeMainSock(boolean flag) {
		if (mainSock != null) {
			javaSock.JavaSock_DelSock(epollFd, mainSock);
			javaSock.JavaSock_Close(mainSock);
		}
		if (flag) {
			javaSock.JavaSock_StopThread();
			try {
				Thread.sleep(300);
			} catch (InterruptedException e) {
			}
			epollFd = 0;
		}
		sessionSock = null;
		mainSock = null;
	}

	/**
	 * 处理服务器应答的消息编号
	 * 
	 * @param messageNo
	 * @param senderUid
	 * @return
	 */
	private boolean handleMessageAck(int messageNo, long senderUid) {
		// Any reply proves the link alive. Only replies addressed to this user with a positive
		// number reach the transfer manager, whose answer decides whether the caller continues;
		// for example own uid with messageNo 0 returns true immediately.
		helloThread.setHasHelloResp(true);
		if (String.valueOf(senderUid).equals(getPangkerApp().getUserId2())) {
			String msg = "messageNo:" + messageNo;
			if (messageNo <= 0) {
				return true;
			}
			return transferManager.onMessageReceived(messageNo);
		}
		return true;
	}

	private void updateTransfer(int messageID, int seq) {
		// Binds the server's message id to the local sequence number of a message this user sent.
		transferManager.assignMsgId(messageID, seq);
	}

	private String getUserNameByUid(long uid) {
		// Linear scan of the member list; unknown users get an empty name.
		for (P2PUserInfo userInfo : getPangkerApp().getCurrentUserGroup().getConlist()) {
			if (userInfo.getUID() == uid) {
				return userInfo.getUserName();
			}
		}
		return "";
	}

	@Override
	public void setClient2SP_Hello(Cmanager2SP_Hello resp) {
		// Answers the server hello with an ack carrying own UID, written straight to the main
		// socket.
		SP2Client_Hello_ACK ack = new SP2Client_Hello_ACK(getPangkerApp().getP2PUserInfo().getUID());
		byte[] packet = null;
		packet = p2pFarther.getCmanager2SP_Hello_Resp(ack);
		javaSock.JavaSock_Send(mainSock, packet, packet.length);
	}

	@Override
	public void setSP2CRoom_Conf_Resp(SP2CRoom_Conf_Resp resp) {
		helloThread.setHasHelloResp(true);
	}

	/**
	 * 麦序列表消息处理
	 * 
	 * @param notify
	 */
	@Override
	public void setSP2CRoom_SpeechListStatus_Notify(SP2CRoom_SpeechListStatus_Notify notify) {
		if (notify == null) {
			return;
		}
		helloThread.setHasHelloResp(true);
		P2PUserInfo speakerInfo = notify.getSpeakerInfo();
		// Op 49 adds to the mic queue: index 0 appends and index n above 0 inserts at n-1, so
		// opIndex 3 lands at position 2. The main screen is refreshed first if the queue was empty
		// and music is not playing.
		if (notify.getSpeakerOp() == 49) {
			if ((getPangkerApp().getCurrentUserGroup().getGroupMics().size() == 0)
					&& (getPangkerApp().getCurrentUserGroup().getPlayerStatus() != MusicPlayAdapter.PlayerStatus.paly)) {
				notifyMainRefresh();
			}
			if (notify.getOpIndex() == 0) {
				getPangkerApp().getCurrentUserGroup().addGroupMics(speakerInfo);
			} else if (notify.getOpIndex() > 0) {
				getPangkerApp().getCurrentUserGroup().addGroupMics(speakerInfo, notify.getOpIndex() - 1);
			}
		} else if (notify.getSpeakerOp() == 50) {
			if (getPangkerApp().getUserId2().equals(String.valueOf(speakerInfo.getUID()))) {
				getPangkerApp().getCurrentUserGroup().setSpeechStatus(SpeechAllow.INITIALIZATION);
			}

			if (getPangkerApp().getCurrentUserGroup().getSpeakerUID() == speakerInfo.getUID()) {
				notifyMainDisplay();
			}
			getPangkerApp().getCurrentUserGroup().removeGroupMics(speakerInfo.getUID());
		} else if (notify.getSpeakerOp() == 51) {
			if (speakerInfo.getUID() == getPangkerApp().getCurrentUserGroup().getSpeakerUID()) {
				getPangkerApp().getCurrentUserGroup().setSpeakerUID(speakerInfo.getUID());
			} else if (getPangkerApp().getUserId2().equals(String.valueOf(speakerInfo.getUID()))) {
				getPangkerApp().getCurrentUserGroup().setSpeechStatus(SpeechAllow.INITIALIZATION);
			}
			getPangkerApp().getCurrentUserGroup().removeGroupMics(speakerInfo.getUID());
		}
		// The chat room gets 107 for every op, including unknown ones.
		postToChatRoom(107, 0, 0, null);
	}

	/**
	 * 麦序列列表相应
	 * 
	 * @param rsep
	 * @param recv
	 */
	@Override
	public void setSP2CRoom_SpeechList_Rsep(SP2CRoom_SpeechList_Rsep rsep, CRecvData recv) {
		if (rsep == null) {
			return;
		}
		// A nonzero error is shown in hex, and the list is left unchanged.
		if(rsep.getError_Code() != 0){
			showMessage("获取麦序列表异常(错误码:0x" + Integer.toHexString(rsep.getError_Code()) + ")");
			return;
		}
		helloThread.setHasHelloResp(true);
		List<P2PUserInfo> micList = new ArrayList<P2PUserInfo>();
		if (rsep.getQueueSize() > 0) {
			byte[] data = recv.getData();
			P2PUserInfo[] p2pUserInfo = p2pFarther.getstUsersInfo(data,
					rsep.getQueueSize());
			// Copied into an ArrayList so the group can later add and remove entries.
			micList = Arrays.asList(p2pUserInfo);
			micList = new ArrayList<P2PUserInfo>(micList);
			getPangkerApp().getCurrentUserGroup().setGroupMics(micList);
		}
		// Admin speak status 65 makes the emcee the speaker; otherwise the first mic holder is,
		// and the main screen refreshes only when that uid is positive.
		if (rsep.getAdminSpeakStatus() == 65) {// 主持人说话
			getPangkerApp().getCurrentUserGroup().setSpeakerUID(getPangkerApp().getCurrentUserGroup().getEmceeUid());
			notifyMainRefresh();
		} else {
			getPangkerApp().getCurrentUserGroup().setSpeakerUID(getPangkerApp().getCurrentUserGroup().getFirstMicerUid());
			if (getPangkerApp().getCurrentUserGroup().getSpeakerUID() > 0) {
				notifyMainRefresh();
			}
		}

		// A host who was speaking before a drop, whose logoff time saved by handleNetworkDown or
		// setSendAmr still counts as recent, resends 263 to take the floor back when nobody is
		// speaking.
		if (getPangkerApp().getCurrentUserGroup().getSpeakerUID() == 0
				&& getPangkerApp().getCurrentUserGroup().isGroupHost(getPangkerApp().getUserId2())
				&& getPangkerApp().getCurrentUserGroup().isSpeaking()
				&& getPangkerApp().getCurrentUserGroup().isLogoffSpeaking(getPangkerApp().getCorrectedTime())) {
			sendPack(263, 0, null);
		}

		postToChatRoom(106, 0, 0, null);
	}

	private int saveGroupMessage(int packetCode) {
		// Creates a pending outgoing record with corrected time, received flag 0 and the packet
		// code as send type. The returned number is stamped into the packet and later matched in
		// handleMessageAck.
		GroupMessage message = new GroupMessage(getPangkerApp().getUserId2());
		message.setGid(getPangkerApp().getCurrentUserGroup().getGroupId());
		message.setTalkTime(getPangkerApp().getCorrectedTime());
		message.setMessageRevc(0);
		message.setMsgSendType(packetCode);
		return getPangkerApp().getUploadManager().registerSending(message);
	}

	/**
	 * 发言通知
	 * 
	 * @param notify
	 */
	@Override
	public void setSP2CRoom_Speech_Notify(SP2CRoom_Speech_Notify notify) {
		if (notify == null) {
			return;
		}
		helloThread.setHasHelloResp(true);
		// Type 97 starts someone's turn; it is skipped only when this user is the notified speaker
		// and already holds CAN_SPEAK.
		if (notify.getSpeechType() == 97) {
			if (!notify.isSpeecher(Long.valueOf(myUserId))
					|| getPangkerApp().getCurrentUserGroup().getSpeechStatus() != SpeechAllow.CAN_SPEAK) {
				getPangkerApp().getCurrentUserGroup().setSpeakerUID(notify.getSpeekerUID());
				// A waiting user becomes CAN_SPEAK. Start type 0 hands the start to the handler
				// (code 0), and start type 1 starts speaking at once.
				if (myUserId.equals(String.valueOf(notify.getSpeekerUID()))
						&& getPangkerApp().getCurrentUserGroup().getSpeechStatus() == SpeechAllow.IN_MIC_SEQUENCE) {
					getPangkerApp().getCurrentUserGroup().setSpeechStatus(SpeechAllow.CAN_SPEAK);
					if (notify.getStartSpeechType() == 0) {
						handler.sendEmptyMessage(0);
					} else if (notify.getStartSpeechType() == 1) {
						startSpeaking();
					}
				}
				if (getPangkerApp().getCurrentUserGroup().isHostSpeaking()) {
					notifyMainRefresh();
				} else if (getPangkerApp().getCurrentUserGroup().getPlayerStatus() != MusicPlayAdapter.PlayerStatus.paly) {
					notifyMainRefresh();
				}
				postToChatRoom(103, (int) notify.getSpeekerUID(), 0, null);
			}
		} else if (notify.getSpeechType() == 98) {
			getAudioPlayer().removeSession(notify.getSpeekerUID());
			notifyMainDisplay();
			stopRecorder();
			String speakerId = String.valueOf(notify.getSpeekerUID());
			if (!getPangkerApp().getUserId2().equals(speakerId)) {
				getPangkerApp().getCurrentUserGroup().setSpeakerUID(0L);
			}
			if (myUserId.equals(String.valueOf(notify.getSpeekerUID()))) {
				handler.sendEmptyMessage(1);
			}
			if (getPangkerApp().getUserId2().equals(speakerId)) {
				getPangkerApp().getCurrentUserGroup().setSpeechStatus(SpeechAllow.IN_MIC_SEQUENCE);
				CommonUtil.vibrate(this);
				showMessage(getString(R.string.room_adminwait));
			}
			postToChatRoom(110, (int) notify.getSpeekerUID(), 0, null);
		}
	}

	/**
	 * 抢麦应答 /放麦
	 * 
	 * @param resp
	 */
	@Override
	public void setSP2CRoom_Speech_Resp(SP2CRoom_Speech_Resp resp) {
		// Speech responses are ignored unless the ack check passes, and only error code 0 changes
		// state.
		if (handleMessageAck(resp.getMessageNo(), resp.getReceiver_UID())) {
			if (resp.getError_Code() == 0) {
				if ((resp.getSpeechOp() == 65 || resp.getSpeechOp() == 66)) {
					// A host's grab (op 65) makes them speaker and starts recording immediately.
					if (resp.getSpeechOp() == 65 && getPangkerApp().getCurrentUserGroup().isGroupHost(myUserId)) {
						getPangkerApp().getCurrentUserGroup().setSpeakerUID(Long.parseLong(myUserId));
						startAudioRecode();
					}
					// Moves INITIALIZATION to IN_MIC_SEQUENCE after a grab, and DOWN to
					// INITIALIZATION after a release.
					if (getPangkerApp().getCurrentUserGroup().getSpeechStatus() == SpeechAllow.INITIALIZATION) {
						getPangkerApp().getCurrentUserGroup().setSpeechStatus(SpeechAllow.IN_MIC_SEQUENCE);
					} else if (getPangkerApp().getCurrentUserGroup().getSpeechStatus() == SpeechAllow.DOWN) {
						getPangkerApp().getCurrentUserGroup().setSpeechStatus(SpeechAllow.INITIALIZATION);
					}
					postToChatRoom(105, resp.getError_Code(), 0, null);
				}
				// Ops 69 and 70 confirm pending function messages registered by sendPack.
				if (resp.getSpeechOp() == 69) {
					transferManager.handleFunctionMessage(resp.getMessageNo(), 69);
				}
				if (resp.getSpeechOp() == 70) {
					transferManager.handleFunctionMessage(resp.getMessageNo(), 70);
				}
			}
		}
	}

	/**
	 * 成员列表更新通知
	 * 
	 * @param notify
	 * @param recv
	 */
	@Override
	public void setSP2CRoom_Status_Notify(SP2CRoom_Status_Notify notify,
			CRecvData recv) {
		if (handleMessageAck(notify.getMessageNo(), notify.getReceiver_UID())) {
			List<P2PUserInfo> memberList = new ArrayList<P2PUserInfo>();
			// Members are parsed only when a count is given and data is present; otherwise the
			// list stays empty and only the general notifications below fire.
			if (notify.getMembersNum() > 0 && recv != null) {
				byte[] data = recv.getData();
				P2PUserInfo[] p2pUserInfo = p2pFarther.getstUsersInfo(data,
						notify.getMembersNum());
				List<P2PUserInfo> userInfoList = new ArrayList<P2PUserInfo>();
				if (p2pUserInfo != null) {
					userInfoList = Arrays.asList(p2pUserInfo);
				}
				memberList = new ArrayList<P2PUserInfo>(userInfoList);
			}

			if (notify.getCRoomOp() == 0) {
				if (memberList.size() > 0) {
					UserGroup group = getPangkerApp().getCurrentUserGroup();
					if (notify.getMembersOperate() == 17) {
						// One member means a single join; more than one replaces the whole member
						// list.
						if (memberList.size() == 1) {
							group.addMember(memberList.get(0));
							// When a host record joins outside single-voice-channel mode, this
							// user's ongoing speech is stopped with a notice.
							if (memberList.get(0).isHost()&& !getPangkerApp().getCurrentUserGroup().isSingleVoiceChannel()) {
								if (getPangkerApp().getCurrentUserGroup().getSpeechStatus() == SpeechAllow.SPEECHING) {
									showMessage("您主持人的身份已经被取消，如果要发言，请立刻申请!");
									stopAudioRecode(false);
								}
							}
							// Joins by others become system chat messages, and the emcee's join
							// also stops music.
							if (!String.valueOf(memberList.get(0).getUID()).equals(getPangkerApp().getUserId2())){
								P2PUserInfo fromUser = memberList.get(0);
								if(fromUser == null)
									return;
								ChatRoomSysMessage message = new ChatRoomSysMessage();
								message.setBasicUserInfo(new BasicUserInfo(String.valueOf(fromUser.getUID()), fromUser.getUserName()));
								if(fromUser.getUID() == getPangkerApp().getCurrentUserGroup().getEmceeUid()){
									message.setMessageType(ChatRoomSysMessage.MessageType.HOST_JION);
									musicController.handleCommand(8848);
								}else{
									message.setMessageType(ChatRoomSysMessage.MessageType.USER_JION);
								}
								GroupMessage groupChatMessage = buildChatMessage(message.toJson());
								handleGroupMessage(groupChatMessage);
							}
						} else {
							group.setConlist(memberList);
						}
					} else if (notify.getMembersOperate() == 18) {
						// A leave produces a system message, stops music if the emcee left, and
						// removes the member from the list and the mic queue. The list is then
						// reduced to the leaving user for the 102 posts.
						P2PUserInfo fromUser = memberList.get(0);
						if(fromUser == null)
							return;
						ChatRoomSysMessage message = new ChatRoomSysMessage();
						message.setBasicUserInfo(new BasicUserInfo(String.valueOf(fromUser.getUID()), fromUser.getUserName()));
						message.setMessageType(ChatRoomSysMessage.MessageType.USER_LEAVE);
						if(getPangkerApp().getCurrentUserGroup().getEmceeUid() == fromUser.getUID()){
							musicController.handleCommand(8848);
						}
						GroupMessage groupChatMessage = buildChatMessage(message.toJson());
						handleGroupMessage(groupChatMessage);

						group.removeMember(memberList.get(0).getUID());

						if (getPangkerApp().getCurrentUserGroup().getSpeakerUID() == memberList.get(0).getUID()) {
							notifyMainDisplay();
						}

						if (group.removeGroupMics(memberList.get(0).getUID())) {
							postToChatRoom(107, 0, 0, null);
						}
						memberList.clear();
						memberList.add(fromUser);
					} else if (notify.getMembersOperate() == 19) // 成员信息更新(成员列表)
					{

						group.updateMember(memberList.get(0));
					} else if (notify.getMembersOperate() == 20) {
						// Map joins and leaves notify only the group map (133) and return early.
						group.addMapMember(memberList.get(0));
						postToGroupMap(133);
						return;
					} else if (notify.getMembersOperate() == 21) {
						group.removeMapMember(memberList.get(0).getUID());// 停止定位
						postToGroupMap(133);
						return;
					} else if (notify.getMembersOperate() == 24
							|| notify.getMembersOperate() == 25
							|| notify.getMembersOperate() == 32) {

					} else if (notify.getMembersOperate() == 33) {
						group.updateMember(memberList.get(0));
					} else if (notify.getMembersOperate() == 35) {
						// Op 35 applies music command 547 and op 36 applies 546, refreshing the
						// main screen when the mic queue is not empty.
						musicController.handleCommand(547);
						if (getPangkerApp().getCurrentUserGroup().getGroupMics().size() > 0) {
							notifyMainRefresh();
						}
						return;
					} else if (notify.getMembersOperate() == 36) {
						musicController.handleCommand(546);
						if (getPangkerApp().getCurrentUserGroup().getGroupMics().size() > 0) {
							notifyMainRefresh();
						}
						return;
					} else if (notify.getMembersOperate() == 34) {
						// Op 34 clears the speaker unless the host is speaking, then hands code 8
						// to the handler.
						if (!getPangkerApp().getCurrentUserGroup().isHostSpeaking()) {
							if (getPangkerApp().getCurrentUserGroup().getSpeakerUID() > 0) {
								notifyMainDisplay();
							}
							getPangkerApp().getCurrentUserGroup().setSpeakerUID(0L);
						}
						handler.sendEmptyMessage(8);
						return;
					}

				}
				// Remaining ops post 102 with the operation as arg1, then notify the map, menu and
				// member-list screens.
				if (!memberList.isEmpty()) {
					postToChatRoom(102,
							notify.getMembersOperate(), 0, memberList.get(0));// 群组成员有改变
				}
				
				postToGroupMap(102);
				postToChatMenu(102, null);
				postToMemberList(102);
			} else if (notify.getCRoomOp() == 3) {// 解散群组
				logoutGroup(false, "该直播室已经被解散了!");
			} else if (notify.getCRoomOp() == 5
					|| notify.getCRoomOp() == 6) {
				if (memberList.size() > 0) {
					long newEmceeUid = memberList.get(0).getUID();
					long oldEmceeUid = getPangkerApp().getCurrentUserGroup().getEmceeUid();
					getPangkerApp().getCurrentUserGroup().setSnapEmceeUid(null);
					getPangkerApp().getCurrentUserGroup().setEmceeUid(newEmceeUid);

					long speakerUid = 0;
					if (notify.getCRoomOp() == 5) {
						speakerUid = newEmceeUid;
					} else {
						speakerUid = getPangkerApp().getCurrentUserGroup().getFirstMicerUid();
					}
					getPangkerApp().getCurrentUserGroup().setSpeakerUID(speakerUid);
					String message = "主持人切换>>SpeakerUID:"+ getPangkerApp().getCurrentUserGroup().getSpeakerUID()+ ",主持人Uid："+ newEmceeUid;
					// If this user is recording as speaker, losing the emcee role restarts the
					// countdown and gaining it starts a non-host countdown.
					if (recorder != null && String.valueOf(getPangkerApp().getCurrentUserGroup().getSpeakerUID()).equals(getPangkerApp().getUserId2())) {
						if (String.valueOf(oldEmceeUid).equals(getPangkerApp().getUserId2())
								&& !String.valueOf(newEmceeUid).equals(getPangkerApp().getUserId2())) {
							recorder.restartCountdown();
						}
						if (String.valueOf(newEmceeUid).equals(getPangkerApp().getUserId2())
								&& !String.valueOf(oldEmceeUid).equals(getPangkerApp().getUserId2())) {
							recorder.startCountdown(false);
						}
					}
					musicController.handleCommand(8848);// 停止相关点播
					postToChatRoom(136, 0, 0, null);
					Message msg = new Message();
					msg.what = 136;
					getPangkerApp().getApiManager().dispatchMessage(
							GroupMusicActivity.class.getName(), msg);
					postToMemberList(136);
					postToChatMenu(136, null);
				}
			}
		}
	}

	/**
	 * 服务器个人状态应答
	 * 
	 * @param resp
	 */
	@Override
	public void setSP2CRoom_Status_Resp(SP2CRoom_Status_Resp resp) {
		if (handleMessageAck(resp.getMessageNo(), resp.getReceiver_UID())) {
			if (resp.getError_Code() == 0) {
				// Op 17 completes joining: uploads start, role becomes 1, binder gets the group
				// ids, and speech resets to INITIALIZATION.
				if (resp.getMembersOp() == 17) {
					Log.e("Tags", "登录房间...loginRoom>>>");
					transferManager.start();
					getPangkerApp().getCurrentUserGroup().clearData();
					getPangkerApp().setUserRole(1);
					binder.setGroupSid(getPangkerApp().getCurrentUserGroup().getGroupSid());
					binder.setGroupUid(getPangkerApp().getCurrentUserGroup().getUid());

					getPangkerApp().getCurrentUserGroup().resetNotReadMessage();
					// 登录后的状态应该为0-->可以申请发言
					getPangkerApp().getCurrentUserGroup().setSpeechStatus(SpeechAllow.INITIALIZATION);

					if (resp.getHostUID() > 0) {
						getPangkerApp().getCurrentUserGroup().setEmceeUid(resp.getHostUID());
					}

					// The network listener is registered only after joining, so network changes
					// before then are not handled here.
					netChangeReceiver.register(this, netChangeListener);// 网络监听
					postToChatRoom(100, 0, 0, null);// 登录成功
					sendAction("ACTION_GROUPLOGIN");
					postToChatMenu(100, null);
					
					String GROUP_LOCATE_ISPROMPT_KEY = "GROUP_LOCATE_ISPROMPT_KEY"
							+ myUserId;
					String GROUP_LOCATE_KEY = "GROUP_LOCATE_KEY" + myUserId;
					// Per-user preference keys: the prompt flag defaults to false and the locate
					// flag to true; when both are true, handler code 5 is sent.
					boolean IsCheck = prefs.getBoolean(GROUP_LOCATE_ISPROMPT_KEY,new Boolean[] { false });
					boolean check = prefs.getBoolean(GROUP_LOCATE_KEY,new Boolean[] { true });
					
					if(voiceEnabled){
						sendPack(518, 0, null);
					}else{
						sendPack(517, 0, null);
					}
					
					if (IsCheck && check) {
						handler.sendMessage(handler.obtainMessage(5));
					}
					
					// Join is set after the voice report; sendPack's logout packet reads this flag
					// to include group ids.
					getPangkerApp().getCurrentUserGroup().setJoin(true);
					// 移动网络下屏蔽音乐点播
					if (NetworkUtil.getNetworkType(this) != 1
							&& !getPangkerApp().getCurrentUserGroup().isGroupHost(myUserId)) {
						showMessage("您当前处于移动网络，为了减少流量消耗，屏蔽了音乐点播的功能！");
					}

					getPangkerApp().getChatManager().addGroup(getPangkerApp().getCurrentUserGroup());

					// Recent messages are fetched here only if the unread marker has already
					// arrived; setSP2Client_NotRead_Resp covers the case where it arrives later.
					if (!getPangkerApp().getCurrentUserGroup().isLoadRecentMessage() && 
							getPangkerApp().getCurrentUserGroup().getLastNotReadMessageID() > 0) {
						requestRecentMessages();
					}

				} else if (resp.getMembersOp() == 19) {
					getPangkerApp().getCurrentUserGroup().updateMember(getPangkerApp().getP2PUserInfo());
					// 成员信息更新(成员列表)
					postToChatRoom(102, 19, 0, null);
					postToMemberList(102);
					return;
				} else if (resp.getMembersOp() == 20) {
					getPangkerApp().getCurrentUserGroup().addMapMember(getPangkerApp().getP2PUserInfo());
					postToGroupMap(131);
					return;
				} else if (resp.getMembersOp() == 21) {
					getPangkerApp().getCurrentUserGroup().removeMapMember(getPangkerApp().getP2PUserInfo().getUID());// 停止定位
					if (!getPangkerApp().getCurrentUserGroup().isInMapMember(Long.parseLong(myUserId))) {
						showMessage("您已经离开群组地图!");
					}
					return;
				}else if (resp.getMembersOp() == 23
						|| resp.getMembersOp() == 22) {
					postToChatMenu(101, resp);
					return;
				} else if (resp.getMembersOp() == 24) {
					opUser = null;
				} else if (resp.getMembersOp() == 25) {
					if (getPangkerApp().getCurrentUserGroup().getSpeechStatus() != SpeechAllow.SPEECHING) {
						getPangkerApp().getCurrentUserGroup().setSpeechStatus(SpeechAllow.INITIALIZATION);
					}
				} else if (resp.getMembersOp() == 32) {
					if (getPangkerApp().getCurrentUserGroup().getSpeechStatus() != SpeechAllow.SPEECHING) {
						getPangkerApp().getCurrentUserGroup().setSpeechStatus(SpeechAllow.INITIALIZATION);
					}
				}

				postToChatRoom(101, 0, 0, resp);
			} else if (resp.getMembersOp() == 17) {
				showMessage("进入群组失败(错误码:0x" + Integer.toHexString(resp.getError_Code()) + ")");
				logoutGroup(false, null);
			} else {
				showMessage("操作异常(错误码:0x" + Integer.toHexString(resp.getError_Code()) + ")");
			}
		}
	}

	@Override
	public void setSP2Client_Hello_ACK(SP2Client_Hello_ACK resp) {
		helloThread.setHasHelloResp(true);
	}

	@Override
	public void setSP2Client_NotRead_Resp(SP2Client_NotRead_Resp resp,
			CRecvData recv) {
		helloThread.setHasHelloResp(true);
		// Stores the unread end marker; if this user has already joined (role one, set on joining)
		// and history has not been loaded, it is fetched now.
		if (resp != null && resp.getErrCode() == 0) {
			getPangkerApp().getCurrentUserGroup().setLastNotReadMessageID(resp.getNoReadEndTime());
			if (getPangkerApp().isUserRoleOne() && !getPangkerApp().getCurrentUserGroup().isLoadRecentMessage()) {
				requestRecentMessages();
			}
		}
	}

	/**
	 * 登录结果
	 * 
	 * @param resp
	 */
	@Override
	public void setSP2Cmanager_Login_Resp(SP2Cmanager_Login_Resp resp) {
		// A missing or failed login shows a hex error and logs out.
		if (resp == null || resp.getError_Code() != 0) {
			String message = resp != null ? ("系统繁忙，请稍后再试！(错误码:0x"+ Integer.toHexString(resp.getError_Code()) + ")") : "系统繁忙，请稍后再试！";
			showMessage(message);
			logoutGroup(false, message);
			return;
		}
		if (getPangkerApp().isUserRoleTwo()) {
			logoutGroup(false, "请求超时，请稍后再试！");
			return;
		}
		helloThread.setHasHelloResp(true);
		// With a group uid the room report (259) follows and the loader is reset. The time offset
		// is stored as server minus local time; for example 1000500 against 1000000 gives 500.
		if (getPangkerApp().getCurrentUserGroup() != null && getPangkerApp().getCurrentUserGroup().getUid() != null) {
			sendPack(259, 0, null);
			groupLoader.reset();
			int count = 1;
			if (networkType == 1) {
				count = 2;
			}
			javaSock.JavaSock_SendCount(count);
			// 计算客户端时间与服务器时间的差值
			getPangkerApp().setGspTimeDiff(resp.getServerTime() - System.currentTimeMillis());
		} else {
			logoutGroup(false, "请求超时，请稍后再试！");
		}
	}

	@Override
	public void setSP2Croom_UserList_Resp(SP2Croom_UserList_Resp resp,
			CRecvData recv) {
		helloThread.setHasHelloResp(true);
		List<P2PUserInfo> userInfoList = new ArrayList<P2PUserInfo>();
		if (resp != null) {
			if(resp.getError_Code() == 0){
				if (resp.getQueueSize() > 0 && recv != null) {
					byte[] data = recv.getData();
					P2PUserInfo[] p2pUserInfo = p2pFarther.getstUsersInfo(data,
							resp.getQueueSize());
					userInfoList = Arrays.asList(p2pUserInfo);
					userInfoList = new ArrayList<P2PUserInfo>(userInfoList);
				}
				// The first list fills the member list; later lists are merged.
				if (getPangkerApp().getCurrentUserGroup().getConlist().isEmpty()) {
					getPangkerApp().getCurrentUserGroup().setConlist(userInfoList);
				} else {
					getPangkerApp().getCurrentUserGroup().addMemberLists(userInfoList);
				}
				// Members who are not the host ask the present host for music state, as request
				// 548 does.
				if (getPangkerApp().getCurrentUserGroup().isHostInGroup() && !getPangkerApp().getCurrentUserGroup().isGroupHost(myUserId)) {
					sendEmceeRequest();
				}
				for (P2PUserInfo p2pUserInfo2 : userInfoList) {
					// Members reporting locate type 1 are added to the group map.
					if (p2pUserInfo2.getLocateType() == 1) {
						getPangkerApp().getCurrentUserGroup().addMapMember(p2pUserInfo2);
					}
				}
				// 通知群组面板信息更新
				postToChatRoom(102, 19, 0, userInfoList);// 群组成员有改变
			} else {
				showMessage("获取在线成员列表异常(错误码:0x"+ Integer.toHexString(resp.getError_Code()) + ")");
			}
		}
	}

	@Override
	public void setSP2File_Upload_Resp(SP2File_Upload_Resp resp) {
	}

	@Override
	public void setSP2NextHop_Stream(SP2NextHop_Stream resp, CRecvData recv) {
		// Streams are dropped unless the ack check passes; type 18 carries no payload read.
		if (!handleMessageAck(resp.getMessageNo(), resp.getReceiver_UID())) {
			return;
		}
		byte[] agreeMentData = null;
		if (resp == null) {
			return;
		}

		if (resp.getS_Type() != 18) {
			agreeMentData = recv.getData();
		}

		switch (resp.getS_Type()) {
		case 4:
		case 19:
		case 20:
		case 239:
			try {
				GroupMessage message = new GroupMessage(myUserId);
				message.setUserId(String.valueOf(resp.getCP_UID()));
				message.setContent(new String(agreeMentData, "utf-8"));
				message.setGid(getPangkerApp().getCurrentUserGroup().getGroupId());
				message.setTalkTime(resp.getServerTime());
				message.setMsgId(resp.getMsgId());
				message.setGroupname(getPangkerApp().getCurrentUserGroup().getGroupName());
				message.setMsgSendType(resp.getS_Type());
				message.setNickName(getUserNameByUid(resp.getCP_UID()));
				// This user's own echoed messages only bind the server message id to the local
				// sequence; they are not stored again.
				if (myUserId.equals(String.valueOf(resp.getCP_UID()))) {
					updateTransfer(resp.getMsgId(), resp.getMessageNo());
					break;
				}
				handleGroupMessage(message);
			} catch (UnsupportedEncodingException e) {
				CrashHandler.getInstance().reportException(e, this.getClass());
			}
			break;
		case 5: {
			try {
				GroupMessage message = new GroupMessage(myUserId);
				message.setUserId(String.valueOf(resp.getCP_UID()));
				message.setContent(new String(agreeMentData, "utf-8"));
				message.setChatFileURLName(message.getContent());
				message.setGid(getPangkerApp().getCurrentUserGroup().getGroupId());
				message.setTalkTime(resp.getServerTime());
				message.setMsgId(resp.getMsgId());
				message.setGroupname(getPangkerApp().getCurrentUserGroup().getGroupName());
				// File messages take their URL name from the content and start with status 0 and
				// direction "1".
				message.setStatus(0); // 转交接收状态
				message.setMsgSendType(5);
				message.setDirection("1");// 转交状态
				message.setNickName(getUserNameByUid(resp.getCP_UID()));
				if (myUserId.equals(String.valueOf(resp.getCP_UID()))) {
					updateTransfer(resp.getMsgId(), resp.getMessageNo());
					break;
				}
				handleGroupMessage(message);
			} catch (UnsupportedEncodingException e) {
				CrashHandler.getInstance().reportException(e, this.getClass());
			}
		}
			break;
		case 21:
			try {
				String json = new String(agreeMentData, "utf-8");
				DirInfo.GroupMusic groupMusic = JsonParser.fromJson(json, DirInfo.GroupMusic.class);
				// Packtype 1 is a new track: the speaker is cleared unless the host is speaking,
				// and handler code 6 plays it.
				if (groupMusic.getPacktype() == 1) {
					if (!getPangkerApp().getCurrentUserGroup().isHostSpeaking()) {
						if (getPangkerApp().getCurrentUserGroup().getSpeakerUID() > 0) {
							notifyMainDisplay();
						}
						getPangkerApp().getCurrentUserGroup().setSpeakerUID(0L);
					}
					Message msg = handler.obtainMessage();
					msg.what = 6;
					msg.obj = groupMusic;
					handler.sendMessage(msg);
				} else if (groupMusic.getPacktype() == 2) {
					// Packtype 2 is a seek from someone else, applied through code 7 only while
					// voice is accepted.
					if (!myUserId.equals(String.valueOf(resp.getCP_UID()))
							&& getPangkerApp().getCurrentUserGroup().isAcceptVoice()) {
						Message msg = handler.obtainMessage();
						msg.what = 7;
						msg.obj = groupMusic;
						handler.sendMessage(msg);
					}
				}
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
			break;
		case 237:// 音乐点播(json数据)
			try {
				String json = new String(agreeMentData, "utf-8");
				GroupJson groupJson = JsonParser.fromJson(json, GroupJson.class);
				switch (groupJson.getMsgType()) {
				// msgType 3 is the request sent by sendEmceeRequest. A member holding music
				// replies point to point to the requester with the music state as msgType 4,
				// message number 0.
				case 3:
					long uid = groupJson.getSendUid();
					DirInfo.GroupMusic groupMusic = getPangkerApp().getCurrentUserGroup().getmGroupMusic();
					if (groupMusic != null) {
						groupMusic.setStatus(getPangkerApp().getCurrentUserGroup().getPlayerStatus().ordinal());
						json = JsonParser.toJson(getPangkerApp().getCurrentUserGroup().getmGroupMusic());
						// point 2 point
						GroupJson sendPackJson = new GroupJson();
						sendPackJson.setSendUid(getPangkerApp().getP2PUserInfo().getUID());
						sendPackJson.setMsgType(4);
						sendPackJson.setJson(json);
						json = JsonParser.toJson(sendPackJson);
						CP2SP_Stream stream = newStream(uid);
						byte[] buf = json.getBytes();
						stream.setPayLoad(buf);
						stream.setPayLoadLen(buf.length);
						stream.setS_Type((short) 237);
						byte[] data = p2pFarther.getCP2SP_Stream(stream, new byte[2048]);
						data = p2pFarther.setMsg_Length(data, (short) (data.length - p2pFarther.getMsgHead_Size()));
						data = p2pFarther.setMsg_No(data, (short) 0);
						updateConnected(javaSock.JavaSock_Send(mainSock, data, data.length));
					}
					break;
				// msgType 4 is that reply: the speaker is cleared unless the host is speaking, and
				// the parsed music goes to handler code 6.
				case 4:
					if (!getPangkerApp().getCurrentUserGroup().isHostSpeaking()) {
						getPangkerApp().getCurrentUserGroup().setSpeakerUID(0L);
						notifyMainDisplay();
					}
					Message msg = handler.obtainMessage();
					msg.what = 6;
					msg.obj = (DirInfo.GroupMusic) JsonParser.fromJson(groupJson.getJson(),DirInfo.GroupMusic.class);
					handler.sendMessage(msg);
					break;
				default:
					break;
				}
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
			break;
		case 238:
			// Type 238 messages from others are kept only when filterGspMessage accepts them.
			if (!myUserId.equals(String.valueOf(resp.getCP_UID()))) {
				try {
					GroupMessage message = new GroupMessage(myUserId);
					message.setUserId(String.valueOf(resp.getCP_UID()));
					message.setContent(new String(agreeMentData, "utf-8"));
					message.setGid(getPangkerApp().getCurrentUserGroup().getGroupId());
					message.setTalkTime(resp.getServerTime());
					message.setMsgId(resp.getMsgId());
					message.setGroupname(getPangkerApp().getCurrentUserGroup().getGroupName());
					message.setMsgSendType(resp.getS_Type());
					message.setNickName(getUserNameByUid(resp.getCP_UID()));
					if (message.filterGspMessage()) {
						handleGroupMessage(message);
					}
				} catch (UnsupportedEncodingException e) {
				}
			}
			break;
		default:
			break;
		}
	}

	/**
	 * 播放语音线程
	 */
	final StreamSessionManager getAudioPlayer() {
		// Created on demand; logoutGroup sets it to null, so the next use after rejoining builds a
		// new manager.
		if (audioPlayer == null) {
			audioPlayer = new StreamSessionManager(this);
		}
		return audioPlayer;
	}

	@Override
	public void setSendAmr(byte[] amrItem) {
		// 发送音频数据
		sendPack(273, 0, amrItem);
		if(getPangkerApp() == null){
			log.error("getPangkerApplication()>>>is null");
		}
		if(getPangkerApp().getCurrentUserGroup() == null){
			log.error("getAppCurrunGroup()>>>is null");
		}
		// 发声的时候更新最后发声时间
		if (getPangkerApp().getCorrectedTime() - getPangkerApp().getCurrentUserGroup().getLogoffSpeakTime() > 1000) {
			getPangkerApp().getCurrentUserGroup().setLogoffSpeakTime(getPangkerApp().getCorrectedTime());
			getPangkerApp().saveCurrentUserGroup();
		}
	}

	@Override
	public void setTS2NP_Seed_Resp(TS2NP_Seed_Resp resp) {
	}

	@Override
	public void ParseMsgInface_ParseAudio(CRecvData recv) {
		// The first 16 bytes of the received buffer are dropped before parsing.
		byte[] raw = recv.getData();
		if (raw == null || raw.length < 16) {
			return;
		}
		CRecvData copyData = new CRecvData(recv.getSize(), Arrays.copyOfRange(raw, 16, raw.length));
		helloThread.setHasHelloResp(true);

		byte[] data = copyData.getData();
		// strLen is the size p2pFarther reports for 1307 minus 16. The buffer must hold at least
		// the larger of 48 and strLen bytes, so the reads at offsets 32 and 44 stay in range.
		int strLen = p2pFarther.getResp_Size(1307) - 16;
		if (data == null || strLen < 0 || data.length < Math.max(48, strLen)) {
			return;
		}
		byte[] CP_UID = new byte[8];
		System.arraycopy(data, 16 + 16, CP_UID, 0, CP_UID.length);
		long CPUID = CommonUtil.bytesToLong(CP_UID);
		byte[] messageNo = new byte[4];
		System.arraycopy(data, 44, messageNo, 0, messageNo.length);

		// Everything after strLen is audio; for example 284 bytes with strLen 60 leave 224 bytes,
		// fed under the sender's UID only while voice is accepted.
		byte[] content = new byte[data.length - strLen];
		System.arraycopy(data, strLen, content, 0, content.length);
		if (getPangkerApp().getCurrentUserGroup().isAcceptVoice()) { // 确保是接收语音处理数据
			getAudioPlayer().feed(CPUID, content);
		}
	}

	public final CSock getMainSock() {
		return mainSock;
	}

	public final CSock getSessionSock() {
		return sessionSock;
	}

	/** 群组信息 **/
	public final UserGroup getUserGroup() {
		return getPangkerApp().getCurrentUserGroup();
	}

	private short getSpeakerOp() {
		// Hosts send speaker op 49 in speech requests, and everyone else sends 50.
		if (getPangkerApp().getCurrentUserGroup().isGroupHost(myUserId)) {
			return 49;
		}
		return 50;
	}

	@Override
	public void connDown() {
	}

	/**
	 * Asks the emcee for the current music state as a 237 stream with msgType 3. It writes
	 * straight to the main socket, skipping sendPack's checks, and uses message number 0 so the
	 * ack leaves the transfer manager alone.
	 */
	final void sendEmceeRequest() {
		GroupJson sendPackJson = new GroupJson();
		sendPackJson.setSendUid(getPangkerApp().getP2PUserInfo().getUID());
		sendPackJson.setMsgType(3);
		String json = JsonParser.toJson(sendPackJson);
		long sendee = getPangkerApp().getCurrentUserGroup().getEmceeUid();
		CP2SP_Stream stream = newStream(sendee);
		byte[] buf = json.getBytes();
		stream.setPayLoad(buf);
		stream.setPayLoadLen(buf.length);
		stream.setS_Type((short) 237);
		byte[] data = new byte[2048];
		data = p2pFarther.getCP2SP_Stream(stream, data);
		data = p2pFarther.setMsg_Length(data, (short) (data.length - p2pFarther.getMsgHead_Size()));
		data = p2pFarther.setMsg_No(data, (short)0);
		updateConnected(javaSock.JavaSock_Send(mainSock, data, data.length));
	}

	/**
	 * Fills sender with own UID and owner uid and sid from the current group; the receiver is the
	 * given uid, 0 in the send paths that broadcast.
	 */
	private CP2SP_Stream newStream(long receiverUid) {
		CP2SP_Stream stream = new CP2SP_Stream();
		stream.setSender_UID(getPangkerApp().getP2PUserInfo().getUID());
		stream.setReceiver_UID(receiverUid);
		stream.setOwnerUID(CommonUtil.parseLong(getPangkerApp().getCurrentUserGroup().getUid()));
		stream.setOwnerSID(CommonUtil.parseLong(getPangkerApp().getCurrentUserGroup().getGroupSid()));
		return stream;
	}

	/**
	 * 停止录制声音
	 */
	private void stopRecorder() {
		if (recorder != null) {
			recorder.stopRecording();
		}
	}

	/**
	 * 停止定位
	 */
	private void cancelLocationTimer() {
		// Cancels but keeps the references; startLocation creates new ones.
		if (locationTask != null) {
			locationTask.cancel();
		}
		if (locationTimer != null) {
			locationTimer.cancel();
		}
	}

	@Override
	public final void logoutGroup(boolean disconnect, String errorMsg) {
		// Role reset, upload and location teardown come first, then the music stop and the
		// connection close.
		getPangkerApp().setUserRole(0);
		String message2 = "message>>"+ errorMsg;
		transferManager.reset();
		cancelLocationTimer();
		groupLoader.reset();
		netChangeReceiver.register(this, null);// 注销网络变化监听
		musicController.handleCommand(8848);

		// The connection closes before the recorder stops; with disconnect true, stopConnection
		// tries to send the logout packet while the link is still marked connected.
		stopConnection(disconnect);
		stopRecorder();
		if (audioPlayer != null) {
			audioPlayer.stopAll();
			audioPlayer = null;
		}

		if (helper != null) {
			helper.stopSampling();
		}
		stopHello();
		sendAction("ACTION_GROUPLOGOUT");

		if (mapLocationManager != null) {
			mapLocationManager.destroy();
			mapLocationManager = null;
		}

		// The group is left before the current group is cleared; later sendPack calls other than
		// login then log out again.
		if (getPangkerApp().getCurrentUserGroup() != null) {
			getPangkerApp().getCurrentUserGroup().leaveGroup();
		}
		getPangkerApp().setCurrentUserGroup((UserGroup)null);	
		// Every open room screen gets code 119, with the error text for the chat room, and the
		// service stops itself.
		postToChatRoom(119, 0, 0, errorMsg);
		postToGroupMap(119);
		postToChatMenu(119, null);
		postToMemberList(119);
		Message message = new Message();
		message.what = 119;
		getPangkerApp().getApiManager().dispatchMessage(
				ContactSelectActivity.class.getName(), message);
		getPangkerApp().getApiManager().dispatchMessage(
				GroupBlackActivity.class.getName(), message);
		getPangkerApp().getApiManager().dispatchMessage(
				GroupRoamsgActivity.class.getName(), message);
		getPangkerApp().getApiManager().dispatchMessage(
				WorldLatestUserActivity.class.getName(), message);
		getPangkerApp().getApiManager().dispatchMessage(
				GroupShareActivity.class.getName(), message);
		notifyMainDisplay();
		this.stopSelf();
	}

	@Override
	public void encodError() {
		// Encoding errors close the connection and try to send a logout packet first.
		stopConnection(true);
	}

	/**
	 * 转发成特定的消息
	 * 
	 * @param content
	 * @return
	 */
	private GroupMessage buildChatMessage(String content) {
		// System messages such as joins and leaves use send type 239, direction "1" and the
		// corrected time.
		GroupMessage chatMessage = new GroupMessage(getPangkerApp().getUserId2());
		chatMessage.setContent(content);
		chatMessage.setMsgSendType(239);
		chatMessage.setDirection("1");// 接受信息
		chatMessage.setGid(getPangkerApp().getCurrentUserGroup().getGroupId());
		chatMessage.setTalkTime(getPangkerApp().getCorrectedTime());
		chatMessage.setGroupname(getPangkerApp().getCurrentUserGroup().getGroupName());
		return chatMessage;
	}

	/**
	 * 处理消息
	 * 
	 * @param message
	 */
	private void handleGroupMessage(GroupMessage message) {
		// Every message is stored. Type 239 system messages go no further, while others reach the
		// chat manager with unread count and notify flag from the display info, or zero and no
		// notify for this user's own messages.
		messageStore.saveMessage(message);
		ChatDisplayInfo displayInfo = getPangkerApp().getChatSession().buildDisplayInfo(message, ChatRoomMainActivity.class.getName());
		if (message.getMsgSendType() != 239) {
			if (message.getUserId().equals(getPangkerApp().getUserId2())) {
				getPangkerApp().getChatManager().addMessage(message, 0, false);
			} else {
				getPangkerApp().getChatManager().addMessage(message, displayInfo.getUnread(), displayInfo.isNotify());
			}

			// A type 20 message that is not notified becomes the group's pending at-message.
			if(message.getMsgSendType() == 20 && !displayInfo.isNotify()){
				getPangkerApp().getCurrentUserGroup().setAtMessage(message);
			}
			// @消息
			if (message.getAtMessage() != null&& getPangkerApp().getUserId2().equals(message.getAtMessage().getToUserId())) {
				// 跟聊天窗口交互
				postToChatRoom(116, 0, 0, message);
			}
		}
	}

	public final void showMessage(String msg) {
		// The text is handed to the handler as code 4 instead of being shown from the calling
		// thread.
		Message message = handler.obtainMessage();
		message.what = 4;
		message.obj = msg;
		handler.sendMessage(message);
	}

	private void requestRecentMessages() {
		// The HTTP reply arrives in uiCallBack, since this service is also the SupportCallback; at
		// most 30 messages after the last unread id are requested.
		SupportRequester requester = new SupportRequester(this, this);
		List<Parameter> paramsList = new ArrayList<Parameter>();
		paramsList.add(new Parameter("opUid", getPangkerApp().getUserId2()));
		paramsList.add(new Parameter("gUid",  getPangkerApp().getCurrentUserGroup().getUid()));
		paramsList.add(new Parameter("gSid",  getPangkerApp().getCurrentUserGroup().getGroupSid()));
		paramsList.add(new Parameter("msgId", String.valueOf(getPangkerApp().getCurrentUserGroup().getLastNotReadMessageID())));
		paramsList.add(new Parameter("limit", "0,30"));
		Log.e("RecentMsg", "msgId:"+String.valueOf(getPangkerApp().getCurrentUserGroup().getLastNotReadMessageID()));
		requester.requestWithCode(ServerUrls.getRecentMsgUrl(), paramsList,0);
	}

	/** 开始说话 **/
	private void startSpeaking() {
		// Acts as a toggle: a second call while speaking stops speaking.
		if (getPangkerApp().getCurrentUserGroup().getSpeechStatus() != SpeechAllow.SPEECHING) {
			getPangkerApp().getCurrentUserGroup().setSpeechStatus(SpeechAllow.SPEECHING);
			postToChatRoom(149, 0, 0, null);
			// Without the chat-room screen on the stack, recording starts here and the screen is
			// launched; a new task flag is needed when starting from a service.
			if (!getPangkerApp().getActivityStackManager().searchActivity(ChatRoomMainActivity.class).isFound()) {
				startAudioRecode();
				Intent intent = new Intent(this, ChatRoomMainActivity.class);
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				startActivity(intent);
			}
		} else {
			stopSpeaking();
		}
	}
	
	/** 结束说话
	 *  主持人停止发送数据
	 * **/
	private void stopSpeaking() {
		getPangkerApp().getCurrentUserGroup().setSpeechStatus(SpeechAllow.DOWN);
		getPangkerApp().getCurrentUserGroup().setSpeakerUID(0L);
		notifyMainDisplay();
		//后台模式做特殊处理
		if(getPangkerApp().getActivityStackManager().searchActivity(ChatRoomMainActivity.class).isFound()){
			postToChatRoom(118, 0, 0, null);
		}else{
			sendPack(264, 0, null);
		}
	}

	/**
	 * Main screen codes: 201 through notifyMainDisplay and 200 through notifyMainRefresh.
	 */
	private void notifyMainDisplay() {
		Message msg = new Message();
		msg.what = 201;
		getPangkerApp().getApiManager().dispatchMessage(
				MainActivity.class.getName(), msg);
	}

	private void notifyMainRefresh() {
		Message msg = new Message();
		msg.what = 200;
		getPangkerApp().getApiManager().dispatchMessage(
				MainActivity.class.getName(), msg);
	}

	/**
	 * Returns whether the chat-room screen accepted the message.
	 */
	final boolean postToChatRoom(int what, int arg1, int arg2, Object obj) {
		Message message = new Message();
		message.what = what;
		message.arg1 = arg1;
		message.arg2 = arg2;
		message.obj = obj;
		return getPangkerApp().getApiManager().dispatchMessage(
				ChatRoomMainActivity.class.getName(), message);
	}

	private boolean postToChatMenu(int what, Object obj) {
		Message message = new Message();
		message.what = what;
		message.arg1 = 0;
		message.arg2 = 0;
		message.obj = obj;
		return getPangkerApp().getApiManager().dispatchMessage(ChatRoomMenuActivity.class.getName(), message);
	}

	private void postToGroupMap(int what) {
		Message message = new Message();
		message.what = what;
		message.arg1 = 0;
		message.obj = null;
		getPangkerApp().getApiManager().dispatchMessage(
				GroupMapActivity.class.getName(), message);
	}

	private boolean postToMemberList(int what) {
		Message message = new Message();
		message.what = what;
		return getPangkerApp().getApiManager().dispatchMessage(
				ChatRoomMemberListActivity.class.getName(), message);
	}

	final PangkerApplication getPangkerApp() {
		if (app == null) {
			app = (PangkerApplication) this.getApplication();
		}
		return app;
	}

	/** **********************群组定位*********************** */
	public final void startLocation() {
		// Rebuilds the location manager if logout destroyed it. A new timer fires immediately and
		// then every 60000 ms.
		if (mapLocationManager == null || !mapLocationManager.isAvailable()) {
			mapLocationManager = new MapLocationManager(MeetRoomService.this);
		}
		if (locationTask != null) {
			locationTask.cancel();
			locationTask = null;
		}
		locationTask = new LocationTask(this);
		locationTimer = new Timer();
		locationTimer.schedule(locationTask, 0, 1000*60);// 每隔一分钟定位一次
	}

	public final void startMapLocation() {
		// A request is skipped while one is already in progress.
		if (!mapLocationManager.isLocating()) {
			mapLocationManager.requestLocation(locationListener);
		}
	}

	@Override
	public void uiCallBack(Object response, int errorCode) {
		if (response != null) {
			Log.e("RecentMsg","response:"+response.toString());
			NewsQueryResult newsQueryResult = JsonParser.fromJson(response.toString(),NewsQueryResult.class);
			// Only a successful result is loaded, but the chat room gets 140 for any non-null
			// response.
			if(newsQueryResult!= null && newsQueryResult.isSuccess()){
				loadRecentMessages(newsQueryResult);
			}
			postToChatRoom(140, 0, 0, null);
		}
	}

	/**
	 * 加载最近的消息
	 * @param response
	 */
	private void loadRecentMessages(NewsQueryResult response) {
		// Marks history as loaded before converting, so later unread markers do not fetch it
		// again.
		getPangkerApp().getCurrentUserGroup().setLoadRecentMessage(true);
		List<GroupMessage> messageList = new ArrayList<GroupMessage>();
		for (MessageInfo resp : response.getMsgs()) {
			GroupMessage message = new GroupMessage(getPangkerApp().getUserId2());
			message.setGid(getPangkerApp().getCurrentUserGroup().getGroupId());
			message.setUserId(resp.getSpeakerUid().toString());
			message.setMyUserId(getPangkerApp().getUserId2());
			message.setContent(resp.getContent());
			message.setMsgSendType(Integer.parseInt(resp.getType()));
			if (message.getMsgSendType() == 5) {
				message.setChatFileURLName(resp.getContent());
				// Files from others start with status 0, and every record is marked received (1),
				// unlike pending sends (0).
				if (!getPangkerApp().getUserId2().equals(message.getUserId())) {
					message.setStatus(0);
				}
			}
			message.setNickName(resp.getSpeakerName());
			message.setMessageRevc(1);
			message.setTalkTime(CommonUtil.parseTimeMillis(resp.getSpeakerTime()));
			message.setMsgId(Integer.parseInt(String.valueOf(resp.getId())));
			messageList.add(message);
		}
		// Saved in one batch straight to the store, without going through the chat manager.
		messageStore.saveMessages(messageList);
	}

	@Override
	public void startAudioRecode() {
		// The speaking flag is saved first, so it survives a reconnect; a new recorder starts only
		// if none is recording.
		getPangkerApp().getCurrentUserGroup().setSpeaking(true);
		getPangkerApp().saveCurrentUserGroup();
		if (recorder == null || !recorder.isRecording()) {
			recorder = new RecordingThread(newStream(0L), this, getPangkerApp().getCurrentUserGroup().getMaxSpeechTime());
			recorder.setListener(this);
			recorder.start();
			notifyMainRefresh();
		}
		if (recorder != null && recorder.isRecording()) {
			// The countdown runs with host mode when this user is group host.
			recorder.startCountdown(getPangkerApp().getCurrentUserGroup().isGroupHost(myUserId));
		}
		getPangkerApp().getCurrentUserGroup().setSpeechStatus(SpeechAllow.SPEECHING);
	}

	@Override
	public void stopAudioRecode(boolean keepSpeaker) {
		stopRecorder();
		// The stream-stop packet is sent only while joined (role one).
		if (getPangkerApp().isUserRoleOne()) {
			sendPack(272, 0, null);
		}
		// keepSpeaker true, used on network loss, leaves speaker, status and speaking flag as they
		// were for a later resume.
		if (!keepSpeaker) {
			getPangkerApp().getCurrentUserGroup().setSpeakerUID(0L);
			getPangkerApp().getCurrentUserGroup().setSpeechStatus(SpeechAllow.INITIALIZATION);
			getPangkerApp().getCurrentUserGroup().setSpeaking(false);
			getPangkerApp().saveCurrentUserGroup();
		}
		notifyMainDisplay();
		postToChatRoom(108, 0, 0, null);
	}

}
