/*
 * Robolectric tests that start a local IM server and backend through AppRunner, sign a new user up
 * through the app's screens, and play other users on their own OpenfireManager connections.
 * Results are checked at three points: the Smack packet collectors of those connections, the
 * backend store tables, and the app's local DAOs and list adapters. Before each test, accounts
 * 20001 and 20002 are added to the IM server and the static geocoder places are cleared. Every
 * manager made through manager() is recorded so stop() can disconnect it before the servers stop.
 * Robolectric shadows supply the microphone, the SMS service and the geocoder for the tests that
 * need them.
 */
package com.selsator.pangker.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.selsator.pangker.AppRunner;
import com.selsator.pangker.PangkerApplication;
import com.selsator.pangker.R;
import com.selsator.pangker.chat.OpenfireManager.BusinessType;
import com.selsator.pangker.dao.ChatMessageDao;
import com.selsator.pangker.dao.MsgInfoStore;
import com.selsator.pangker.entity.ChatMessage;
import com.selsator.pangker.entity.MsgInfo;
import com.selsator.pangker.entity.UserInfo;
import com.selsator.pangker.util.CommonUtil;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.jivesoftware.smack.PacketCollector;
import org.jivesoftware.smack.XMPPConnection;
import org.jivesoftware.smack.filter.MessageTypeFilter;
import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smack.packet.Packet;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowMediaRecorder;


/**
 * The IM jobs from the program's start (sign-up, main screen, the screens it leads to) against the stand-ins,
 * the other users driven through the IM stand-in with the app's own OpenfireManager; then the rules.
 */
@RunWith(RobolectricTestRunner.class)
public class ChatTest {

	/**
	 * The runner's im and backend fields are used to add IM accounts, to seed and read store
	 * tables, and to get the backend's port.
	 */
	private final AppRunner runner = new AppRunner();
	private PangkerApplication app;
	/**
	 * Each manager created by manager() is added here so stop() can disconnect every one after the
	 * test.
	 */
	private final List<OpenfireManager> managers = new ArrayList<OpenfireManager>();
	/**
	 * Set only by serviceOf20002. When it is set, stop() destroys it first.
	 */
	private com.selsator.pangker.service.PangkerService service;

	@Before
	public void start() throws Exception {
		// The servers start first because both accounts are added to the running IM server.
		// login("20001", "pw1") then works without a backend users row.
		runner.startServers();
		runner.im.addAccount("20001", "pw1");
		runner.im.addAccount("20002", "pw2");
		app = (PangkerApplication) RuntimeEnvironment.getApplication();
		// The list is static and shared by every geocoder instance, so places made known by an
		// earlier test would otherwise still answer lookups in this one.
		PhoneGeocoder.places.clear();
	}

	@After
	public void stop() {
		// Teardown runs in order: the service, then every client connection, then the servers.
		if (service != null) {
			service.onDestroy();
		}
		for (OpenfireManager m : managers) {
			m.disconnect();
		}
		runner.stopServers();
	}

	/** A new user signs up from the launcher and reaches the main screen, logged in at the IM server too. */
	private Activity signUp() throws Exception {
		// runner.signUp drives the launcher screens with a phone number, nickname and password,
		// and returns the activity it ends on.
		Activity main = runner.signUp("13800000077", "小明", "secret1");
		assertEquals("MainActivity", main.getClass().getSimpleName());
		// Reaching the main screen does not mean the IM session is up. This polls until the app's
		// OpenfireManager exists and reports logged in, so later messages to this user find him
		// online.
		runner.waitFor("IM login after sign-up", new AppRunner.Check() {
			public boolean ok() {
				return app.getOpenfireManager() != null && app.getOpenfireManager().isLoggedIn();
			}
		});
		return main;
	}

	/** Another user of the backend (and so of the IM server), logged in on its own connection. */
	private OpenfireManager otherUser(String uid, String nickname, String password) {
		// Writes a backend users row keyed by uid, with account built as "pk" plus the uid (20001
		// gives pk20001), then logs that uid in on a fresh connection.
		Map<String, Object> user = new LinkedHashMap<String, Object>();
		user.put("uid", uid);
		user.put("account", "pk" + uid);
		user.put("nickname", nickname);
		user.put("password", password);
		user.put("sex", 1);
		user.put("iconType", 0);
		user.put("sign", "");
		runner.backend.store.table("users").put(uid, user);
		return login(uid, password);
	}

	private static PacketCollector chats(OpenfireManager m) {
		// Collects only chat-type messages on this connection from the moment it is created, so
		// callers create it before the sends they want to see. Receipts and tips are normal-type
		// messages and do not reach it.
		return m.getConnection().createPacketCollector(new MessageTypeFilter(Message.Type.chat));
	}

	/** The conversation rows of the messages tab. */
	private static ListView conversations(Activity main) {
		return (ListView) main.findViewById(R.id.lv_msginfo);
	}

	private static int rowOf(ListView list, String fromId, int type) {
		// Scans every adapter item for a row matching both sender id and row type. It returns -1
		// when there is none, which tests use to show a row is gone.
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			MsgInfo info = (MsgInfo) list.getAdapter().getItem(i);
			if (fromId.equals(info.getFromId()) && info.getType() == type) {
				return i;
			}
		}
		return -1;
	}

	/** Taps the row of the messages tab and follows what it opens. */
	private Activity openRow(Activity main, String fromId, int type) throws Exception {
		ListView list = conversations(main);
		int row = rowOf(list, fromId, type);
		assertTrue("row of " + fromId, row >= 0);
		// The row's drawn view is passed as a real tap would. The activity that
		// runner.follow(2000) returns is what the callers check by type.
		list.performItemClick(AppRunner.drawn(list, row), row, row);
		return runner.follow(2000);
	}

	/** Taps an image-only button as a user does: it shows its image. */
	private Activity tapIcon(Activity a, int id, long millis) throws Exception {
		// The drawable is asserted first so a test fails when the button would show nothing for a
		// user to tap.
		assertNotNull("no image", ((android.widget.ImageView) a.findViewById(id)).getDrawable());
		return runner.tap(a, id, millis);
	}

	/** The other user writes first; the new user opens the conversation from the messages tab. */
	private Activity talkFromMessagesTab(Activity main, OpenfireManager other, String uid, String text) throws Exception {
		// Id 99 and send type 10, the type every text in these tests uses. The row appears only
		// once the app has stored the message, hence the wait before opening it.
		assertTrue(other.sendMessage(outgoing(99, app.getUserId2(), 10, text)));
		final ListView list = conversations(main);
		runner.waitFor("conversation of " + uid, () -> rowOf(list, uid, MsgInfo.MSG_PERSONAL_CHAT) >= 0);
		Activity talk = openRow(main, uid, MsgInfo.MSG_PERSONAL_CHAT);
		assertTrue(talk instanceof com.selsator.pangker.activity.chat.MsgTalkActivity);
		return talk;
	}

	/** Holds the record button for the given time and lets it go over the button, as a finger does. */
	private void holdToRecord(Activity talk, long millis) throws Exception {
		View button = talk.findViewById(R.id.btn_rcd);
		int[] at = new int[2];
		button.getLocationInWindow(at);
		// Down and up use the same point, 10 px right of the button's window position at y 5, so
		// the release lands on the button itself.
		float x = at[0] + 10;
		button.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 0, android.view.MotionEvent.ACTION_DOWN, x, 5, 0));
		// The real sleep between down and up sets the recording length. In the voice test, 200 ms
		// is refused, while 1300 ms yields a body of "1".
		Thread.sleep(millis);
		button.dispatchTouchEvent(android.view.MotionEvent.obtain(0, millis, android.view.MotionEvent.ACTION_UP, x, 5, 0));
		runner.follow(2000);
	}

	/** The phone's microphone: what it records lands in the recorder's output file (AMR, as set). */
	@Implements(android.media.MediaRecorder.class)
	public static class Microphone extends ShadowMediaRecorder {
		/**
		 * After Robolectric's own stop, the output file gets an AMR header line and 320 zero
		 * bytes. The app then has a non-empty file to upload, and the voice test checks that the
		 * uploaded bytes begin with that header.
		 */
		@Override
		@Implementation
		protected void stop() {
			super.stop();
			try (java.io.FileOutputStream out = new java.io.FileOutputStream(getOutputPath())) {
				out.write("#!AMR\n".getBytes("US-ASCII"));
				out.write(new byte[320]);
			} catch (java.io.IOException e) {
				// stop() declares no checked exceptions, so a failed write is rethrown unchecked
				// and ends the test.
				throw new IllegalStateException(e);
			}
		}
	}

	private OpenfireManager manager() {
		// The manager is recorded for teardown before its providers are registered. The assert
		// then stops the test at once if registration fails.
		OpenfireManager m = new OpenfireManager(app);
		managers.add(m);
		assertTrue(m.registerProviders());
		return m;
	}

	private OpenfireManager login(String uid, String password) {
		OpenfireManager m = manager();
		assertTrue(m.login(uid, password));
		// a round trip on the session: the server has taken the presence that login sent before it, so a
		// message to this user right after finds him available
		org.jivesoftware.smack.packet.IQ ask = new org.jivesoftware.smack.packet.IQ() {
			public String getChildElementXML() {
				return "<query xmlns='jabber:iq:version'/>";
			}
		};
		// Addressed to the server's own service name, so the server answers it itself.
		ask.setTo(m.getConnection().getServiceName());
		PacketCollector answer = m.getConnection().createPacketCollector(new org.jivesoftware.smack.filter.PacketIDFilter(ask.getPacketID()));
		m.getConnection().sendPacket(ask);
		// Waits at most 5000 ms. Without an answer the session is not usable and the test stops
		// here.
		assertNotNull("the IM server did not answer", answer.nextResult(5000));
		// Cancelling the collector stops it from queueing further packets on this connection.
		answer.cancel();
		return m;
	}

	private void loginApp(String uid, String password) {
		// Sets the current user on the application only, with no network login, so the service
		// built in serviceOf20002 has a user to act for.
		UserInfo user = new UserInfo();
		user.setUserId(uid);
		user.setPassword(password);
		app.setUserInfo(user);
	}

	private static ChatMessage outgoing(int id, String to, int type, String content) {
		ChatMessage m = new ChatMessage();
		m.setId(id);
		m.setUserId(to);
		m.setMsgSendType(type);
		m.setContent(content);
		// Direction "0" is set on every message these tests send. The id comes back as a receipt
		// body, which the chat test checks with id 7.
		m.setDirection("0");
		return m;
	}

	private static Message next(PacketCollector c) {
		// Waits up to 5000 ms for the next queued packet. The cast holds because every collector
		// read through here filters by message type.
		Packet p = c.nextResult(5000);
		assertNotNull("no message arrived", p);
		return (Message) p;
	}

	// job 1: IM login after app login, its state shown to the screens

	@Test(timeout = 120000)
	public void imLoginAfterSignUpShowsStatusAndReconnectsAfterADrop() throws Exception {
		final Activity main = signUp();
		final TextView status = (TextView) main.findViewById(R.id.tv_im_status);
		final TextView title = (TextView) main.findViewById(R.id.mmtitle);
		// Online here means the status bar is gone and the title shows the messages-tab text.
		runner.waitFor("messages tab and its title show online", new AppRunner.Check() {
			public boolean ok() {
				return status.getVisibility() == View.GONE && "消息".equals(title.getText().toString());
			}
		});
		// The first connection is kept so its socket can be closed even after the app builds a new
		// one.
		final XMPPConnection first = app.getOpenfireManager().getConnection();

		// the connection drops under the app (its socket closes): the tab tells so, then the app logs in again
		java.lang.reflect.Field socket = XMPPConnection.class.getDeclaredField("socket");
		socket.setAccessible(true);
		((java.net.Socket) socket.get(first)).close();
		runner.waitFor("drop shown", new AppRunner.Check() {
			public boolean ok() {
				return status.getVisibility() == View.VISIBLE;
			}
		});
		// The app must log in again by itself, and the status bar hiding again is part of the
		// check.
		runner.waitFor("logged in again", new AppRunner.Check() {
			public boolean ok() {
				return app.getOpenfireManager() != null && app.getOpenfireManager().isLoggedIn()
						&& status.getVisibility() == View.GONE;
			}
		});
		// the new session carries messages: another user reaches this one
		OpenfireManager other = otherUser("20001", "老王", "pw1");
		// Sent only after the reconnect, so it can reach the user only through the new session. A
		// stored count of 1 proves it arrived.
		assertTrue(other.sendMessage(outgoing(1, app.getUserId2(), 10, "重连后好")));
		runner.waitFor("message after the reconnect", new AppRunner.Check() {
			public boolean ok() {
				return new ChatMessageDao(app).countChatMessages(app.getUserId2(), "20001") == 1;
			}
		});
	}

	@Test(timeout = 60000)
	public void wrongPasswordIsRefused() {
		// Account 20001 was added with pw1 in start(), so a wrong password must fail and leave the
		// manager offline.
		OpenfireManager m = manager();
		assertFalse(m.login("20001", "wrong"));
		assertFalse(m.isOnline());
	}

	@Test(timeout = 60000)
	public void userRegisteredAtBackendCanLogIn() throws Exception {
		// This user exists only as a backend users row and is not added to the IM server. Login
		// succeeds with the stored password and fails with any other.
		Map<String, Object> user = new LinkedHashMap<String, Object>();
		user.put("uid", "30001");
		user.put("password", "secret");
		runner.backend.store.table("users").put("30001", user);
		assertTrue(manager().login("30001", "secret"));
		assertFalse(manager().login("30001", "other"));
	}

	// job 2: chat between two users

	@Test(timeout = 180000)
	public void newUserChatsWithTwoUsersFromTheMessagesTab() throws Exception {
		final Activity main = signUp();
		final String me = app.getUserId2();
		OpenfireManager wang = otherUser("20001", "老王", "pw1");
		OpenfireManager li = otherUser("20002", "小李", "pw2");
		PacketCollector atWang = chats(wang);
		PacketCollector atLi = chats(li);
		// Receipts come back as normal-type messages, so a separate collector on 20001 catches
		// them apart from chat messages.
		PacketCollector receipts = wang.getConnection().createPacketCollector(new MessageTypeFilter(Message.Type.normal));

		// both write to the new user: stored, listed on the messages tab with one unread each, with a notice
		assertTrue(wang.sendMessage(outgoing(7, me, 10, "你好[微笑]")));
		assertTrue(li.sendMessage(outgoing(8, me, 10, "在吗")));
		final ListView list = conversations(main);
		runner.waitFor("two conversations", () -> rowOf(list, "20001", MsgInfo.MSG_PERSONAL_CHAT) >= 0
				&& rowOf(list, "20002", MsgInfo.MSG_PERSONAL_CHAT) >= 0);
		// Each sender wrote once, so each conversation row shows one unread.
		assertEquals(1, ((MsgInfo) list.getAdapter().getItem(rowOf(list, "20001", MsgInfo.MSG_PERSONAL_CHAT))).getUncount());
		assertEquals("你好[微笑]", new ChatMessageDao(app).getChatMessagePage(me, "20001", 20, 1).get(0).getContent());
		android.app.NotificationManager nm = (android.app.NotificationManager) app.getSystemService(android.content.Context.NOTIFICATION_SERVICE);
		// At least one notification was posted for the new messages.
		assertFalse(org.robolectric.Shadows.shadowOf(nm).getAllNotifications().isEmpty());
		// the receipt goes back to the sender with its message's id
		assertEquals("7", next(receipts).getBody());

		// the first row opens the talk screen with the message; a reply with an emoji reaches the sender
		Activity talk = openRow(main, "20001", MsgInfo.MSG_PERSONAL_CHAT);
		assertTrue(talk instanceof com.selsator.pangker.activity.chat.MsgTalkActivity);
		ListView shown = (ListView) talk.findViewById(R.id.lv_message);
		assertEquals("你好[微笑]", ((ChatMessage) shown.getAdapter().getItem(shown.getAdapter().getCount() - 1)).getContent());
		// the expression and the more buttons open their panels
		tapIcon(talk, R.id.btn_expression, 250);
		assertTrue(talk.findViewById(R.id.emoview).isShown());
		tapIcon(talk, R.id.btn_actions, 250);
		assertTrue(((android.view.ViewGroup) talk.findViewById(R.id.ly_chat_tool)).getChildAt(0).isShown());
		tapIcon(talk, R.id.btn_actions, 250);
		AppRunner.type(talk, R.id.et_sendmessage, "收到[微笑]");
		runner.tap(talk, R.id.btn_send, 1000);
		assertEquals("收到[微笑]", next(atWang).getBody());
		// an empty message is not sent
		AppRunner.type(talk, R.id.et_sendmessage, "   ");
		runner.tap(talk, R.id.btn_send, 1000);
		assertNull(atWang.nextResult(1000));
		assertEquals(2, new ChatMessageDao(app).countChatMessages(me, "20001"));
		// Back on the messages tab, the opened conversation's unread count has dropped to 0.
		runner.tap(talk, R.id.actionbar_back, 1000);
		assertEquals(0, ((MsgInfo) list.getAdapter().getItem(rowOf(list, "20001", MsgInfo.MSG_PERSONAL_CHAT))).getUncount());

		// the second row: its own conversation
		talk = openRow(main, "20002", MsgInfo.MSG_PERSONAL_CHAT);
		AppRunner.type(talk, R.id.et_sendmessage, "在的");
		runner.tap(talk, R.id.btn_send, 1000);
		assertEquals("在的", next(atLi).getBody());
		// Again 2: 20002's text plus the reply.
		assertEquals(2, new ChatMessageDao(app).countChatMessages(me, "20002"));
	}

	@Test(timeout = 180000)
	public void aDeletedConversationStaysOffTheListWhenAnotherWrites() throws Exception {
		Activity main = signUp();
		String me = app.getUserId2();
		OpenfireManager wang = otherUser("20001", "老王", "pw1");
		OpenfireManager li = otherUser("20002", "小李", "pw2");
		assertTrue(wang.sendMessage(outgoing(7, me, 10, "你好")));
		assertTrue(li.sendMessage(outgoing(8, me, 10, "在吗")));
		final ListView list = conversations(main);
		runner.waitFor("two conversations", () -> rowOf(list, "20001", MsgInfo.MSG_PERSONAL_CHAT) >= 0
				&& rowOf(list, "20002", MsgInfo.MSG_PERSONAL_CHAT) >= 0);
		// 老王's row: long press, 删除该会话
		int row = rowOf(list, "20001", MsgInfo.MSG_PERSONAL_CHAT);
		// The long-press listener is called directly with the drawn row, and the dialog item is
		// then clicked by its text.
		list.getOnItemLongClickListener().onItemLongClick(list, AppRunner.drawn(list, row), row, row);
		runner.follow(250);
		AppRunner.clickText(org.robolectric.shadows.ShadowDialog.getLatestDialog().getWindow().getDecorView(), "删除该会话");
		assertEquals(-1, rowOf(list, "20001", MsgInfo.MSG_PERSONAL_CHAT));
		// 小李 writes again: the list, read again, still leaves 老王 out
		assertTrue(li.sendMessage(outgoing(9, me, 10, "明天见")));
		// An unread count of 2 shows that 20002's second text was counted while the deleted row
		// stayed off the rebuilt list.
		runner.waitFor("小李's new message listed", () -> rowOf(list, "20002", MsgInfo.MSG_PERSONAL_CHAT) >= 0
				&& ((MsgInfo) list.getAdapter().getItem(rowOf(list, "20002", MsgInfo.MSG_PERSONAL_CHAT))).getUncount() == 2);
		assertEquals(-1, rowOf(list, "20001", MsgInfo.MSG_PERSONAL_CHAT));
		// a new message of 老王 brings his conversation back
		assertTrue(wang.sendMessage(outgoing(10, me, 10, "还在吗")));
		runner.waitFor("老王's conversation back", () -> rowOf(list, "20001", MsgInfo.MSG_PERSONAL_CHAT) >= 0);
	}

	@Test(timeout = 180000)
	public void commentTipsPushedByTheServerAreListedAndOpened() throws Exception {
		Activity main = signUp();
		String me = app.getUserId2();
		// the server pushes a tip for each comment on the user's resource (a normal message with a commenttip part)
		OpenfireManager server = otherUser("20001", "老王", "pw1");
		String[][] comments = { { "20001", "老王", "好听" }, { "20002", "小李", "不错" } };
		for (String[] c : comments) {
			// Sent straight from 20001's connection to the user's full address as a normal
			// message. It carries a commenttip extension in the pangker:tip namespace and a JSON
			// body the app parses.
			Message tip = new Message(me + "@" + server.getConnection().getServiceName(), Message.Type.normal);
			tip.setBody("{\"userId\":\"" + c[0] + "\",\"userName\":\"" + c[1] + "\",\"content\":\"" + c[2]
					+ "\",\"resId\":\"7\",\"resName\":\"歌\",\"commentType\":0,\"seeType\":0}");
			tip.addExtension(new org.jivesoftware.smack.packet.DefaultPacketExtension("commenttip", "pangker:tip"));
			server.getConnection().sendPacket(tip);
		}
		final ListView list = conversations(main);
		// The tip row's fromId is not known beforehand, so findTipRow reads it from the list. An
		// unread count of 2 means both tips were counted.
		runner.waitFor("tips row", () -> rowOf(list, findTipRow(list), MsgInfo.MSG_TIP) >= 0
				&& ((MsgInfo) list.getAdapter().getItem(rowOf(list, findTipRow(list), MsgInfo.MSG_TIP))).getUncount() == 2);
		Activity tips = openRow(main, findTipRow(list), MsgInfo.MSG_TIP);
		assertEquals("MsgTipsActivity", tips.getClass().getSimpleName());
		ListView shown = (ListView) tips.findViewById(R.id.history_list);
		assertEquals(2, shown.getAdapter().getCount());
		// The order of the two tips is not asserted. Their contents are joined, and each word is
		// looked for in the result.
		String first = ((com.selsator.pangker.entity.CommentTip) shown.getAdapter().getItem(0)).getContent()
				+ ((com.selsator.pangker.entity.CommentTip) shown.getAdapter().getItem(1)).getContent();
		assertTrue(first, first.contains("好听") && first.contains("不错"));
		// the title bar's 更多 asks before clearing them all
		AppRunner.clickText(tips.findViewById(R.id.title_layout), "更多");
		assertNotNull(AppRunner.withText(org.robolectric.shadows.ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定清空全部提醒？"));
	}

	@Test(timeout = 180000)
	public void aDeletedCommentTipStaysDeletedWhenTheTipsAreOpenedAgain() throws Exception {
		Activity main = signUp();
		Map<String, Object> res = new LinkedHashMap<String, Object>();
		res.put("uid", app.getUserId2());
		res.put("resName", "旅行攻略");
		runner.backend.store.table("resources").put("5301", res);
		otherUser("20001", "老王", "pw1");
		// Each post asks the backend to add a comment by 20001 on resource 5301, which the new
		// user owns. The tips the user then receives come from these posts.
		for (String c : new String[] { "写得真好", "不错" }) {
			post("AddComment", "userid", "20001", "username", "老王", "resid", "5301", "type", "1", "commenttype", "0", "content", c);
		}
		final ListView list = conversations(main);
		runner.waitFor("two tips", () -> rowOf(list, findTipRow(list), MsgInfo.MSG_TIP) >= 0
				&& ((MsgInfo) list.getAdapter().getItem(rowOf(list, findTipRow(list), MsgInfo.MSG_TIP))).getUncount() == 2);
		Activity tips = openRow(main, findTipRow(list), MsgInfo.MSG_TIP);
		ListView shown = (ListView) tips.findViewById(R.id.history_list);
		// A long press on the first tip, then 删除. The screen is finished and performDestroy is
		// called by reflection, so the next open builds a new screen from what was stored.
		shown.getOnItemLongClickListener().onItemLongClick(shown, AppRunner.drawn(shown, 0), 0, 0);
		runner.follow(250);
		AppRunner.clickText(org.robolectric.shadows.ShadowDialog.getLatestDialog().getWindow().getDecorView(), "删除");
		tips.finish();
		org.robolectric.util.ReflectionHelpers.callInstanceMethod(tips, "performDestroy");
		tips = openRow(main, findTipRow(list), MsgInfo.MSG_TIP);
		// One tip is left, so the deletion was stored and not only removed from the shown list.
		assertEquals(1, ((ListView) tips.findViewById(R.id.history_list)).getAdapter().getCount());
	}

	@Test(timeout = 180000)
	public void aCommentOnTheUsersResourceGivesHimACommentRow() throws Exception {
		Activity main = signUp();
		String me = app.getUserId2();
		// his document, as the uploads part stores it
		Map<String, Object> res = new LinkedHashMap<String, Object>();
		// sid 5301 and resType 11 are stored, and uid is set to the new user, so he is the
		// resource's owner.
		res.put("sid", 5301L);
		res.put("uid", me);
		res.put("resName", "旅行攻略");
		res.put("resType", 11);
		runner.backend.store.table("resources").put("5301", res);
		// 老王 comments on it from his phone: the server tells the owner, not 老王
		PacketCollector atWang = otherUser("20001", "老王", "pw1").getConnection().createPacketCollector(
				new MessageTypeFilter(Message.Type.normal));
		post("AddComment", "userid", "20001", "username", "老王", "resid", "5301", "type", "1", "commenttype", "0",
				"content", "写得真好");
		final ListView list = conversations(main);
		runner.waitFor("comment row", () -> rowOf(list, findTipRow(list), MsgInfo.MSG_TIP) >= 0);
		Activity tips = openRow(main, findTipRow(list), MsgInfo.MSG_TIP);
		assertEquals("MsgTipsActivity", tips.getClass().getSimpleName());
		ListView shown = (ListView) tips.findViewById(R.id.history_list);
		assertEquals(1, shown.getAdapter().getCount());
		com.selsator.pangker.entity.CommentTip tip = (com.selsator.pangker.entity.CommentTip) shown.getAdapter().getItem(0);
		assertEquals("写得真好", tip.getContent());
		// The resource id comes back on the tip as the string "5301".
		assertEquals("5301", tip.getResId());
		assertEquals("老王", tip.getUserName());
		assertNull(atWang.nextResult(500));
	}

	/** What another user's app asks the backend (a form post to the address). */
	private String post(String address, String... params) throws Exception {
		// Even indexes are names and odd indexes are values, URL-encoded as UTF-8. For example
		// ("a", "1", "b", "x y") gives a=1&b=x+y.
		StringBuilder form = new StringBuilder();
		for (int i = 0; i < params.length; i += 2) {
			form.append(i == 0 ? "" : "&").append(params[i]).append('=').append(java.net.URLEncoder.encode(params[i + 1], "UTF-8"));
		}
		// The address is the backend's loopback port from AppRunner. setDoOutput(true) makes
		// HttpURLConnection send a POST with the form as its body.
		java.net.HttpURLConnection c = (java.net.HttpURLConnection) new java.net.URL("http://127.0.0.1:" + runner.backend.port()
				+ "/" + address).openConnection();
		c.setDoOutput(true);
		c.getOutputStream().write(form.toString().getBytes("UTF-8"));
		// Reading the whole response completes the request. The text is returned, but no caller
		// here uses it.
		return new String(c.getInputStream().readAllBytes(), "UTF-8");
	}

	private static String findTipRow(ListView list) {
		// Returns the fromId of the first MSG_TIP row, so callers can use rowOf and openRow
		// without knowing which id tips are filed under. It returns the empty string when no tip
		// row is listed.
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			MsgInfo info = (MsgInfo) list.getAdapter().getItem(i);
			if (info.getType() == MsgInfo.MSG_TIP) {
				return info.getFromId();
			}
		}
		return "";
	}

	/** A packet as the IM server delivers it to the service: from uid@domain/resource. */
	private static Message incoming(String fromUid, String body) {
		// Always addressed to 20002 at localhost. Only the sender uid in the from address, which
		// is uid@localhost/pangker, and the body vary.
		Message m = new Message("20002@localhost", Message.Type.chat);
		m.setFrom(fromUid + "@localhost/pangker");
		m.setBody(body);
		return m;
	}

	private com.selsator.pangker.service.PangkerService serviceOf20002() throws Exception {
		// 20001 is given a backend users row, and 20002 becomes the app's current user without a
		// network login.
		Map<String, Object> user = new LinkedHashMap<String, Object>();
		user.put("uid", "20001");
		user.put("nickname", "A");
		user.put("password", "pw1");
		runner.backend.store.table("users").put("20001", user);
		loginApp("20002", "pw2");
		// The service is built and created through Robolectric's lifecycle. Assigning the field
		// lets stop() destroy it after the test.
		service = org.robolectric.Robolectric.buildService(com.selsator.pangker.service.PangkerService.class).create().get();
		// the current user is loaded (result 1 of its start): the service sets itself up for the packets
		service.onRetry(1);
		return service;
	}

	@Test(timeout = 60000)
	public void blockedSenderIsDropped() throws Exception {
		com.selsator.pangker.service.PangkerService service = serviceOf20002();
		com.selsator.pangker.entity.UserItem blocked = new com.selsator.pangker.entity.UserItem();
		blocked.setUserId("20001");
		app.addBlockedUser(blocked);
		// processPacket is called directly on the test thread, without the IM server. The
		// one-second sleep gives any off-thread storing time to happen before the count of 0 is
		// checked.
		service.processPacket(incoming("20001", "不该出现"));
		Thread.sleep(1000);
		assertEquals(0, new ChatMessageDao(app).countChatMessages("20002", "20001"));
	}

	@Test(timeout = 180000)
	public void aUserBlacklistedFromTheTalkMenuIsInTheBackendsBlackList() throws Exception {
		Activity main = signUp();
		OpenfireManager wang = otherUser("20001", "老王", "pw1");
		Activity talk = talkFromMessagesTab(main, wang, "20001", "在吗");
		// the talk screen's menu, "加入黑名单": the backend's black list holds him, and so does the phone's
		talk.findViewById(R.id.actionbar_image_menu).performClick();
		// Item 2 of the talk menu dialog is the blacklist entry.
		org.robolectric.Shadows.shadowOf(org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(2);
		// Backend blacklist keys are the owner's uid and the blocked uid joined by a colon.
		runner.waitFor("in the backend's black list",
				() -> runner.backend.store.table("blacklist").containsKey(app.getUserId2() + ":20001"));
		runner.follow(500);
		assertEquals("已加入黑名单", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
		assertTrue(app.isInBlockedList("20001"));
	}

	// job 5: notices

	@Test(timeout = 180000)
	public void attentionNoticesOfTwoUsersAreListedAndOpened() throws Exception {
		Activity main = signUp();
		String me = app.getUserId2();
		// Each other user sends an addattent contacts-changed message to the new user. The loop
		// below expects every stored notice to have type 18.
		assertTrue(otherUser("20001", "老王", "pw1").sendContactsChanged("20001", me, BusinessType.addattent));
		assertTrue(otherUser("20002", "小李", "pw2").sendContactsChanged("20002", me, BusinessType.addattent));
		final com.selsator.pangker.dao.NoticeInfoDaoImpl notices = new com.selsator.pangker.dao.NoticeInfoDaoImpl(app);
		runner.waitFor("two notices stored", () -> notices.getNotices(me, MsgInfo.MSG_NOTICE).size() == 2);
		for (com.selsator.pangker.entity.NoticeInfo n : notices.getNotices(me, MsgInfo.MSG_NOTICE)) {
			assertEquals(18, n.getType());
		}
		// the messages tab shows one notice row with both unread; it opens the notice list
		final ListView list = conversations(main);
		// Both notices share one row on the tab, so the list has a single item with unread count
		// 2.
		runner.waitFor("notice row with both unread", () -> list.getAdapter().getCount() == 1
				&& ((MsgInfo) list.getAdapter().getItem(0)).getUncount() == 2);
		MsgInfo row = (MsgInfo) list.getAdapter().getItem(0);
		assertEquals(MsgInfo.MSG_NOTICE, row.getType());
		assertEquals(2, row.getUncount());
		Activity screen = openRow(main, row.getFromId(), row.getType());
		assertEquals("NoticeInfoActivity", screen.getClass().getSimpleName());
		ListView shown = (ListView) screen.findViewById(R.id.musicListView);
		assertEquals(2, shown.getAdapter().getCount());
		// the second notice's menu, opened twice, shows its one row once; the row deletes that notice
		View second = AppRunner.drawn(shown, 1).findViewById(R.id.msg_layout);
		AppRunner.longPress(second);
		// The first menu is dismissed and the long press repeated. The second menu must still show
		// one row, not two.
		org.robolectric.shadows.ShadowDialog.getLatestDialog().dismiss();
		AppRunner.longPress(second);
		android.view.ViewGroup rows = (android.view.ViewGroup) org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.buttonsContainer);
		assertEquals(1, rows.getChildCount());
		rows.getChildAt(0).performClick();
		assertEquals(1, shown.getAdapter().getCount());
		// a notice opens the page of the user it tells of
		runner.follow(250);
		View first = AppRunner.drawn(shown, 0);
		com.selsator.pangker.entity.NoticeInfo notice = (com.selsator.pangker.entity.NoticeInfo) shown.getAdapter().getItem(0);
		AppRunner.shown(first.findViewById(R.id.msg_layout)).performClick();
		Activity page = runner.follow(2000);
		assertEquals("UserWebSideActivity", page.getClass().getSimpleName());
		// The page is opened for the notice's operating user, passed as the "userid" extra.
		assertEquals(notice.getOpeUserid(), page.getIntent().getStringExtra("userid"));
		assertTrue(notice.getOpeUserid().equals("20001") || notice.getOpeUserid().equals("20002"));
	}

	@Test(timeout = 180000)
	public void aDeletedNoticeStaysDeletedWhenTheNoticesAreOpenedAgain() throws Exception {
		Activity main = signUp();
		String me = app.getUserId2();
		assertTrue(otherUser("20001", "老王", "pw1").sendContactsChanged("20001", me, BusinessType.addattent));
		assertTrue(otherUser("20002", "小李", "pw2").sendContactsChanged("20002", me, BusinessType.addattent));
		final ListView list = conversations(main);
		runner.waitFor("notice row with both unread", () -> list.getAdapter().getCount() == 1
				&& ((MsgInfo) list.getAdapter().getItem(0)).getUncount() == 2);
		MsgInfo row = (MsgInfo) list.getAdapter().getItem(0);
		Activity screen = openRow(main, row.getFromId(), row.getType());
		ListView shown = (ListView) screen.findViewById(R.id.musicListView);
		assertEquals(2, shown.getAdapter().getCount());
		// the first notice's menu: 删除通知
		AppRunner.longPress(AppRunner.drawn(shown, 0).findViewById(R.id.msg_layout));
		runner.follow(250);
		android.view.ViewGroup rows = (android.view.ViewGroup) org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.buttonsContainer);
		AppRunner.shown(rows.getChildAt(0)).performClick();
		assertEquals("删除成功!", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
		assertEquals(1, shown.getAdapter().getCount());
		// the notice screen closed and opened again from the messages tab: one notice
		screen.finish();
		// performDestroy is called by reflection after finish so the screen's destroy callbacks
		// run, and reopening builds a new screen from storage.
		org.robolectric.util.ReflectionHelpers.callInstanceMethod(screen, "performDestroy");
		runner.follow(500);
		screen = openRow(main, row.getFromId(), row.getType());
		assertEquals("NoticeInfoActivity", screen.getClass().getSimpleName());
		// One notice is left, so the deletion was stored.
		assertEquals(1, ((ListView) screen.findViewById(R.id.musicListView)).getAdapter().getCount());
	}

	/** The phone's SMS service (its radio): it takes each text that the app sends; the test reads them here. */
	@Implements(android.telephony.SmsManager.class)
	public static class PhoneSmsService {
		/**
		 * Static so the test can read what was sent. The SMS test clears it at its start.
		 */
		static final List<String[]> sent = new ArrayList<String[]>();

		/**
		 * Replaces how SmsManager obtains its service. A dynamic proxy of ISms records each call
		 * whose name starts with sendTextForSubscriber.
		 */
		@Implementation
		protected static com.android.internal.telephony.ISms getISmsServiceOrThrow() {
			return (com.android.internal.telephony.ISms) java.lang.reflect.Proxy.newProxyInstance(
					com.android.internal.telephony.ISms.class.getClassLoader(),
					new Class<?>[] { com.android.internal.telephony.ISms.class }, (proxy, method, args) -> {
						if (method.getName().startsWith("sendTextForSubscriber")) {
							// Arguments 3 and 5 are kept. The test matches them against the typed
							// number and the invite text, so they are the destination and the
							// message.
							sent.add(new String[] { (String) args[3], (String) args[5] });
						}
						Class<?> type = method.getReturnType();
						// Every other call returns a default for its return type: 1 for int, false
						// for boolean, 0 for long, and null otherwise. An unhandled method
						// therefore does not throw.
						return type == int.class ? Integer.valueOf(1) : type == boolean.class ? Boolean.FALSE
								: type == long.class ? Long.valueOf(0) : null;
					});
		}
	}

	@Test(timeout = 180000)
	@Config(shadows = PhoneSmsService.class)
	public void smsInvitationsGoToTypedNumbersAndAWrongNumberIsRefused() throws Exception {
		// Texts recorded by earlier runs would break the counts below.
		PhoneSmsService.sent.clear();
		// the server's invite link by account: its message templates come with the registration
		String inviteUrl = "http://127.0.0.1:" + runner.backend.port() + "/invite/%s";
		// A phone book under the contacts authority with five name and number pairs. Two names
		// have two numbers each, and one name has a single number.
		org.robolectric.shadows.ShadowContentResolver.registerProviderInternal("com.android.contacts", new com.selsator.pangker.contacts.ContactsTest.PhoneBook(
				"小张", "13811110001", "小张", "13811110002", "小王", "13822220001", "小王", "13822220002", "小赵", "13833330001"));
		Activity main = signUp();
		// Three typed entries. The five-digit one fails the length check and the other two are
		// sent, giving two texts in all.
		String[] numbers = { "13812345678", "12345", "13987654321" };
		for (String number : numbers) {
			runner.tap(main, R.id.btn_main_add, 500);
			Activity add = runner.popupItem(main.getString(R.string.main_action_more_addfriends), 1000);
			assertEquals("FriendAddActivity", add.getClass().getSimpleName());
			Activity sms = runner.tap(add, R.id.ly_phone_invite, 1000);
			assertEquals("SmsActivity", sms.getClass().getSimpleName());
			String text = ((TextView) sms.findViewById(R.id.et_detail)).getText().toString();
			assertEquals("我在用旁客，快来加入吧！" + String.format(inviteUrl, app.getAccount2()), text);
			((TextView) sms.findViewById(R.id.searchView)).setText(number);
			runner.tap(sms, R.id.btn_share, 500);
			// For the five-digit entry, length 5 < 11: the warning toast shows, the screen stays
			// open and the test closes it. An 11-digit number finishes the screen and records a
			// text.
			if (number.length() < 11) {
				assertEquals(sms.getString(R.string.warn_real_mobile), org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
				assertFalse(sms.isFinishing());
				sms.finish();
			} else {
				assertTrue(sms.isFinishing());
				String[] last = PhoneSmsService.sent.get(PhoneSmsService.sent.size() - 1);
				assertEquals(number, last[0]);
				assertEquals(text, last[1]);
			}
			add.finish();
		}
		assertEquals(2, PhoneSmsService.sent.size());
		// recipients from the phone book: 小张's and 小王's second numbers and 小赵's one; 小张's again is refused
		runner.tap(main, R.id.btn_main_add, 500);
		Activity sms = runner.tap(runner.popupItem(main.getString(R.string.main_action_more_addfriends), 1000), R.id.ly_phone_invite, 1000);
		// Each pick invites a contact from the book. For a name with two numbers a dialog asks
		// which one, while a name with one number (null here) has no dialog. The fourth pick
		// repeats the first and is refused with a toast.
		for (String[] pick : new String[][] { { "小张", "13811110002" }, { "小王", "13822220002" }, { "小赵", null }, { "小张", "13811110002" } }) {
			Activity book = runner.tap(sms, R.id.btnAdd_contacts, 2000);
			ListView list = (ListView) book.findViewById(R.id.lv_contacts);
			// Scrolls at most 20 times by 100 px, until the contact's name is drawn.
			for (int i = 0; i < 20 && AppRunner.withText(list, pick[0]) == null; i++) {
				list.scrollListBy(100); // a finger scrolls down to the contact
				runner.follow(250);
			}
			AppRunner.clickText((View) AppRunner.withText(list, pick[0]).getParent(), "邀请");
			runner.handBack(book, sms, 500);
			if (pick[1] != null) {
				AppRunner.clickText(org.robolectric.shadows.ShadowDialog.getLatestDialog().getWindow().getDecorView(), pick[1]);
			}
		}
		assertEquals("该号码已经存在了!", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
		String field = ((TextView) sms.findViewById(R.id.searchView)).getText().toString();
		// The numbers are listed in pick order, each followed by 、, and the repeated number was
		// not added again.
		assertTrue(field, field.endsWith("13811110002、13822220002、13833330001、"));
		runner.tap(sms, R.id.btn_share, 500);
		List<String> to = new ArrayList<String>();
		// subList(2, ...) skips the two texts from the typed-number part.
		for (String[] sent : PhoneSmsService.sent.subList(2, PhoneSmsService.sent.size())) {
			to.add(sent[0]);
		}
		assertEquals("[13811110002, 13822220002, 13833330001]", to.toString());
	}

	/** Taps a row of the newest list dialog (an action sheet). */
	private Activity sheetItem(int position, long millis) throws Exception {
		// Clicks the given position, with a null view, in the content_list of the latest dialog.
		android.app.Dialog dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog();
		ListView list = (ListView) dialog.findViewById(R.id.content_list);
		list.performItemClick(null, position, position);
		return runner.follow(millis);
	}

	@Test(timeout = 240000)
	public void aUserIsRecommendedToAFriendFromHisPage() throws Exception {
		Activity main = signUp();
		String me = app.getUserId2();
		OpenfireManager wang = otherUser("20001", "老王", "pw1");
		OpenfireManager li = otherUser("20002", "小李", "pw2");
		// Both other users are made friends of the new user in the backend before the contacts tab
		// loads them.
		stub.backend.ContactsApi.addFriends(runner.backend, me, "20001");
		stub.backend.ContactsApi.addFriends(runner.backend, me, "20002");
		// the contacts tab, its title tapped twice: the friends are loaded
		runner.tap(main, R.id.radio_contacts, 500);
		runner.tap(main, R.id.mmtitle, 0);
		runner.tap(main, R.id.mmtitle, 0);
		runner.waitFor("friends loaded", () -> app.getFriendList().size() == 2);
		runner.tap(main, R.id.radio_message, 500);

		OpenfireManager[] users = { wang, li };
		// Each pair holds sender uid, sender name and the friend who receives the recommendation.
		// 20001's page goes to 20002 and then the reverse, and users[1 - i] is that friend's
		// connection.
		String[][] pairs = { { "20001", "老王", "20002" }, { "20002", "小李", "20001" } };
		for (int i = 0; i < pairs.length; i++) {
			OpenfireManager to = users[1 - i];
			PacketCollector atTo = chats(to);
			// the talk screen's menu, "查看资料": the user's page; its "more" sheet, "推荐": pick a friend
			Activity talk = talkFromMessagesTab(main, users[i], pairs[i][0], "看看我的主页");
			talk.findViewById(R.id.actionbar_image_menu).performClick();
			org.robolectric.Shadows.shadowOf(org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
			Activity page = runner.follow(2000);
			assertEquals("UserWebSideActivity", page.getClass().getSimpleName());
			Activity select = runner.tap(page, R.id.iv_more, 500);
			select = sheetItem(0, 1000);
			assertEquals("UserSelectActivity", select.getClass().getSimpleName());
			// A letter is typed and then cleared, so the full friend list shows again before a row
			// is picked.
			AppRunner.type(select, R.id.et_search, "老");
			runner.follow(250);
			tapIcon(select, R.id.btn_clear, 250);
			ListView friends = (ListView) select.findViewById(R.id.lv_users);
			int row = -1;
			// The list may hold items of other types, so only UserItem rows with the friend's uid
			// count.
			for (int r = 0; r < friends.getAdapter().getCount(); r++) {
				Object item = friends.getAdapter().getItem(r);
				if (item instanceof com.selsator.pangker.entity.UserItem
						&& pairs[i][2].equals(((com.selsator.pangker.entity.UserItem) item).getUserId())) {
					row = r;
				}
			}
			assertTrue("friend row", row >= 0);
			friends.performItemClick(null, row, row);
			Activity recommend = runner.follow(1000);
			assertEquals("UserRecommendActivity", recommend.getClass().getSimpleName());
			AppRunner.type(recommend, R.id.et_detail, "推荐" + pairs[i][1]);
			runner.tap(recommend, R.id.btn_submit, 2000);
			// the backend keeps the recommendation; the friend gets it over IM
			Map<String, Object> stored = null;
			// The stored recommendation is found by receiving uid. Its resId is the recommended
			// user's uid as a Long.
			for (Map<String, Object> r : runner.backend.store.table("boxres").values()) {
				if (pairs[i][2].equals(r.get("userId"))) {
					stored = r;
				}
			}
			assertNotNull(stored);
			assertEquals(Long.valueOf(pairs[i][0]), stored.get("resId"));
			assertEquals("推荐" + pairs[i][1], stored.get("reason"));
			Message got = next(atTo);
			assertEquals(BusinessType.resRecommend, got.getProperty("BUSINESS_MESSAGE"));
			com.selsator.pangker.entity.BoxResInfo info = (com.selsator.pangker.entity.BoxResInfo) got.getProperty("recommendInfo");
			assertEquals(Long.parseLong(pairs[i][0]), info.getResId());
			// The info carried over IM must have the same resId and type 23.
			assertEquals(23, info.getType());
		}
		// 小李's message long pressed, 转发: the friends are listed; 老王 tapped and confirmed gets it over IM
		PacketCollector atWang = chats(wang);
		Activity talk = talkFromMessagesTab(main, li, "20002", "转给老王");
		View text = AppRunner.withText(talk.findViewById(R.id.lv_message), "转给老王");
		// The long-press listener may be set on the text view or on its parent.
		AppRunner.longPress(text.isLongClickable() ? text : (View) text.getParent());
		runner.follow(250);
		AppRunner.clickText(org.robolectric.shadows.ShadowDialog.getLatestDialog().getWindow().getDecorView(), "转发");
		ListView friends = (ListView) runner.follow(1000).findViewById(R.id.memberlistInfo);
		View row = AppRunner.withText(friends, "老王 "); // the name as the row shows it
		// Climbs to the list's direct child so getPositionForView can give its row.
		while (row.getParent() != friends) {
			row = (View) row.getParent();
		}
		friends.performItemClick(AppRunner.shown(row), friends.getPositionForView(row), 0);
		runner.follow(250);
		AppRunner.clickText(org.robolectric.shadows.ShadowDialog.getLatestDialog().getWindow().getDecorView(), talk.getString(R.string.button_confim));
		runner.follow(2000);
		assertEquals("转给老王", next(atWang).getBody());
	}

	@Test(timeout = 180000)
	public void talkOnARecommendationSendsATextThatReachesItsSender() throws Exception {
		Activity main = signUp();
		String[][] senders = { { "20001", "老陈", "pw1" }, { "20002", "阿芳", "pw2" } };
		PacketCollector[] at = new PacketCollector[2];
		for (int i = 0; i < 2; i++) { // each recommends a document to the new user from his phone
			at[i] = chats(otherUser(senders[i][0], senders[i][1], senders[i][2]));
			// resId is 5300 or 5301 by index. Each post puts a recommendation from that sender
			// into the new user's box.
			post("AddBoxRes", "userIds", app.getUserId2(), "fromId", senders[i][0], "resId", "530" + i, "resName",
					"攻略" + i, "type", "11", "reason", "好看");
		}
		runner.tap(main, R.id.radio_home, 1000);
		Activity box = runner.tap(runner.tap(main, R.id.ly_res_recommend, 3000), R.id.downloadsys, 2000);
		ListView got = ((com.selsator.pangker.ui.PullToRefreshListView) box.findViewById(R.id.pull_refresh_acceptlistview)).getRefreshableView();
		// Only item rows are counted, leaving out the header and footer views of the
		// pull-to-refresh list.
		runner.waitFor("two recommendations", () -> got.getAdapter().getCount() - got.getHeaderViewsCount() - got.getFooterViewsCount() == 2);
		for (int p = got.getHeaderViewsCount(); p < got.getHeaderViewsCount() + 2; p++) {
			// The row order is not fixed, so the sender's id decides which collector is read.
			String from = String.valueOf(((com.selsator.pangker.entity.BoxResInfo) got.getItemAtPosition(p)).getFromId());
			AppRunner.clickText(AppRunner.drawn(got, p), "对话");
			Activity talk = runner.follow(2000);
			AppRunner.type(talk, R.id.et_sendmessage, "谢谢推荐");
			runner.tap(talk, R.id.btn_send, 1000);
			assertEquals("谢谢推荐", next(at["20001".equals(from) ? 0 : 1]).getBody());
			runner.tap(talk, R.id.actionbar_back, 1000);
		}
	}

	@Test(timeout = 60000)
	public void offlineSendIsRefused() {
		// A manager that never logged in: sendMessage returns false.
		assertFalse(manager().sendMessage(outgoing(8, "20002", 10, "hi")));
	}

	@Test(timeout = 60000)
	public void aFileStillUploadingWhenTheUserLogsOutEndsQuietly() throws Exception {
		java.io.File file = new java.io.File(app.getCacheDir(), "a.txt");
		java.nio.file.Files.write(file.toPath(), "abc".getBytes("US-ASCII"));
		ChatMessage message = outgoing(9, "20002", 11, "a.txt");
		// Status 10 is the only status for which startFileTransfer starts an upload. Logging out
		// right after leaves it in flight, and the test requires only that nothing fails in the
		// next 2000 ms.
		message.setStatus(10);
		app.getDownloadManager().startFileTransfer(message, file, null);
		app.clearUserData();
		runner.follow(2000);
	}

	@Test(timeout = 60000)
	public void receiptIsNotSentForUnknownPacket() throws Exception {
		OpenfireManager a = login("20001", "pw1");
		PacketCollector atA = a.getConnection().createPacketCollector(new MessageTypeFilter(Message.Type.normal));
		// sendProfile from 20002 with an id that no message has. 20001 must get no normal-type
		// message within 1000 ms.
		login("20002", "pw2").sendProfile("20002", "no-such-id");
		assertNull(atA.nextResult(1000));
	}

	@Test(timeout = 180000)
	public void aLongConversationOpensOnItsNewestMessagesAndAPullDownShowsTheOlder() throws Exception {
		Activity main = signUp();
		String me = app.getUserId2();
		OpenfireManager zhou = otherUser("20001", "老周", "pw1");
		// 23 texts with ids 1 to 23 and contents numbered 00 to 22. Each is awaited until stored
		// before the next is sent, so they are stored in send order.
		for (int i = 0; i < 23; i++) {
			int n = i + 1;
			assertTrue(zhou.sendMessage(outgoing(n, me, 10, String.format("老周%02d", i))));
			runner.waitFor("stored " + n, () -> new ChatMessageDao(app).countChatMessages(me, "20001") == n);
		}
		// the talk screen opens on the newest 20 (after its pull header), the newest drawn at the bottom
		ListView shown = (ListView) openRow(main, "20001", MsgInfo.MSG_PERSONAL_CHAT).findViewById(R.id.lv_message);
		// 21 adapter items: the pull header at position 0 and the newest 20 messages. Items 1 to
		// 20 therefore hold 03 to 22.
		assertEquals(21, shown.getAdapter().getCount());
		assertEquals("老周22", ((ChatMessage) shown.getAdapter().getItem(20)).getContent());
		assertNotNull(AppRunner.withText(AppRunner.drawn(shown, 20), "老周22"));
		assertEquals("老周03", ((ChatMessage) shown.getAdapter().getItem(1)).getContent());
		// scrolled to the top and pulled down: the three older ones come before them
		shown.setSelection(0);
		runner.follow(250);
		long t = android.os.SystemClock.uptimeMillis();
		// Pairs of action and y position: 0 is down at y 10, 2 moves down to y 2100, and 1 lifts
		// there. All events share one event time and x 100.
		for (int[] e : new int[][] { { 0, 10 }, { 2, 300 }, { 2, 900 }, { 2, 1500 }, { 2, 2100 }, { 1, 2100 } }) {
			shown.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, e[0], 100, e[1], 0));
		}
		runner.follow(1000);
		// 24 is the header plus all 23 messages, and 00 is now the first message row.
		assertEquals(24, shown.getAdapter().getCount());
		assertNotNull(AppRunner.withText(AppRunner.drawn(shown, 1), "老周00"));
	}

	/** The unread count the messages tab keeps (stored) for a user's conversation. */
	private int storedUnread(String me, String fromId) {
		// Reads the stored conversation list rather than an adapter, so it reflects what was
		// saved. It returns -1 when there is no personal chat row for the sender.
		for (MsgInfo info : new MsgInfoStore(app).getConversation(me)) {
			if (fromId.equals(info.getFromId()) && info.getType() == MsgInfo.MSG_PERSONAL_CHAT) {
				return info.getUncount();
			}
		}
		return -1;
	}

	@Test(timeout = 180000)
	public void aTextArrivingWhileItsConversationOpensIsShownOnceAndLeftRead() throws Exception {
		Activity main = signUp();
		String me = app.getUserId2();
		OpenfireManager yang = otherUser("20001", "小杨", "pw1");
		assertTrue(yang.sendMessage(outgoing(1, me, 10, "小杨01：周六打球")));
		ListView list = conversations(main);
		runner.waitFor("conversation of 20001", () -> rowOf(list, "20001", MsgInfo.MSG_PERSONAL_CHAT) >= 0);
		// the row tapped; he writes again while the talk screen is on its way: stored and counted before it is up
		int row = rowOf(list, "20001", MsgInfo.MSG_PERSONAL_CHAT);
		// The row is clicked but the opened screen is not followed yet, so the second text arrives
		// while it is opening.
		list.performItemClick(AppRunner.drawn(list, row), row, row);
		assertTrue(yang.sendMessage(outgoing(2, me, 10, "小杨02：别忘了带球拍")));
		// Polls for at most about 10 s, until the stored unread count for 20001 is 1.
		for (int i = 0; i < 100 && storedUnread(me, "20001") != 1; i++) {
			Thread.sleep(100);
		}
		assertEquals(1, storedUnread(me, "20001"));
		Activity talk = runner.follow(2000);
		ListView shown = (ListView) talk.findViewById(R.id.lv_message);
		// Counts how often the second text appears on the talk screen. It must be exactly once.
		int times = 0;
		for (int i = 0; i < shown.getAdapter().getCount(); i++) {
			Object item = shown.getAdapter().getItem(i);
			if (item instanceof ChatMessage && "小杨02：别忘了带球拍".equals(((ChatMessage) item).getContent())) {
				times++;
			}
		}
		assertEquals(1, times);
		assertNotNull(AppRunner.withText(AppRunner.drawn(shown, shown.getAdapter().getCount() - 1), "小杨02：别忘了带球拍"));
		// back on the messages tab: the conversation reads as read
		runner.tap(talk, R.id.actionbar_back, 1000);
		assertEquals(0, ((MsgInfo) list.getAdapter().getItem(rowOf(list, "20001", MsgInfo.MSG_PERSONAL_CHAT))).getUncount());
		// Both the tab row and the stored count read 0 after leaving the screen.
		assertEquals(0, storedUnread(me, "20001"));
	}

	// job 3: voice message

	@Test(timeout = 180000)
	@Config(shadows = Microphone.class)
	public void voiceMessagesAreRecordedUploadedAndSent() throws Exception {
		// a phone with its SD card in (recordings are kept there)
		org.robolectric.shadows.ShadowEnvironment.setExternalStorageState(android.os.Environment.MEDIA_MOUNTED);
		Activity main = signUp();
		OpenfireManager wang = otherUser("20001", "老王", "pw1");
		PacketCollector atWang = chats(wang);
		Activity talk = talkFromMessagesTab(main, wang, "20001", "发段语音");
		// Switches the input to voice, which must show the record button.
		runner.tap(talk, R.id.btn_chat_type, 500);
		assertEquals(View.VISIBLE, talk.findViewById(R.id.btn_rcd).getVisibility());

		// a press shorter than a second is refused (its hint shows for a moment): nothing is stored or sent
		holdToRecord(talk, 200);
		assertNull(atWang.nextResult(500));
		assertEquals(0, runner.backend.store.table("offlinefiles").size());
		// Only the text from talkFromMessagesTab is stored.
		assertEquals(1, new ChatMessageDao(app).countChatMessages(app.getUserId2(), "20001"));

		// two recordings: each uploaded to the backend, then sent with its file's name and length
		for (long hold : new long[] { 1300, 2300 }) {
			holdToRecord(talk, hold);
			Message voice = next(atWang);
			assertEquals(Integer.valueOf(8), voice.getProperty("messagetype"));
			// The body is whole seconds from integer division: 1300 / 1000 gives "1" and 2300 /
			// 1000 gives "2".
			assertEquals(String.valueOf(hold / 1000), voice.getBody());
			// The filepath property is the key of the uploaded file in the offlinefiles table.
			Map<String, Object> file = runner.backend.store.table("offlinefiles").get(String.valueOf(voice.getProperty("filepath")));
			assertNotNull("uploaded " + voice.getProperty("filepath"), file);
			assertTrue(new String((byte[]) file.get("bytes"), "US-ASCII").startsWith("#!AMR"));
		}
		assertEquals(2, runner.backend.store.table("offlinefiles").size());

		// a long press on the last voice message, "播放": the phone plays its file
		ListView shown = (ListView) talk.findViewById(R.id.lv_message);
		int last = shown.getAdapter().getCount() - 1;
		ChatMessage voice = (ChatMessage) shown.getAdapter().getItem(last);
		assertEquals(8, voice.getMsgSendType());
		// Gives Robolectric's media player a 2300 ms duration for that file path, so it can
		// prepare the file and play it to its end.
		org.robolectric.shadows.ShadowMediaPlayer.addMediaInfo(
				org.robolectric.shadows.util.DataSource.toDataSource(voice.getFilepath()),
				new org.robolectric.shadows.ShadowMediaPlayer.MediaInfo(2300, 0));
		View row = AppRunner.drawn(shown, last);
		assertTrue(longPressMessage(row));
		runner.follow(250);
		AppRunner.clickText(org.robolectric.shadows.ShadowDialog.getLatestDialog().getWindow().getDecorView(), "播放");
		runner.follow(500);
		assertTrue(app.getMediaPlayer().isPlaying());
		// it plays to its end and stops
		runner.follow(3000);
		assertFalse(app.getMediaPlayer().isPlaying());

		// played again, then the record button is pressed: the playing stops, so it is not recorded
		assertTrue(longPressMessage(AppRunner.drawn(shown, last)));
		runner.follow(250);
		AppRunner.clickText(org.robolectric.shadows.ShadowDialog.getLatestDialog().getWindow().getDecorView(), "播放");
		runner.follow(500);
		assertTrue(app.getMediaPlayer().isPlaying());
		View button = talk.findViewById(R.id.btn_rcd);
		int[] at = new int[2];
		button.getLocationInWindow(at);
		// Only the down event is sent before the check, so pressing the record button alone must
		// stop playback.
		button.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 0, android.view.MotionEvent.ACTION_DOWN, at[0] + 10, 5, 0));
		assertFalse("still playing while recording", app.getMediaPlayer().isPlaying());
		// The up event carries time 0 and follows at once, making the press shorter than a second.
		button.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 0, android.view.MotionEvent.ACTION_UP, at[0] + 10, 5, 0));
	}

	private static boolean longPressMessage(View v) {
		// Depth-first search for the first long-clickable view tagged with a ChatMessage. It
		// returns AppRunner.longPress's result, or false when no such view is found.
		if (v.isLongClickable() && v.getTag() instanceof ChatMessage) {
			return AppRunner.longPress(v);
		}
		if (v instanceof android.view.ViewGroup) {
			for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
				if (longPressMessage(((android.view.ViewGroup) v).getChildAt(i))) {
					return true;
				}
			}
		}
		return false;
	}

	// job 4: location and picture messages

	/** The phone's geocoder and the places it knows: it names the place at the map's centre and finds places by name. */
	@Implements(android.location.Geocoder.class)
	public static class PhoneGeocoder {
		/**
		 * Static and shared by every geocoder instance. start() clears it before each test.
		 */
		static final List<android.location.Address> places = new ArrayList<android.location.Address>();

		/** Gives the phone's geocoder a place (latitude, longitude, name, address), as a run gives the phone its contacts. */
		public static void know(String... place) {
			android.location.Address a = new android.location.Address(java.util.Locale.CHINA);
			a.setLatitude(Double.parseDouble(place[0]));
			a.setLongitude(Double.parseDouble(place[1]));
			a.setFeatureName(place[2]);
			a.setAddressLine(0, place[3]);
			places.add(a);
		}

		@Implementation
		protected static boolean isPresent() {
			// Under this shadow, Geocoder.isPresent always reports true.
			return true;
		}

		@Implementation
		protected List<android.location.Address> getFromLocation(double latitude, double longitude, int max) {
			List<android.location.Address> found = new ArrayList<android.location.Address>();
			for (android.location.Address a : places) {
				// A place matches only at its exact coordinates, within 1e-9, so the map camera
				// must move to exactly the known values.
				if (Math.abs(a.getLatitude() - latitude) < 1e-9 && Math.abs(a.getLongitude() - longitude) < 1e-9) {
					found.add(a);
				}
			}
			return found;
		}

		@Implementation
		protected List<android.location.Address> getFromLocationName(String name, int max) {
			List<android.location.Address> found = new ArrayList<android.location.Address>();
			for (android.location.Address a : places) {
				// The name search is a substring test on the feature name. In the search test, the
				// keyword matches two of the three known places.
				if (a.getFeatureName().contains(name)) {
					found.add(a);
				}
			}
			return found;
		}
	}

	/**
	 * In the place picker: a touch on the search field, the keyword, search: the places found are listed with
	 * their names and addresses (the pairs given); the last is tapped, the map names it, and it is sent.
	 */
	public static void sendSearchedPlace(AppRunner runner, Activity picker, String keyword, String... found) throws Exception {
		View field = picker.findViewById(R.id.et_search);
		// A touch down on the search field must show it and hide the title row.
		field.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 0, android.view.MotionEvent.ACTION_DOWN, 1, 1, 0));
		assertTrue(field.isShown() && !picker.findViewById(R.id.title_layout).isShown());
		AppRunner.type(picker, R.id.et_search, keyword);
		// The click on btn_cancel starts the search with the typed word.
		picker.findViewById(R.id.btn_cancel).performClick();
		final ListView list = (ListView) picker.findViewById(R.id.lv_geo);
		// found holds name and address pairs, so found.length / 2 rows are expected. Four strings,
		// for example, mean two places.
		runner.waitFor("places found", () -> list.isShown() && list.getAdapter().getCount() == found.length / 2);
		View row = null;
		for (int i = 0; i < found.length / 2; i++) {
			// Each row is built through the adapter to read its name and address. The last one
			// built is the row clicked below.
			row = list.getAdapter().getView(i, null, list);
			assertEquals(found[2 * i], ((TextView) row.findViewById(R.id.poi_name)).getText().toString());
			assertEquals(found[2 * i + 1], ((TextView) row.findViewById(R.id.poi_address)).getText().toString());
		}
		list.performItemClick(row, found.length / 2 - 1, 0);
		final TextView named = (TextView) picker.findViewById(R.id.tv_location);
		// The map's label must end up showing the last address, found[found.length - 1].
		runner.waitFor("place named", () -> found[found.length - 1].equals(named.getText().toString()));
		runner.tap(picker, R.id.actionbar_text_menu, 500);
		assertTrue(picker.isFinishing());
	}

	@Test(timeout = 180000)
	@Config(shadows = PhoneGeocoder.class)
	public void locationAndPictureMessagesReachTheOtherUser() throws Exception {
		Activity main = signUp();
		OpenfireManager wang = otherUser("20001", "老王", "pw1");
		PacketCollector atWang = chats(wang);
		Activity talk = talkFromMessagesTab(main, wang, "20001", "你在哪");

		// two places picked on the map; the phone's geocoder names each
		String[][] places = { { "39.98", "116.31", "北京市海淀区中关村大街1号" }, { "31.23", "121.47", "上海市黄浦区南京东路2号" } };
		for (String[] place : places) {
			Activity picker = tapIcon(talk, R.id.btn_location, 1000);
			assertEquals("MsgLoactionActivity", picker.getClass().getSimpleName());
			// The place is made known just before the camera moves, with the same text as name and
			// address, so the label can show it.
			PhoneGeocoder.know(place[0], place[1], place[2], place[2]);
			com.amap.api.maps.MapView map = (com.amap.api.maps.MapView) picker.findViewById(R.id.atmapsView);
			map.getMap().moveCamera(com.amap.api.maps.CameraUpdateFactory.newLatLng(
					new com.amap.api.maps.model.LatLng(Double.parseDouble(place[0]), Double.parseDouble(place[1]))));
			final TextView named = (TextView) picker.findViewById(R.id.tv_location);
			runner.waitFor("place named", () -> place[2].equals(named.getText().toString()));
			runner.tap(picker, R.id.actionbar_text_menu, 500);
			assertTrue(picker.isFinishing());
			runner.handBack(picker, talk, 2000);
			Message got = next(atWang);
			// A location message arrives with messagetype 18, a body of 位置 plus the place text,
			// and filepath set to "latitude,longitude" as given.
			assertEquals(Integer.valueOf(18), got.getProperty("messagetype"));
			assertEquals("位置" + place[2], got.getBody());
			assertEquals(place[0] + "," + place[1], got.getProperty("filepath"));
		}

		// two pictures picked in the gallery: uploaded, then sent with the stored file's name; a picked file
		// that is gone is refused with a notice
		java.io.File dir = app.getCacheDir();
		String[] pictures = { "a.jpg", "b.jpg", "gone.jpg" };
		for (String name : pictures) {
			java.io.File picture = new java.io.File(dir, name);
			// The gone file is never written, so picking it must bring the toast and no message.
			if (!name.startsWith("gone")) {
				java.nio.file.Files.write(picture.toPath(), ("JPEG " + name).getBytes("US-ASCII"));
			}
			tapIcon(talk, R.id.btn_photo, 0);
			// Item 1 of the photo dialog opens the gallery pick. The camera test uses item 0.
			org.robolectric.Shadows.shadowOf(org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
			org.robolectric.shadows.ShadowActivity.IntentForResult pick = org.robolectric.Shadows.shadowOf(talk).getNextStartedActivityForResult();
			assertEquals(android.content.Intent.ACTION_PICK, pick.intent.getAction());
			// the gallery (another app) answers in place of a screen of this one
			assertEquals(android.content.Intent.ACTION_PICK, org.robolectric.Shadows.shadowOf(app).getNextStartedActivity().getAction());
			// The gallery's answer is a file Uri pointing to the picture.
			org.robolectric.Shadows.shadowOf(talk).receiveResult(pick.intent, Activity.RESULT_OK,
					new android.content.Intent().setData(android.net.Uri.fromFile(picture)));
			runner.follow(2000);
			if (name.startsWith("gone")) {
				assertEquals("文件不存在，请检查后在发送!", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
				assertNull(atWang.nextResult(1000));
			} else {
				Message got = next(atWang);
				assertEquals(Integer.valueOf(12), got.getProperty("messagetype"));
				Map<String, Object> file = runner.backend.store.table("offlinefiles").get(String.valueOf(got.getProperty("filepath")));
				assertEquals("JPEG " + name, new String((byte[]) file.get("bytes"), "US-ASCII"));
			}
		}
		// the phone's gallery answers with a content address: the picture it stands for is sent
		android.content.ContentValues values = new android.content.ContentValues();
		values.put(android.provider.MediaStore.Images.Media.DISPLAY_NAME, "c.jpg");
		// Inserting into MediaStore yields a content Uri. Its DATA column names the file behind
		// it, which is then created and written.
		android.net.Uri content = talk.getContentResolver().insert(android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
		android.database.Cursor row = talk.getContentResolver().query(content, new String[] { android.provider.MediaStore.Images.Media.DATA }, null, null, null);
		row.moveToFirst();
		java.io.File stored = new java.io.File(row.getString(0));
		row.close();
		stored.getParentFile().mkdirs();
		java.nio.file.Files.write(stored.toPath(), "JPEG c.jpg".getBytes("US-ASCII"));
		tapIcon(talk, R.id.btn_photo, 0);
		org.robolectric.Shadows.shadowOf(org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
		org.robolectric.shadows.ShadowActivity.IntentForResult galleryPick = org.robolectric.Shadows.shadowOf(talk).getNextStartedActivityForResult();
		// The gallery intent is taken off the application's queue so later checks do not see it.
		org.robolectric.Shadows.shadowOf(app).getNextStartedActivity();
		org.robolectric.Shadows.shadowOf(talk).receiveResult(galleryPick.intent, Activity.RESULT_OK, new android.content.Intent().setData(content));
		runner.follow(2000);
		Message picked = next(atWang);
		assertEquals(Integer.valueOf(12), picked.getProperty("messagetype"));
		Map<String, Object> pickedFile = runner.backend.store.table("offlinefiles").get(String.valueOf(picked.getProperty("filepath")));
		assertEquals("JPEG c.jpg", new String((byte[]) pickedFile.get("bytes"), "US-ASCII"));
		// the recommend button opens the resources to recommend to him
		assertEquals("ResUserStoreActivity", tapIcon(talk, R.id.btn_recommend, 1000).getClass().getSimpleName());
	}

	@Test(timeout = 180000)
	public void aDocumentAndASongChosenThroughFileReachTheOtherUserAsFileMessages() throws Exception {
		// a phone with its SD card in, holding a document and a song
		org.robolectric.shadows.ShadowEnvironment.setExternalStorageState(android.os.Environment.MEDIA_MOUNTED);
		java.io.File sd = android.os.Environment.getExternalStorageDirectory();
		// Each entry is a folder, a file name and the messagetype expected when that file is sent.
		String[][] files = { { "docs", "会议纪要.txt", "11" }, { "music", "晚风.mp3", "13" } };
		for (String[] f : files) {
			java.io.File dir = new java.io.File(sd, f[0]);
			dir.mkdirs();
			java.nio.file.Files.write(new java.io.File(dir, f[1]).toPath(), ("内容 " + f[1]).getBytes("UTF-8"));
		}
		Activity main = signUp();
		OpenfireManager wang = otherUser("20001", "老王", "pw1");
		PacketCollector atWang = chats(wang);
		Activity talk = talkFromMessagesTab(main, wang, "20001", "发个文件");

		// 文件 -> 文档 / 音乐 -> 选择文件: the folder, then the file
		for (int i = 0; i < files.length; i++) {
			tapIcon(talk, R.id.btn_file, 500);
			// Item i of the file dialog matches files[i]: 0 for the document and 1 for the music.
			org.robolectric.Shadows.shadowOf(org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(i);
			Activity picker = runner.follow(1000);
			ListView list = (ListView) picker.findViewById(R.id.lv_files);
			// The folder row is tapped first, then the file row inside it.
			for (String name : new String[] { files[i][0], files[i][1] }) {
				runner.waitFor("row " + name, () -> rowNamed(list, name) >= 0);
				list.performItemClick(null, rowNamed(list, name), 0);
				runner.follow(500);
			}
			runner.handBack(picker, talk, 2000);
			// uploaded, then sent as a file message of its kind with its name and the stored file
			Message got = next(atWang);
			assertEquals(Integer.valueOf(files[i][2]), got.getProperty("messagetype"));
			assertEquals(files[i][1], got.getBody());
			Map<String, Object> file = runner.backend.store.table("offlinefiles").get(String.valueOf(got.getProperty("filepath")));
			assertNotNull("uploaded " + got.getProperty("filepath"), file);
			assertEquals("内容 " + files[i][1], new String((byte[]) file.get("bytes"), "UTF-8"));
		}
		// the talk screen shows the last as a file row with its name
		ListView shown = (ListView) talk.findViewById(R.id.lv_message);
		View row = AppRunner.drawn(shown, shown.getAdapter().getCount() - 1);
		assertEquals("晚风.mp3", ((TextView) row.findViewById(R.id.content_send)).getText().toString());
		runner.tap(talk, R.id.actionbar_back, 500);
	}

	private static int rowNamed(ListView list, String name) {
		for (int j = 0; j < list.getAdapter().getCount(); j++) {
			// Every adapter item is taken as a LocalFileItem and compared by file name. The result
			// is -1 when none matches.
			if (name.equals(((com.selsator.pangker.entity.LocalFileItem) list.getAdapter().getItem(j)).getFileName())) {
				return j;
			}
		}
		return -1;
	}

	/**
	 * Native graphics mode gives real bitmap encoding and decoding, so the photo's 320 by 240 size
	 * survives compress and decodeByteArray.
	 */
	@Test(timeout = 180000)
	@org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
	public void aPhotoConfirmedInThePreviewReachesTheFriendAtItsSize() throws Exception {
		Activity main = signUp();
		OpenfireManager wang = otherUser("20001", "老王", "pw1");
		PacketCollector atWang = chats(wang);
		Activity talk = talkFromMessagesTab(main, wang, "20001", "拍张照片看看");
		// 发送图片 -> 拍照: the camera (another app) writes a 320x240 photo where it was asked to
		tapIcon(talk, R.id.btn_photo, 0);
		org.robolectric.Shadows.shadowOf(org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		android.content.Intent capture = org.robolectric.Shadows.shadowOf(app).getNextStartedActivity();
		assertEquals(android.provider.MediaStore.ACTION_IMAGE_CAPTURE, capture.getAction());
		// The app asks the camera to write to EXTRA_OUTPUT, and the test writes a 320 by 240 blue
		// JPEG at that path before answering.
		java.io.File photo = new java.io.File(((android.net.Uri) capture.getParcelableExtra(android.provider.MediaStore.EXTRA_OUTPUT)).getPath());
		android.graphics.Bitmap shot = android.graphics.Bitmap.createBitmap(320, 240, android.graphics.Bitmap.Config.ARGB_8888);
		shot.eraseColor(android.graphics.Color.BLUE);
		try (java.io.FileOutputStream out = new java.io.FileOutputStream(photo)) {
			shot.compress(android.graphics.Bitmap.CompressFormat.JPEG, 90, out);
		}
		// RESULT_OK with no data intent, because the photo is already at the requested path.
		org.robolectric.Shadows.shadowOf(talk).receiveResult(capture, Activity.RESULT_OK, null);
		Activity preview = runner.follow(1000);
		assertEquals("ImagePreviewActivity", preview.getClass().getSimpleName());
		// the preview shows the photo at its own size, within 560 by 560
		android.graphics.Bitmap shown = ((android.graphics.drawable.BitmapDrawable) ((android.widget.ImageView) preview
				.findViewById(R.id.img_preview)).getDrawable()).getBitmap();
		assertEquals(320, shown.getWidth());
		// 确定: the photo goes to him as a picture message, uploaded at the photo's size
		org.robolectric.Shadows.shadowOf(preview).clickMenuItem(R.id.action_commend_type);
		runner.handBack(preview, talk, 2000);
		Message got = next(atWang);
		assertEquals(Integer.valueOf(12), got.getProperty("messagetype"));
		byte[] sent = (byte[]) runner.backend.store.table("offlinefiles").get(String.valueOf(got.getProperty("filepath"))).get("bytes");
		// Decoded from the uploaded bytes. Getting 320 by 240 back shows the picture was not
		// scaled on upload.
		android.graphics.Bitmap picture = android.graphics.BitmapFactory.decodeByteArray(sent, 0, sent.length);
		assertEquals(320, picture.getWidth());
		assertEquals(240, picture.getHeight());
	}

	@Test(timeout = 180000)
	@Config(shadows = PhoneGeocoder.class)
	public void placesSearchedByKeywordInThePickerAreSentIntoTheChat() throws Exception {
		// Three known places. The keyword searched below matches the first two only.
		PhoneGeocoder.know("39.99", "116.3", "北京大学", "北京市海淀区颐和园路5号");
		PhoneGeocoder.know("31.29", "121.51", "复旦大学", "上海市杨浦区邯郸路220号");
		PhoneGeocoder.know("39.98", "116.31", "中关村", "北京市海淀区中关村大街1号");
		Activity main = signUp();
		OpenfireManager wang = otherUser("20001", "老王", "pw1");
		PacketCollector atWang = chats(wang);
		Activity talk = talkFromMessagesTab(main, wang, "20001", "你在哪");
		Activity picker = runner.tap(talk, R.id.btn_location, 1000);
		// the search row shows its title; a typed word is cleared by its clear button
		AppRunner.shown(picker.findViewById(R.id.title_layout));
		AppRunner.type(picker, R.id.et_search, "大");
		runner.follow(250);
		tapIcon(picker, R.id.btn_clear, 250);
		assertEquals("", ((TextView) picker.findViewById(R.id.et_search)).getText().toString());
		// The last of the two found places is tapped, so the message carries the second address
		// and its coordinates.
		sendSearchedPlace(runner, picker, "大学", "北京大学", "北京市海淀区颐和园路5号", "复旦大学", "上海市杨浦区邯郸路220号");
		runner.handBack(picker, talk, 2000);
		Message got = next(atWang);
		assertEquals("位置上海市杨浦区邯郸路220号", got.getBody());
		assertEquals("31.29,121.51", got.getProperty("filepath"));
	}

	// job 5: business messages (contacts changed, recommend, invite)

	@Test(timeout = 60000)
	public void businessMessageCarriesItsType() {
		OpenfireManager a = login("20001", "pw1");
		OpenfireManager b = login("20002", "pw2");
		// The collector is created before the sends so both business messages are caught.
		PacketCollector atB = b.getConnection().createPacketCollector(new MessageTypeFilter(Message.Type.chat));

		assertTrue(a.sendContactsChanged("20001", "20002", BusinessType.addattent));
		Message m = next(atB);
		// The business type travels as the BUSINESS_MESSAGE property and the sender as RUserid.
		assertEquals(BusinessType.addattent, m.getProperty("BUSINESS_MESSAGE"));
		assertEquals("20001", m.getProperty("RUserid"));

		assertTrue(a.sendGroupInvite("20001", "20002", "88#room"));
		Message invite = next(atB);
		assertEquals(BusinessType.groupInvite, invite.getProperty("BUSINESS_MESSAGE"));
		// A group invite carries the room text as its body.
		assertEquals("88#room", invite.getBody());
	}
}
