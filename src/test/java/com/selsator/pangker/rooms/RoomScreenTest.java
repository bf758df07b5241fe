package com.selsator.pangker.rooms;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Looper;
import android.widget.EditText;
import android.widget.GridView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.selsator.pangker.AppRunner;
import com.selsator.pangker.PangkerApplication;
import com.selsator.pangker.R;
import com.selsator.pangker.activity.chatmeetting.ChatRoomMainActivity;
import com.selsator.pangker.activity.chatmeetting.ChatRoomNoticeActivity;
import com.selsator.pangker.activity.chatmeetting.ChatRoomMenuActivity;
import com.selsator.pangker.activity.chatmeetting.GroupAdministratorActivity;
import com.selsator.pangker.activity.chatmeetting.GroupBlackActivity;
import com.selsator.pangker.activity.chatmeetting.GroupMapActivity;
import com.selsator.pangker.activity.chatmeetting.GroupRoamsgActivity;
import com.selsator.pangker.activity.chatmeetting.GroupShareActivity;
import com.selsator.pangker.activity.chatmeetting.TextGroupShareActivity;
import com.selsator.pangker.entity.DirInfo;
import com.selsator.pangker.entity.GroupMessage;
import com.selsator.pangker.server.response.MessageInfo;
import com.selsator.pangker.entity.Location;
import com.selsator.pangker.entity.UserInfo;
import com.selsator.pangker.entity.UserItem;
import com.selsator.pangker.group.CP2SP_Stream;
import com.selsator.pangker.group.CRoom2SP_Speech_Req;
import com.selsator.pangker.group.SpeechAllow;
import com.selsator.pangker.group.CRoom2SP_Status_Report;
import com.selsator.pangker.group.P2PUserInfo;
import com.selsator.pangker.server.response.UserGroup;
import com.selsator.pangker.service.MeetRoomService;
import com.selsator.pangker.ui.PullToRefreshListView;

import java.time.Duration;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stub.backend.Backend;
import stub.backend.RoomsApi;
import stub.room.RoomServer;
import stub.room.ShadowJavaSock;
import stub.room.ShadowP2PFarther;
import stub.room.ShadowThreadSleepSystemClock;

/**
 * The in-room screen (ChatRoomMainActivity) with MeetRoomService behind it, against the room stand-in
 * on 127.0.0.1: entering, sending text, asking for the mic; the jobs from the program's start.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = { ShadowP2PFarther.class, ShadowJavaSock.class, ShadowThreadSleepSystemClock.class })
public class RoomScreenTest {

	private static final String OWNER = "30001";
	/** The room stand-in lives as long as the process: each test takes a room of its own. */
	private static long nextSid = 7101;
	private long sid = nextSid++;

	private final AppRunner runner = new AppRunner();
	private Activity main;
	private Backend backend;
	private RoomServer rooms;
	private PangkerApplication app;
	private MeetRoomService service;
	private final java.util.List<RoomProtocolTest.Member> others = new java.util.ArrayList<RoomProtocolTest.Member>();

	@Before
	public void start() throws Exception {
		backend = runner.startServers().backend;
		rooms = RoomsApi.roomServer();
		app = (PangkerApplication) RuntimeEnvironment.getApplication();
		// the phone's position, as the location service would have set it
		System.setProperty("pangker.location", "113.4,23.1");
		app.setTelecomLocation(new Location(113.4, 23.1));
		// the mic gives its samples in real time (8 kHz, 16 bit: 16 bytes a millisecond), as on a device;
		// Robolectric's default answers each read at once and the recorder floods the main thread
		ShadowAudioRecord.setSource(new ShadowAudioRecord.AudioRecordSource() {
			@Override
			public int readInByteArray(byte[] data, int offset, int size, boolean blocking) {
				try {
					Thread.sleep(size / 16);
				} catch (InterruptedException e) {
					Thread.currentThread().interrupt();
				}
				return size;
			}
		});
	}

	@After
	public void stop() {
		for (RoomProtocolTest.Member m : others) {
			m.sock.JavaSock_StopThread();
		}
		System.clearProperty("pangker.location");
		runner.stopServers();
	}

	/** The room screen binds MeetRoomService (BIND_AUTO_CREATE): the platform creates it and hands its binder. */
	private void bindRoomService() {
		if (service == null) {
			service = bindRoomService(runner);
		}
	}

	static MeetRoomService bindRoomService(AppRunner runner) {
		MeetRoomService service = Robolectric.buildService(MeetRoomService.class).create().get();
		runner.services.add(service);
		PangkerApplication app = (PangkerApplication) RuntimeEnvironment.getApplication();
		shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, MeetRoomService.class),
				service.onBind(new Intent(app, MeetRoomService.class)));
		// nor does unbinding (a destroyed room screen) tell the connection that the service is gone
		shadowOf(app).setUnbindServiceCallsOnServiceDisconnected(false);
		return service;
	}

	/** Follows the app (service starts included) until the condition holds. */
	private void pumpUntil(String what, Callable<Boolean> done) throws Exception {
		long end = System.currentTimeMillis() + 15000;
		while (System.currentTimeMillis() < end) {
			runner.follow(250);
			if (done.call()) {
				return;
			}
		}
		throw new AssertionError("never: " + what);
	}

	/**
	 * From the program's start: sign up, main screen "+" menu, my rooms, create the room, then tap it in
	 * the list: the entry check lets the owner in and the room screen logs into the room server.
	 */
	private ChatRoomMainActivity enterNewRoom(String phone, String name) throws Exception {
		main = runner.signUp(phone, "主人", "secret1");
		app.setTelecomLocation(new Location(113.4, 23.1));
		Activity list = RoomJobsTest.myRooms(runner, main);
		RoomJobsTest.createRoom(runner, runner.tap(list, R.id.btn_create_group, 2000), name, "");
		return enter(RoomJobsTest.myRooms(runner, main), name);
	}

	/** Taps the room in my rooms: the entry check lets the owner in and the room screen logs into the room server. */
	private ChatRoomMainActivity enter(Activity list, String name) throws Exception {
		ListView rows = (ListView) list.findViewById(R.id.lv_groups);
		int row = 0;
		while (!name.equals(((UserGroup) rows.getAdapter().getItem(row)).getGroupName())) {
			row++;
		}
		bindRoomService();
		rows.performItemClick(null, row, row);
		Activity room = runner.follow(2000);
		assertTrue(room instanceof ChatRoomMainActivity);
		sid = Long.parseLong(String.valueOf(RoomJobsTest.roomNamed(backend, name).get("groupSid")));
		final long me = Long.parseLong(app.getUserId2());
		pumpUntil("the owner is in the room", () -> rooms.room(sid) != null && !rooms.room(sid).memberInfos().isEmpty()
				&& rooms.room(sid).memberInfos().get(0).getUID() == me && app.isUserRoleOne());
		return (ChatRoomMainActivity) room;
	}

	/** A second member (a plain protocol client) in the same room. */
	private RoomProtocolTest.Member otherMember() throws Exception {
		return otherMember(30002);
	}

	private RoomProtocolTest.Member otherMember(long uid) throws Exception {
		RoomProtocolTest.Member other = new RoomProtocolTest().new Member(uid);
		others.add(other);
		other.connect(app.getGroupPort()).enter(Long.parseLong(app.getUserId2()), sid);
		return other;
	}

	/** Long-presses the member's row. */
	private static void longPress(ListView list, long uid) {
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			if (((P2PUserInfo) list.getAdapter().getItem(i)).getUID() == uid) {
				list.getOnItemLongClickListener().onItemLongClick(list, null, i, i);
				return;
			}
		}
		throw new AssertionError("no member " + uid);
	}

	/** Taps the item of the newest table dialog that shows the text. */
	static void dialogItem(String text) {
		ViewGroup items = (ViewGroup) ShadowDialog.getLatestDialog().findViewById(R.id.buttonsContainer);
		for (int i = 0; i < items.getChildCount(); i++) {
			View item = items.getChildAt(i);
			if (text.equals(((TextView) item.findViewById(R.id.app_label)).getText().toString())) {
				item.performClick();
				return;
			}
		}
		throw new AssertionError("no menu item " + text);
	}

	/** The rows of the newest table dialog, top to bottom. */
	static java.util.List<String> dialogRows() {
		ViewGroup items = (ViewGroup) ShadowDialog.getLatestDialog().findViewById(R.id.buttonsContainer);
		java.util.List<String> rows = new java.util.ArrayList<String>();
		for (int i = 0; i < items.getChildCount(); i++) {
			rows.add(((TextView) items.getChildAt(i).findViewById(R.id.app_label)).getText().toString());
		}
		return rows;
	}

	/** The net-disk row of the resource, or -1. */
	private static int rowOf(ListView list, String name) {
		for (int i = 0; i < list.getCount(); i++) {
			Object row = list.getItemAtPosition(i);
			if (row instanceof DirInfo && name.equals(((DirInfo) row).getDirName())) {
				return i;
			}
		}
		return -1;
	}

	/** The other member says the text in the room. */
	private void say(RoomProtocolTest.Member other, String text) throws Exception {
		say(other, (short) 4, text);
	}

	/** The other member sends the text as a message of the type (4 text, 5 a picture's name). */
	private void say(RoomProtocolTest.Member other, short type, String text) throws Exception {
		CP2SP_Stream stream = new CP2SP_Stream();
		stream.setSender_UID(other.uid);
		stream.setOwnerUID(Long.parseLong(app.getUserId2()));
		stream.setOwnerSID(sid);
		stream.setS_Type(type);
		byte[] payload = text.getBytes("UTF-8");
		stream.setPayLoad(payload);
		stream.setPayLoadLen(payload.length);
		other.send(other.farther.getCP2SP_Stream(stream, new byte[2048]));
	}

	/** How many times the room screen's message list holds the text. */
	/** The clear's question, answered 确定 where it is drawn. */
	private void confirmClear() throws Exception {
		runner.follow(250);
		AppRunner.shown(ShadowDialog.getLatestDialog().findViewById(R.id.btn_dialog_confirm)).performClick();
		runner.follow(1000);
	}

	private static int listed(ListView list, String text) {
		int n = 0;
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			Object row = list.getAdapter().getItem(i);
			if (row instanceof GroupMessage && text.equals(((GroupMessage) row).getContent())) {
				n++;
			}
		}
		return n;
	}

	// job: enter a room made from the start (seeds, then the room server), say a text, clear the room's messages and leave it from the room's menu, enter a second one

	@Test
	public void newUserEntersLeavesAndEntersAnotherRoom() throws Exception {
		ChatRoomMainActivity screen = enterNewRoom("13800000611", "周末聊天室");
		long first = sid;
		// the seed server (P2PSeedService's request) handed out the room server
		assertEquals(rooms.getMainPort(), app.getGroupPort().getP2PSERVER_TUP_PORT());
		assertEquals(1, rooms.room(sid).memberInfos().size());
		assertEquals("周末聊天室", app.getCurrentUserGroup().getGroupName());
		AppRunner.type(screen, R.id.et_send_message, "大家好");
		runner.tap(screen, R.id.btn_send_message, 500);
		ListView said = (ListView) screen.findViewById(R.id.message_single_listview);
		assertEquals(1, listed(said, "大家好"));

		shadowOf(screen).clickMenuItem(R.id.action_commend_type);
		Activity menu = runner.follow(1000);
		// the menu's rows show their words and open their screens
		View rows = menu.getWindow().getDecorView();
		String[][] opens = { { "邀请好友", "UserSelectActivity" }, { "聊天背景", "ChatBackgroudSetActivity" },
				{ "最近访客", "WorldLatestUserActivity" }, { "主持人", "ContactSelectActivity" } };
		for (String[] row : opens) {
			AppRunner.clickText(rows, row[0]);
			assertEquals(row[1], runner.follow(1000).getClass().getSimpleName());
		}
		AppRunner.clickText(rows, "呼叫主持人");
		assertEquals("主持人和您同在直播室哦!", ShadowToast.getTextOfLatestToast());
		AppRunner.clickText(rows, "清空直播消息");
		confirmClear();
		assertEquals("直播消息已经清空!", ShadowToast.getTextOfLatestToast());
		// the room screen lists no message any more
		assertEquals(said.getHeaderViewsCount(), said.getAdapter().getCount());
		runner.tap(menu, R.id.btn_logout, 500);
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_dialog_confirm).performClick();
		pumpUntil("the user has left", () -> rooms.room(first).memberInfos().isEmpty());

		Activity list = RoomJobsTest.myRooms(runner, main);
		RoomJobsTest.createRoom(runner, runner.tap(list, R.id.btn_create_group, 2000), "读书会", "");
		enter(RoomJobsTest.myRooms(runner, main), "读书会");
		assertEquals("读书会", app.getCurrentUserGroup().getGroupName());
		assertTrue(rooms.room(first).memberInfos().isEmpty());
	}

	// job: text in the room, both ways, two messages, and an empty field first

	@Test
	public void textGoesBothWaysInTheRoom() throws Exception {
		ChatRoomMainActivity screen = enterNewRoom("13800000612", "读书会");
		String me = app.getUserId2();
		RoomProtocolTest.Member other = otherMember();

		// the mistake: nothing typed, the send button stays off and nothing goes out
		assertFalse(screen.findViewById(R.id.btn_send_message).isEnabled());
		screen.findViewById(R.id.btn_send_message).performClick();
		runner.follow(500);
		assertTrue(rooms.room(sid).speeches.isEmpty());

		for (String text : new String[] { "大家好", "今天读什么" }) {
			AppRunner.type(screen, R.id.et_send_message, text);
			assertTrue(screen.findViewById(R.id.btn_send_message).isEnabled());
			runner.tap(screen, R.id.btn_send_message, 500);
			assertEquals("stream 4 " + me + " " + text, other.expect("stream"));
			assertEquals("", ((EditText) screen.findViewById(R.id.et_send_message)).getText().toString());
		}
		assertEquals("今天读什么", rooms.room(sid).speeches.get(1).content);

		say(other, "你好");
		say(other, "读红楼梦");
		final ListView list = (ListView) screen.findViewById(R.id.message_single_listview);
		pumpUntil("the other member's texts are listed", () -> listed(list, "读红楼梦") > 0);
		runner.follow(500);
		for (String text : new String[] { "大家好", "今天读什么", "你好", "读红楼梦" }) {
			assertEquals(text, 1, listed(list, text));
		}
		// the list takes the screen's free height (320x470 here) and draws the messages' rows
		assertTrue(list.getHeight() > 0);
		assertNotNull(AppRunner.withText(list, "读红楼梦 "));
		// a message, his and the user's, is long-pressed where its bubble is drawn: the room's message menu
		for (String text : new String[] { "今天读什么 ", "读红楼梦 " }) {
			View words = AppRunner.withText(list, text);
			assertEquals(R.id.ly_contentfrom, AppRunner.shown((View) words.getParent()).getId());
			AppRunner.longPress(words);
			assertEquals("复制", dialogRows().get(0));
		}
		// his picture too
		say(other, (short) 5, "photo1.jpg");
		pumpUntil("the picture is listed", () -> listed(list, "photo1.jpg") > 0);
		// scrolled to, as the user does
		list.setSelection(list.getAdapter().getCount() - 1);
		runner.follow(500);
		View picture = null;
		for (int i = 0; i < list.getChildCount() && picture == null; i++) {
			picture = list.getChildAt(i).findViewById(R.id.msg_layout_pic);
		}
		AppRunner.longPress(picture);
		assertEquals(java.util.Arrays.asList("删除"), dialogRows());
	}

	@Test
	public void aTextTheRoomServerHasIsKeptInTheRoomsStoredMessages() throws Exception {
		ChatRoomMainActivity screen = enterNewRoom("13800000620", "早茶");
		String me = app.getUserId2();
		RoomProtocolTest.Member other = otherMember();
		AppRunner.type(screen, R.id.et_send_message, "早上好");
		runner.tap(screen, R.id.btn_send_message, 500);
		assertEquals("stream 4 " + me + " 早上好", other.expect("stream"));
		runner.follow(1000);
		java.util.List<String> stored = new java.util.ArrayList<String>();
		for (GroupMessage message : new com.selsator.pangker.dao.GroupMessageStore(app).getMessages(app.getCurrentUserGroup().getGroupId(), 0, 20)) {
			stored.add(message.getContent());
		}
		assertTrue(stored.toString(), stored.contains("早上好"));
	}

	// job: two photos sent from the tool bar (发送图片, 拍照, 确定) in a room whose list is longer than the screen

	@Test
	public void aSecondPictureInAFullRoomReachesTheRoomServer() throws Exception {
		org.robolectric.shadows.ShadowEnvironment.setExternalStorageState(android.os.Environment.MEDIA_MOUNTED);
		ChatRoomMainActivity screen = enterNewRoom("13800000641", "晒图");
		RoomProtocolTest.Member other = otherMember();
		for (int i = 0; i < 8; i++) {
			say(other, "第" + i + "条");
		}
		pumpUntil("his texts are listed", () -> rooms.room(sid).speeches.size() == 8);
		for (int n = 1; n <= 2; n++) {
			runner.tap(screen, R.id.btn_actions, 500);
			GridView tools = (GridView) ((ViewGroup) screen.findViewById(R.id.pager)).getChildAt(0);
			shadowOf(tools).populateItems();
			AppRunner.shown(tools.getChildAt(1).findViewById(R.id.iv_item)).performClick();
			dialogItem("拍照");
			Intent capture = shadowOf(app).getNextStartedActivity();
			android.graphics.Bitmap shot = android.graphics.Bitmap.createBitmap(320, 240, android.graphics.Bitmap.Config.ARGB_8888);
			try (java.io.FileOutputStream out = new java.io.FileOutputStream(((android.net.Uri) capture
					.getParcelableExtra(android.provider.MediaStore.EXTRA_OUTPUT)).getPath())) {
				shot.compress(android.graphics.Bitmap.CompressFormat.JPEG, 90, out);
			}
			shadowOf(screen).receiveResult(capture, Activity.RESULT_OK, null);
			Activity preview = runner.follow(1000);
			shadowOf(preview).clickMenuItem(R.id.action_commend_type);
			runner.handBack(preview, screen, 2000);
			final int sent = n;
			pumpUntil("picture " + n + " reaches the room server", () -> rooms.room(sid).speeches.size() == 8 + sent);
		}
	}

	/** A connection of the room server waits in its status report (the entry) for the room, which the test holds. */
	private static boolean entryWaits() {
		for (java.util.Map.Entry<Thread, StackTraceElement[]> t : Thread.getAllStackTraces().entrySet()) {
			if (t.getKey().getState() == Thread.State.BLOCKED && t.getValue().length > 0
					&& "status".equals(t.getValue()[0].getMethodName())) {
				return true;
			}
		}
		return false;
	}

	// job: leave the room and enter it again while the other member talks: each of his texts listed once

	@Test
	public void textsSaidWhileEnteringAgainAreListedOnce() throws Exception {
		ChatRoomMainActivity screen = enterNewRoom("13800000619", "夜话");
		final long me = Long.parseLong(app.getUserId2());
		RoomProtocolTest.Member other = otherMember();
		shadowOf(screen).clickMenuItem(R.id.action_commend_type);
		runner.tap(runner.follow(1000), R.id.btn_logout, 500);
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_dialog_confirm).performClick();
		pumpUntil("the user has left", () -> rooms.room(sid).memberInfos().size() == 1);
		// the platform destroys the closed room screen
		org.robolectric.shadows.ShadowInstrumentation.getInstrumentation().callActivityOnDestroy(screen);

		// the room server holds the entry until the other member has spoken: his texts come in before the
		// app's main thread takes the entry's answer, which reloads the list from the database
		RoomServer.Room room = rooms.room(sid);
		ListView rows = (ListView) RoomJobsTest.myRooms(runner, main).findViewById(R.id.lv_groups);
		rows.performItemClick(null, 0, 0);
		runner.waitFor("the room screen opens", () -> runner.current() instanceof ChatRoomMainActivity);
		synchronized (room) {
			runner.waitFor("the entry waits at the room server", RoomScreenTest::entryWaits);
		}
		other.expect("member 17 " + me);
		say(other, "还在吗");
		say(other, "我在");
		// then his place on the map: once the app has it, it has his texts
		other.send(other.farther.getCRoom2SP_Status_Report(new CRoom2SP_Status_Report(other.uid, 0L, me, sid, (short) 0x2002,
				(short) 0, (short) 20, (short) 0, other.info(), me)));
		for (long end = System.currentTimeMillis() + 10000; app.getCurrentUserGroup().getMaplist().isEmpty()
				&& System.currentTimeMillis() < end;) {
			Thread.sleep(50);
		}
		runner.follow(1000);
		ListView list = (ListView) runner.current().findViewById(R.id.message_single_listview);
		assertEquals(1, listed(list, "还在吗"));
		assertEquals(1, listed(list, "我在"));
	}

	// job: 25 texts said in the room, the room screen left by the back key and opened again: the newest 20
	// listed, the list pulled down for the older ones

	@Test
	public void olderTextsPulledDownAreListedOnce() throws Exception {
		ChatRoomMainActivity screen = enterNewRoom("13800000642", "长谈");
		RoomProtocolTest.Member other = otherMember();
		for (int i = 0; i < 25; i++) {
			say(other, "第" + i + "句");
		}
		ListView said = (ListView) screen.findViewById(R.id.message_single_listview);
		pumpUntil("his texts are listed", () -> listed(said, "第24句") == 1);
		screen.onBackPressed();
		org.robolectric.shadows.ShadowInstrumentation.getInstrumentation().callActivityOnDestroy(screen);

		((ListView) RoomJobsTest.myRooms(runner, main).findViewById(R.id.lv_groups)).performItemClick(null, 0, 0);
		runner.waitFor("the room screen opens", () -> runner.current() instanceof ChatRoomMainActivity);
		final ListView list = (ListView) runner.current().findViewById(R.id.message_single_listview);
		pumpUntil("the newest texts are listed", () -> listed(list, "第24句") == 1);
		assertEquals(0, listed(list, "第4句"));
		// the user pulls the list down from its top
		list.setSelection(0);
		runner.follow(500);
		long t = android.os.SystemClock.uptimeMillis();
		list.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, 100f, 10f, 0));
		for (int y = 50; y <= 810; y += 40) {
			list.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + y, android.view.MotionEvent.ACTION_MOVE, 100f, y, 0));
		}
		list.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 900, android.view.MotionEvent.ACTION_UP, 100f, 810f, 0));
		pumpUntil("the older texts are listed", () -> listed(list, "第0句") > 0);
		for (int i = 0; i < 25; i++) {
			assertEquals("第" + i + "句", 1, listed(list, "第" + i + "句"));
		}
	}

	// job: the mic: the owner (the room's host) speaks at once from the room screen (voice out), a member queues

	@Test
	public void hostTakesTheMicAndAMemberQueues() throws Exception {
		ChatRoomMainActivity screen = enterNewRoom("13800000613", "音乐角");
		final long me = Long.parseLong(app.getUserId2());
		RoomProtocolTest.Member other = otherMember();
		((AudioManager) app.getSystemService(Context.AUDIO_SERVICE)).setWiredHeadsetOn(true);
		screen.findViewById(R.id.btn_speech_mic).performClick();
		pumpUntil("the host speaks", () -> rooms.room(sid).hostSpeaking);
		assertEquals("speech 97 " + me, other.expect("speech"));
		// voice out: the host's recorded voice reaches the member
		runner.follow(1000);
		other.expect("audio " + me);

		other.send(other.farther.getCRoom2SP_Speech_Req(new CRoom2SP_Speech_Req(other.uid, 0L, me, sid, (short) 4097,
				(short) 65, (short) 50, other.info())));
		assertEquals("speechresp 65 0", other.expect("speechresp 65"));
		assertEquals(java.util.Arrays.asList(other.uid), rooms.room(sid).micQueue());
		// the mic order's button (an image) shows the queue
		assertNotNull(screen.findViewById(R.id.ly_show_mic).getBackground());
		runner.tap(screen, R.id.ly_show_mic, 500);
		assertTrue(screen.findViewById(R.id.miclist).isShown());

		// the host stops (after the button's 3 s guard against repeated presses): the member in the queue speaks next
		Thread.sleep(3000);
		screen.findViewById(R.id.btn_speech_mic).performClick();
		pumpUntil("the host has stopped", () -> !rooms.room(sid).hostSpeaking);
		other.expect("speech 97 " + other.uid);
	}

	// error path: a mic that gives nothing ends the recording and lets the recorder go

	@Test
	public void aMicThatGivesNothingIsLetGo() throws Exception {
		ShadowAudioRecord.setSource(new ShadowAudioRecord.AudioRecordSource() {
			@Override
			public int readInByteArray(byte[] data, int offset, int size, boolean blocking) {
				return 0;
			}
		});
		ChatRoomMainActivity screen = enterNewRoom("13800000642", "无声角");
		((AudioManager) app.getSystemService(Context.AUDIO_SERVICE)).setWiredHeadsetOn(true);
		screen.findViewById(R.id.btn_speech_mic).performClick();
		pumpUntil("the recording has ended", () -> recorder() != null && !recorder().isAlive());
		android.media.AudioRecord mic = org.robolectric.util.ReflectionHelpers.getField(recorder(), "audioRecord");
		assertEquals(android.media.AudioRecord.STATE_UNINITIALIZED, mic.getState());
	}

	private Thread recorder() {
		return org.robolectric.util.ReflectionHelpers.getField(service, "recorder");
	}

	// job: a visitor queued for the mic gets his turn: the speech notice counts down, 确定 starts his speech

	@Test
	public void queuedMembersSpeechNoticeIsAnsweredAndHeSpeaks() throws Exception {
		main = runner.signUp("13800000631", "小周", "secret1");
		final long me = Long.parseLong(app.getUserId2());
		bindRoomService();
		Intent intent = new Intent(app, ChatRoomMainActivity.class);
		intent.putExtra("JION_TO_GROUP", room());
		ChatRoomMainActivity screen = Robolectric.buildActivity(ChatRoomMainActivity.class, intent).setup().get();
		pumpUntil("the visitor is in the room", () -> rooms.room(sid) != null && rooms.room(sid).memberInfos().size() == 1);
		// the room's host (its owner) comes in and speaks
		RoomProtocolTest.Member host = new RoomProtocolTest().new Member(Long.parseLong(OWNER));
		others.add(host);
		host.connect(app.getGroupPort()).enter(host.uid, sid);
		host.send(host.farther.getCRoom2SP_Speech_Req(new CRoom2SP_Speech_Req(host.uid, 0L, host.uid, sid, (short) 4097,
				(short) 65, (short) 50, host.info())));
		pumpUntil("the host speaks", () -> rooms.room(sid).hostSpeaking);
		((AudioManager) app.getSystemService(Context.AUDIO_SERVICE)).setWiredHeadsetOn(true);
		runner.tap(screen, R.id.btn_speech_mic, 500);
		pumpUntil("the visitor is queued", () -> rooms.room(sid).micQueue().contains(me));

		// the host gives the mic back: the room server names the visitor, who is asked first
		host.send(host.farther.getCRoom2SP_Speech_Req(new CRoom2SP_Speech_Req(host.uid, 0L, host.uid, sid, (short) 4097,
				(short) 66, (short) 50, host.info())));
		pumpUntil("the speech notice", () -> runner.current() instanceof ChatRoomNoticeActivity);
		final Activity notice = runner.current();
		pumpUntil("the countdown", () -> ((TextView) notice.findViewById(R.id.tv_notice_content)).getText().toString()
				.matches("发言通知:[0-9]s后取消本次发言资格!"));
		runner.tap(notice, R.id.btn_dialog_confirm, 1000);
		assertTrue(notice.isFinishing());
		assertEquals(SpeechAllow.SPEECHING, app.getCurrentUserGroup().getSpeechStatus());
		// his voice reaches the host
		host.expect("audio " + me);
	}

	// job: members from the room's menu: the list, one member sent out, another put on the black list

	@Test
	public void ownerSendsOneMemberOutAndBlacklistsAnother() throws Exception {
		ChatRoomMainActivity screen = enterNewRoom("13800000614", "茶话会");
		final long me = Long.parseLong(app.getUserId2());
		String groupId = app.getCurrentUserGroup().getGroupId();
		RoomProtocolTest.Member a = otherMember(30002);
		RoomProtocolTest.Member b = otherMember(30003);
		pumpUntil("three members", () -> app.getCurrentUserGroup().getConlist().size() == 3);

		shadowOf(screen).clickMenuItem(R.id.action_commend_type);
		Activity menu = runner.follow(1000);
		assertTrue(menu instanceof ChatRoomMenuActivity);
		Activity members = runner.tap(menu, R.id.ly_chatroom_member_list, 1000);
		ListView list = (ListView) members.findViewById(R.id.lv_members);
		assertEquals(3, list.getAdapter().getCount());

		// the mistake: the owner presses his own row: no menu for himself
		Dialog before = ShadowDialog.getLatestDialog();
		longPress(list, me);
		assertSame(before, ShadowDialog.getLatestDialog());

		// sent out: the room server tells the member (status 24), whose app then leaves
		longPress(list, 30002);
		dialogItem(app.getString(R.string.chatroom_member_kick));
		runner.follow(1000);
		a.expect("member 24 30002");
		// the host stays in his room and sees him leave, as the other member does
		assertFalse(screen.isFinishing());
		pumpUntil("the host sees him leave", () -> app.getCurrentUserGroup().getConlist().size() == 2);
		b.expect("member 18 30002");
		longPress(list, 30003);
		assertEquals(java.util.Arrays.asList(app.getString(R.string.chatroom_member_kick), app.getString(R.string.chatroom_member_black)),
				dialogRows());
		dialogItem(app.getString(R.string.chatroom_member_black));
		runner.follow(2000);
		b.expect("member 24 30003");
		assertTrue(backend.store.table("groupBlack").containsKey(groupId + "_30003"));
		assertFalse(backend.store.table("groupBlack").containsKey(groupId + "_30002"));

		// the black list from the room's menu shows him
		Activity black = runner.tap(menu, R.id.ly_chatroom_blacklist, 2000);
		assertTrue(black instanceof GroupBlackActivity);
		ListView blackList = ((PullToRefreshListView) black.findViewById(R.id.pull_refresh_list_members)).getRefreshableView();
		assertEquals(1, blackList.getAdapter().getCount() - blackList.getHeaderViewsCount() - blackList.getFooterViewsCount());
	}

	// job: the room's roaming messages (its record) from the room's menu

	@Test
	public void roomRecordShowsWhatWasSaid() throws Exception {
		ChatRoomMainActivity screen = enterNewRoom("13800000615", "故事会");
		String me = app.getUserId2();
		RoomProtocolTest.Member other = otherMember();
		AppRunner.type(screen, R.id.et_send_message, "第一条");
		runner.tap(screen, R.id.btn_send_message, 500);
		other.expect("stream 4 " + me);
		say(other, "第二条");
		pumpUntil("both are in the room's record", () -> rooms.room(sid).speeches.size() == 2);

		shadowOf(screen).clickMenuItem(R.id.action_commend_type);
		Activity menu = runner.follow(1000);
		Activity record = runner.tap(menu, R.id.ly_chatroom_offline_message, 2000);
		assertTrue(record instanceof GroupRoamsgActivity);
		ListView list = (ListView) record.findViewById(R.id.history_list);
		java.util.Set<String> said = new java.util.HashSet<String>();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			said.add(((MessageInfo) list.getAdapter().getItem(i)).getContent());
		}
		assertEquals(new java.util.HashSet<String>(java.util.Arrays.asList("第一条", "第二条")), said);

		// the mistake: paging back from the first page loads nothing else
		runner.tap(record, R.id.next, 1000);
		assertEquals(2, list.getAdapter().getCount());

		// the host clears the record from its action bar: the room server keeps none of it
		shadowOf(record).clickMenuItem(R.id.action_commend_type);
		confirmClear();
		assertEquals("直播消息已经清空!", ShadowToast.getTextOfLatestToast());
		assertTrue(rooms.room(sid).speeches.isEmpty());
		assertEquals(0, list.getAdapter().getCount());
		// left and opened again, the record lists none
		record.onBackPressed();
		org.robolectric.util.ReflectionHelpers.callInstanceMethod(record, "performDestroy"); // gone, as the platform ends a screen left
		Activity again = runner.tap(menu, R.id.ly_chatroom_offline_message, 2000);
		assertTrue(again instanceof GroupRoamsgActivity && again != record);
		assertEquals(0, ((ListView) again.findViewById(R.id.history_list)).getAdapter().getCount());
	}

	/** Admin screen: the "from the room's members" row, then the member; the platform hands the pick back. */
	private void addAdmin(Activity admin, long uid) throws InterruptedException {
		ListView rows = ((PullToRefreshListView) admin.findViewById(R.id.pull_refresh_list_members)).getRefreshableView();
		int row = rows.getHeaderViewsCount();
		while (((UserItem) rows.getAdapter().getItem(row)).getShowType() != 1) {
			row++;
		}
		rows.performItemClick(null, row, row);
		Activity pick = runner.follow(1000);
		ListView members = (ListView) pick.findViewById(R.id.lv_members);
		int member = 0;
		while (((P2PUserInfo) members.getAdapter().getItem(member)).getUID() != uid) {
			member++;
		}
		members.performItemClick(null, member, member);
		runner.handBack(pick, admin, 2000);
	}

	// job: administrators from the room's menu: two members made admins, one taken back

	@Test
	public void ownerMakesTwoMembersAdministrators() throws Exception {
		ChatRoomMainActivity screen = enterNewRoom("13800000616", "议事厅");
		String groupId = app.getCurrentUserGroup().getGroupId();
		otherMember(30002);
		otherMember(30003);
		pumpUntil("three members", () -> app.getCurrentUserGroup().getConlist().size() == 3);

		shadowOf(screen).clickMenuItem(R.id.action_commend_type);
		Activity admin = runner.tap(runner.follow(1000), R.id.ly_chatroom_admin, 2000);
		assertTrue(admin instanceof GroupAdministratorActivity);
		addAdmin(admin, 30002);
		addAdmin(admin, 30003);
		assertEquals(2, backend.store.table("groupMembers").get(groupId + "_30002").get("role"));
		assertEquals(2, backend.store.table("groupMembers").get(groupId + "_30003").get("role"));
	}

	// job: a friend made the room's host from the room's menu (主持人, then the friend)

	@Test
	public void aFriendPickedAsHostIsSentAsTheRoomsEmcee() throws Exception {
		ChatRoomMainActivity screen = enterNewRoom("13800000619", "换主持");
		String groupId = app.getCurrentUserGroup().getGroupId();
		Map<String, Object> user = new LinkedHashMap<String, Object>();
		user.put("uid", "30005");
		user.put("nickname", "大壮");
		user.put("sign", "");
		backend.store.table("users").put("30005", user);
		Map<String, Object> friend = new LinkedHashMap<String, Object>();
		friend.put("uid", app.getUserId2());
		friend.put("fuid", "30005");
		friend.put("gid", "0");
		backend.store.table("friends").put(app.getUserId2() + ":30005", friend);
		// the contacts tab reloads the friends on a double tap of its title
		runner.tap(main, R.id.radio_contacts, 1000);
		main.findViewById(R.id.mmtitle).performClick();
		runner.tap(main, R.id.mmtitle, 3000);

		shadowOf(screen).clickMenuItem(R.id.action_commend_type);
		Activity menu = runner.follow(1000);
		// picked again, he is refused: the room server told the owner's phone too that he is its host
		for (int n = 0; n < 2; n++) {
			AppRunner.clickText(menu.getWindow().getDecorView(), "主持人");
			Activity pick = runner.follow(1000);
			ListView friends = (ListView) pick.findViewById(R.id.memberlistInfo);
			View row = AppRunner.withText(friends, "大壮 ");
			while (row.getParent() != friends) {
				row = (View) row.getParent();
			}
			friends.performItemClick(AppRunner.shown(row), friends.getPositionForView(row), 0);
			runner.handBack(pick, menu, 2000);
		}
		assertEquals("Ta已经是该直播室的主持人了!", ShadowToast.getTextOfLatestToast());
		assertEquals(30005L, ((Number) RoomJobsTest.roomNamed(backend, "换主持").get("emceeUid")).longValue());
		assertEquals(groupId, RoomJobsTest.roomNamed(backend, "换主持").get("groupId"));
		// the menu shows him as host, with 取消主持人 to take it back
		assertTrue(AppRunner.shown(menu.findViewById(R.id.btn_clear)).isShown());
	}

	// job: a photo taken from the room's 室内资源 (its camera button, 拍照上传) on WiFi is one of the room's shares

	@Test
	public void aPhotoUploadedFromTheRoomIsInItsSharesForAnotherMember() throws Exception {
		org.robolectric.shadows.ShadowEnvironment.setExternalStorageState(android.os.Environment.MEDIA_MOUNTED);
		shadowOf((android.net.ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(
				org.robolectric.shadows.ShadowNetworkInfo.newInstance(android.net.NetworkInfo.DetailedState.CONNECTED,
						android.net.ConnectivityManager.TYPE_WIFI, 0, true, android.net.NetworkInfo.State.CONNECTED));
		ChatRoomMainActivity screen = enterNewRoom("13800000633", "摄影角");
		RoomProtocolTest.Member other = otherMember();
		shadowOf(screen).clickMenuItem(R.id.action_commend_type);
		Activity shares = runner.tap(runner.follow(1000), R.id.ly_chatroom_share_res, 2000);
		runner.tap(shares, R.id.btn_left, 0);
		dialogItem("拍照上传");
		Activity upload = runner.follow(250);
		// the camera writes its photo where it was asked to
		Intent capture = shadowOf(app).getNextStartedActivity();
		try (java.io.FileOutputStream f = new java.io.FileOutputStream(((android.net.Uri) capture.getParcelableExtra(android.provider.MediaStore.EXTRA_OUTPUT)).getPath())) {
			android.graphics.Bitmap.createBitmap(200, 100, android.graphics.Bitmap.Config.ARGB_8888).compress(android.graphics.Bitmap.CompressFormat.JPEG, 90, f);
		}
		shadowOf(upload).receiveResult(capture, Activity.RESULT_OK, null);
		runner.follow(500);
		AppRunner.shown(upload.findViewById(R.id.checkbox_item)).performClick();
		AppRunner.type(upload, R.id.et_photo_detail, "湖边日落");
		shadowOf(upload).clickMenuItem(R.id.action_commend_type);
		runner.follow(3000);
		// the other member is told of it, and his 室内资源 (the room's share list) lists it
		String told = other.expect("stream 239");
		String name = told.substring(told.indexOf("CUT_IMG_"), told.indexOf(".jpg") + 4);
		assertTrue(new mobile.http.HttpPoster().post(com.selsator.pangker.ServerUrls.getQueryResGroupShareUrl(), new java.util.ArrayList<mobile.http.Parameter>(
				java.util.Arrays.asList(new mobile.http.Parameter("groupId", app.getCurrentUserGroup().getGroupId()))), "0", "1", "010").contains(name));
	}

	// job: share into the room: two notices from the room's share list (its "发布" button, "发布通知"), an empty one first

	@Test
	public void twoNoticesAreSharedIntoTheRoom() throws Exception {
		ChatRoomMainActivity screen = enterNewRoom("13800000617", "分享角");
		String groupId = app.getCurrentUserGroup().getGroupId();
		shadowOf(screen).clickMenuItem(R.id.action_commend_type);
		Activity menu = runner.follow(1000);
		Activity shares = runner.tap(menu, R.id.ly_chatroom_share_res, 2000);
		assertTrue(shares instanceof GroupShareActivity);

		shares.findViewById(R.id.iv_more).performClick();
		dialogItem("发布通知");
		Activity notice = runner.follow(1000);
		assertTrue(notice instanceof TextGroupShareActivity);
		runner.tap(notice, R.id.btn_share_send, 1000);
		assertEquals("请输入分享内容", ShadowToast.getTextOfLatestToast());
		assertTrue(backend.store.where("groupShares", "groupId", groupId).isEmpty());
		for (String text : new String[] { "今晚八点开播", "明天休息" }) {
			if (text.startsWith("明")) {
				shares.findViewById(R.id.iv_more).performClick();
				assertEquals(java.util.Arrays.asList("拍照上传", "发布通知", "从网盘资源获取", "从分享的资源获取"), dialogRows());
				dialogItem("发布通知");
				notice = runner.follow(1000);
			}
			AppRunner.type(notice, R.id.et_share_detail, text);
			runner.tap(notice, R.id.btn_share_send, 2000);
			assertTrue(notice.isFinishing());
		}
		java.util.Set<Object> reasons = new java.util.HashSet<Object>();
		for (java.util.Map<String, Object> share : backend.store.where("groupShares", "groupId", groupId)) {
			reasons.add(share.get("shareReason"));
		}
		assertEquals(new java.util.HashSet<Object>(java.util.Arrays.asList("今晚八点开播", "明天休息")), reasons);

		// the room's share list, opened again, shows both
		ListView list = ((PullToRefreshListView) runner.tap(menu, R.id.ly_chatroom_share_res, 2000)
				.findViewById(R.id.pull_refresh_list_members)).getRefreshableView();
		assertEquals(2, list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount());
		for (int i = list.getHeaderViewsCount(); i < list.getHeaderViewsCount() + 2; i++) {
			View row = list.getAdapter().getView(i, null, list);
			assertEquals("主人 ", ((TextView) row.findViewById(R.id.tv_username)).getText().toString());
		}
	}

	// job: the room's share list of 11 notices, whose second page fails once at the server: 加载更多 again shows the 11th

	@Test
	public void shareListPageThatFailedIsAskedForAgain() throws Exception {
		ChatRoomMainActivity screen = enterNewRoom("13800000644", "资源角");
		for (int i = 0; i < 11; i++) {
			Map<String, Object> share = new LinkedHashMap<String, Object>();
			share.put("id", 8200L + i);
			share.put("groupId", app.getCurrentUserGroup().getGroupId());
			share.put("shareUid", Long.parseLong(app.getUserId2()));
			share.put("nickname", "主人");
			share.put("shareReason", "通知" + i);
			share.put("shareTime", "2026-12-01 10:00:00");
			backend.store.table("groupShares").put(String.valueOf(8200 + i), share);
		}
		shadowOf(screen).clickMenuItem(R.id.action_commend_type);
		Activity shares = runner.tap(runner.follow(1000), R.id.ly_chatroom_share_res, 2000);
		ListView list = ((PullToRefreshListView) shares.findViewById(R.id.pull_refresh_list_members)).getRefreshableView();
		assertEquals(10, list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount());
		final Backend.Handler query = backend.handler("QueryResGroupShare");
		final java.util.concurrent.atomic.AtomicBoolean failed = new java.util.concurrent.atomic.AtomicBoolean();
		backend.on("QueryResGroupShare", req -> failed.getAndSet(true) ? query.handle(req) : Backend.result(500, "服务器忙"));
		for (int n = 0; n < 2; n++) {
			for (int k = 0; k < 10; k++) {
				list.scrollListBy(500);
				runner.follow(100);
			}
			AppRunner.shown(list.findViewById(R.id.tv_loadmore)).performClick();
			runner.follow(2000);
		}
		assertEquals(11, list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount());
	}

	// job: the room's share list: a notice of more than ten lines shows ten, with 显示更多 under them that shows it whole

	@Test
	public void aLongNoticeInTheShareListShowsItsExpandButton() throws Exception {
		ChatRoomMainActivity screen = enterNewRoom("13800000655", "长文角");
		StringBuilder reason = new StringBuilder("本周安排");
		for (int i = 2; i <= 15; i++) {
			reason.append("\n第").append(i).append("项，照常进行");
		}
		Map<String, Object> share = new LinkedHashMap<String, Object>();
		share.put("id", 8300L);
		share.put("groupId", app.getCurrentUserGroup().getGroupId());
		share.put("shareUid", Long.parseLong(app.getUserId2()));
		share.put("nickname", "主人");
		share.put("shareReason", reason.toString());
		share.put("shareTime", "2026-12-01 10:00:00");
		backend.store.table("groupShares").put("8300", share);
		shadowOf(screen).clickMenuItem(R.id.action_commend_type);
		Activity shares = runner.tap(runner.follow(1000), R.id.ly_chatroom_share_res, 2000);
		ListView list = ((PullToRefreshListView) shares.findViewById(R.id.pull_refresh_list_members)).getRefreshableView();
		TextView more = (TextView) AppRunner.drawn(list, list.getHeaderViewsCount()).findViewById(R.id.tv_reson_show);
		AppRunner.shown(more).performClick();
		runner.follow(500);
		assertEquals("收起", more.getText().toString());
	}

	// job: share into the room from the net disk: a document of the user's net disk, with a note, is one of the room's shares

	@Test
	public void aNetDiskResourceSharedWithANoteIsInTheRoomsShareList() throws Exception {
		ChatRoomMainActivity screen = enterNewRoom("13800000632", "旅行团");
		String groupId = app.getCurrentUserGroup().getGroupId();
		Map<String, Object> doc = new LinkedHashMap<String, Object>();
		doc.put("sid", 7911L);
		doc.put("uid", app.getUserId2());
		doc.put("resName", "川藏线行程单.txt");
		doc.put("resType", 11);
		doc.put("fileFormat", "txt");
		backend.store.table("resources").put("7911", doc);
		shadowOf(screen).clickMenuItem(R.id.action_commend_type);
		Activity menu = runner.follow(1000);
		Activity shares = runner.tap(menu, R.id.ly_chatroom_share_res, 2000);
		shares.findViewById(R.id.iv_more).performClick();
		dialogItem("从网盘资源获取");
		Activity disk = runner.follow(3000);
		runner.tap(disk, R.id.res_read, 2000);
		final ListView docs = ((PullToRefreshListView) disk.findViewById(R.id.pull_refresh_list)).getRefreshableView();
		runner.waitFor("the document is listed", () -> rowOf(docs, "川藏线行程单.txt") >= 0);
		docs.performItemClick(null, rowOf(docs, "川藏线行程单.txt"), 0);
		Activity share = runner.follow(1000);
		assertEquals("ResGroupShareActivity", share.getClass().getSimpleName());
		assertEquals("川藏线行程单.txt", ((TextView) share.findViewById(R.id.tv_share_title)).getText().toString());
		runner.tap(share, R.id.btn_share_send, 1000);
		assertEquals("请输入分享内容", ShadowToast.getTextOfLatestToast());
		AppRunner.type(share, R.id.et_share_detail, "第一天成都到雅安，路况很好");
		runner.tap(share, R.id.btn_share_send, 2000);
		assertTrue(share.isFinishing());
		Map<String, Object> kept = backend.store.where("groupShares", "groupId", groupId).get(0);
		assertEquals(7911L, kept.get("resId"));
		assertEquals("第一天成都到雅安，路况很好", kept.get("shareReason"));
		// the room's share list lists it
		ListView list = ((PullToRefreshListView) runner.tap(menu, R.id.ly_chatroom_share_res, 2000)
				.findViewById(R.id.pull_refresh_list_members)).getRefreshableView();
		shadowOf(list).populateItems();
		assertNotNull(AppRunner.withText(list, "川藏线行程单.txt"));
	}

	// job: a place searched by keyword in the location picker, sent into the room: it shows there with its address

	@Test
	@Config(shadows = com.selsator.pangker.chat.ChatTest.PhoneGeocoder.class)
	public void placeSearchedInThePickerShowsInTheRoom() throws Exception {
		com.selsator.pangker.chat.ChatTest.PhoneGeocoder.know("23.1", "113.3", "中山大学", "广州市海珠区新港西路135号");
		ChatRoomMainActivity screen = enterNewRoom("13800000629", "旅行团");
		Activity picker = runner.tap(screen, R.id.btn_send_location, 1000);
		com.selsator.pangker.chat.ChatTest.sendSearchedPlace(runner, picker, "中山", "中山大学", "广州市海珠区新港西路135号");
		runner.handBack(picker, screen, 2000);
		ListView list = (ListView) screen.findViewById(R.id.message_single_listview);
		View row = list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list);
		assertEquals("广州市海珠区新港西路135号", ((TextView) row.findViewById(R.id.contentfrom)).getText().toString());
		// its bubble, where it is drawn, takes the long press
		runner.follow(500);
		assertTrue(AppRunner.longPress((View) AppRunner.withText(list, "广州市海珠区新港西路135号").getParent()));
	}

	// job: the group map from the room's action bar: the members who share their place, then the user too

	@Test
	public void groupMapShowsTheMembersWhoShareTheirPlace() throws Exception {
		ChatRoomMainActivity screen = enterNewRoom("13800000618", "地图角");
		final long me = Long.parseLong(app.getUserId2());
		for (long uid : new long[] { 30002, 30003 }) {
			RoomProtocolTest.Member m = otherMember(uid);
			m.send(m.farther.getCRoom2SP_Status_Report(new CRoom2SP_Status_Report(m.uid, 0L, me, sid, (short) 0x2002, (short) 0,
					(short) 20, (short) 0, new P2PUserInfo(m.uid, 1, 1, "", "user" + m.uid, "23.1,113.4"), me)));
		}
		pumpUntil("both members are on the map", () -> app.getCurrentUserGroup().getMaplist().size() == 2);

		shadowOf(screen).clickMenuItem(R.id.action_share);
		Activity map = runner.follow(2000);
		assertTrue(map instanceof GroupMapActivity);
		pumpUntil("the user is on the map too", () -> app.getCurrentUserGroup().isInMapMember(me));
		assertEquals(3, app.getCurrentUserGroup().getMaplist().size());
		// the room menu's row opens it too
		shadowOf(screen).clickMenuItem(R.id.action_commend_type);
		AppRunner.clickText(runner.follow(1000).getWindow().getDecorView(), "直播室成员位置");
		assertTrue(runner.follow(1000) instanceof GroupMapActivity);
	}

	// job: the group map while one member on it has told no place: markers only for the members with a place

	@Test
	public void groupMapMarksOnlyMembersWithAPlace() throws Exception {
		ChatRoomMainActivity screen = enterNewRoom("13800000645", "郊游");
		final long me = Long.parseLong(app.getUserId2());
		String[] places = { "23.1,113.4", "" };
		for (int i = 0; i < 2; i++) {
			RoomProtocolTest.Member m = otherMember(30002 + i);
			m.send(m.farther.getCRoom2SP_Status_Report(new CRoom2SP_Status_Report(m.uid, 0L, me, sid, (short) 0x2002, (short) 0,
					(short) 20, (short) 0, new P2PUserInfo(m.uid, 1, 1, "", "user" + m.uid, places[i]), me)));
		}
		pumpUntil("both members are on the map list", () -> app.getCurrentUserGroup().getMaplist().size() == 2);
		// a map screen looked at before and turned with the phone: the system makes it anew, and it closes
		Robolectric.buildActivity(GroupMapActivity.class).setup().recreate();
		shadowOf(screen).clickMenuItem(R.id.action_share);
		Activity map = runner.follow(2000);
		pumpUntil("the user is on the map too", () -> app.getCurrentUserGroup().isInMapMember(me));
		runner.follow(1000);
		com.amap.api.maps.AMap amap = org.robolectric.util.ReflectionHelpers.getField(map, "map");
		java.util.Set<Object> marked = new java.util.HashSet<Object>();
		for (com.amap.api.maps.model.Marker marker : amap.getMapScreenMarkers()) {
			marked.add(marker.getObject());
		}
		assertEquals(new java.util.HashSet<Object>(java.util.Arrays.asList("30002", String.valueOf(me))), marked);
		// a member who shares a place while this map is open gets a marker on it
		RoomProtocolTest.Member m = otherMember(30004);
		m.send(m.farther.getCRoom2SP_Status_Report(new CRoom2SP_Status_Report(m.uid, 0L, me, sid, (short) 0x2002, (short) 0,
				(short) 20, (short) 0, new P2PUserInfo(m.uid, 1, 1, "", "user" + m.uid, "23.2,113.5"), me)));
		pumpUntil("the third member is on the map list", () -> app.getCurrentUserGroup().getMaplist().size() == 4);
		runner.follow(1000);
		marked.clear();
		for (com.amap.api.maps.model.Marker marker : amap.getMapScreenMarkers()) {
			marked.add(marker.getObject());
		}
		assertTrue(marked.toString(), marked.contains("30004"));
	}

	// the rule below opens the room screen directly, as a room of another owner

	private UserGroup room() {
		UserGroup g = new UserGroup();
		g.setGroupId("501");
		g.setGroupSid(String.valueOf(sid));
		g.setUid(OWNER);
		g.setGroupName("周末聊天室");
		// two voice channels: speaking needs a headset
		g.setVoiceChannelType(2);
		return g;
	}

	private ChatRoomMainActivity enter() throws Exception {
		UserInfo user = new UserInfo();
		user.setUserId(OWNER);
		user.setUserName("主人");
		app.setUserInfo(user);
		bindRoomService();
		Intent intent = new Intent(app, ChatRoomMainActivity.class);
		intent.putExtra("JION_TO_GROUP", room());
		final ChatRoomMainActivity screen = Robolectric.buildActivity(ChatRoomMainActivity.class, intent).setup().get();
		pumpUntil("the owner is in the room", () -> rooms.room(sid) != null && rooms.room(sid).memberInfos().size() == 1
				&& app.isUserRoleOne());
		return screen;
	}

	// job: the host opens the room's music list from the tool bar (点歌), adds two songs of his net disk, has one
	// played in the room (a member gets it too), then takes the playing one off the list

	@Test
	public void hostAddsASongOfHisNetDiskToTheRoomsMusicList() throws Exception {
		// the SD card is in: songs are only played in the room with one
		org.robolectric.shadows.ShadowEnvironment.setExternalStorageState(android.os.Environment.MEDIA_MOUNTED);
		ChatRoomMainActivity screen = enterNewRoom("13800000619", "音乐会");
		RoomProtocolTest.Member other = otherMember();
		String[] names = { "夜曲", "晴天" };
		for (int n = 0; n < 2; n++) {
			Map<String, Object> song = new LinkedHashMap<String, Object>();
			song.put("sid", 7901L + n);
			song.put("uid", app.getUserId2());
			song.put("resName", names[n]);
			song.put("resType", 13);
			song.put("fileFormat", "mp3");
			backend.store.table("resources").put(String.valueOf(7901 + n), song);
		}
		screen.findViewById(R.id.btn_actions).performClick();
		runner.follow(500);
		GridView tools = (GridView) ((ViewGroup) screen.findViewById(R.id.pager)).getChildAt(0);
		shadowOf(tools).populateItems();
		AppRunner.shown(tools.getChildAt(5).findViewById(R.id.iv_item)).performClick();
		Activity music = runner.follow(1000);
		assertEquals("GroupMusicActivity", music.getClass().getSimpleName());
		for (String name : names) {
			shadowOf(music).clickMenuItem(R.id.action_commend_type);
			dialogItem("网盘资源");
			Activity disk = runner.follow(3000);
			ListView songs = ((PullToRefreshListView) disk.findViewById(R.id.pull_refresh_list)).getRefreshableView();
			for (int i = 0; i < songs.getCount(); i++) {
				Object row = songs.getItemAtPosition(i);
				if (row instanceof DirInfo && name.equals(((DirInfo) row).getDirName())) {
					songs.performItemClick(null, i, i);
				}
			}
			runner.handBack(disk, music, 1000);
		}
		ListView list = ((PullToRefreshListView) music.findViewById(R.id.pull_refresh_list_members)).getRefreshableView();
		shadowOf(list).populateItems();
		assertNotNull(AppRunner.withText(list, "夜曲"));
		assertNotNull(AppRunner.withText(list, "晴天"));
		// the player, with its buttons, shows once a song plays
		assertFalse(music.findViewById(R.id.previous_song).isShown());
		// 点播到直播室中 on the first: it plays in the room, its row shows it, the room's music bar too
		list.performItemClick(null, list.getHeaderViewsCount(), 0);
		assertEquals(java.util.Arrays.asList("点播到直播室中", "从播放列表中删除"), dialogRows());
		dialogItem("点播到直播室中");
		View bar = screen.findViewById(R.id.groupmusic_layout);
		pumpUntil("the room's music bar shows the song", () -> bar.getVisibility() == View.VISIBLE);
		assertEquals(0, app.getCurrentUserGroup().getPlayIndex());
		assertEquals(com.selsator.pangker.adapter.MusicPlayAdapter.PlayerStatus.paly, app.getCurrentUserGroup().getPlayerStatus());
		shadowOf(list).populateItems();
		assertEquals(View.VISIBLE, list.getChildAt(list.getHeaderViewsCount()).findViewById(R.id.ImgIfPlay).getVisibility());
		assertEquals("夜曲", ((TextView) screen.findViewById(R.id.chatroom_music)).getText().toString());
		runner.tap(music, R.id.previous_song, 500);
		assertEquals("已经是第一首歌曲了!", ShadowToast.getTextOfLatestToast());
		// the other member gets it
		assertTrue(other.expect("stream 21").contains("\"resId\":\"7901\""));
		// the playing song taken off (its menu, opened again, offers only that): the confirm dialog, it stops
		// and is gone, the other stays
		list.performItemClick(null, list.getHeaderViewsCount(), 0);
		assertEquals(java.util.Arrays.asList("从播放列表中删除"), dialogRows());
		dialogItem("从播放列表中删除");
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_dialog_confirm).performClick();
		pumpUntil("the room's music bar is gone", () -> bar.getVisibility() == View.GONE);
		assertNull(app.getCurrentUserGroup().getmGroupMusic());
		assertEquals(com.selsator.pangker.adapter.MusicPlayAdapter.PlayerStatus.unseleted, app.getCurrentUserGroup().getPlayerStatus());
		other.expect("member 35 " + app.getUserId2());
		shadowOf(list).populateItems();
		assertNull(AppRunner.withText(list, "夜曲"));
		assertNotNull(AppRunner.withText(list, "晴天"));
	}

	// error path: speaking on a two-channel room needs a headset

	@Test
	public void micWithoutHeadsetIsRefused() throws Exception {
		ChatRoomMainActivity screen = enter();
		screen.findViewById(R.id.btn_speech_mic).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(ShadowToast.showedToast("如果要发言,请先插上耳机!"));
		assertTrue(rooms.room(sid).micQueue().isEmpty());
	}
}
