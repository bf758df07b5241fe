package com.selsator.pangker.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.selsator.pangker.PangkerApplication;
import com.selsator.pangker.chat.OpenfireManager.BusinessType;
import com.selsator.pangker.dao.ChatMessageDao;
import com.selsator.pangker.dao.MsgInfoStore;
import com.selsator.pangker.entity.ChatMessage;
import com.selsator.pangker.entity.MsgInfo;
import com.selsator.pangker.entity.UserInfo;
import com.selsator.pangker.service.ImLoginManager;
import com.selsator.pangker.util.CommonUtil;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.jivesoftware.smack.PacketCollector;
import org.jivesoftware.smack.PacketListener;
import org.jivesoftware.smack.filter.MessageTypeFilter;
import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smack.packet.Packet;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stub.backend.Backend;
import stub.im.ImServer;

/** The IM jobs through the app's own classes, against the IM stand-in started in-process. */
@RunWith(RobolectricTestRunner.class)
public class ChatTest {

	private ImServer im;
	private Backend backend;
	private PangkerApplication app;
	private final List<OpenfireManager> managers = new ArrayList<OpenfireManager>();
	private com.selsator.pangker.service.PangkerService service;

	@Before
	public void start() throws Exception {
		im = ImServer.start(0);
		System.setProperty("pangker.im.host", "127.0.0.1");
		System.setProperty("pangker.im.port", String.valueOf(im.port()));
		im.addAccount("20001", "pw1");
		im.addAccount("20002", "pw2");
		app = (PangkerApplication) RuntimeEnvironment.getApplication();
	}

	@After
	public void stop() {
		if (service != null) {
			service.onDestroy();
		}
		if (app.getOpenfireManager() != null) {
			app.getOpenfireManager().disconnect();
		}
		for (OpenfireManager m : managers) {
			m.disconnect();
		}
		if (backend != null) {
			backend.stop();
		}
		im.stop();
	}

	private OpenfireManager manager() {
		OpenfireManager m = new OpenfireManager(app);
		managers.add(m);
		assertTrue(m.registerProviders());
		return m;
	}

	private OpenfireManager login(String uid, String password) {
		OpenfireManager m = manager();
		assertTrue(m.login(uid, password));
		return m;
	}

	private void loginApp(String uid, String password) {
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
		m.setDirection("0");
		return m;
	}

	private static Message next(PacketCollector c) {
		Packet p = c.nextResult(5000);
		assertNotNull("no message arrived", p);
		return (Message) p;
	}

	private static void waitFor(String what, Check check) throws Exception {
		for (int i = 0; i < 100 && !check.ok(); i++) {
			Thread.sleep(100);
		}
		assertTrue(what, check.ok());
	}

	private interface Check {
		boolean ok() throws Exception;
	}

	// job 1: IM login after app login, its state shown to the screens

	@Test(timeout = 60000)
	public void imLoginFollowsAppLoginAndReportsState() throws Exception {
		loginApp("20001", "pw1");
		final List<String> states = new ArrayList<String>();
		app.setChatListener(new ChatMessageListener() {
			public void onNoNetwork() {
				states.add("nonetwork");
			}

			public void onLoggingIn() {
				states.add("loggingin");
			}

			public void onLoginSuccess() {
				states.add("success");
			}

			public void onLoginFailed() {
				states.add("failed");
			}
		});
		ImLoginManager login = new ImLoginManager(app, new PacketListener() {
			public void processPacket(Packet packet) {
			}
		});
		login.restartLoginThread();
		try {
			waitFor("IM login", new Check() {
				public boolean ok() {
					return app.getOpenfireManager().isLoggedIn() && states.contains("success");
				}
			});
		} finally {
			login.stopLoginThread();
			app.getOpenfireManager().disconnect();
		}
	}

	@Test(timeout = 60000)
	public void wrongPasswordIsRefused() {
		OpenfireManager m = manager();
		assertFalse(m.login("20001", "wrong"));
		assertFalse(m.isOnline());
	}

	@Test(timeout = 60000)
	public void userRegisteredAtBackendCanLogIn() throws Exception {
		backend = Backend.start(0);
		Map<String, Object> user = new LinkedHashMap<String, Object>();
		user.put("uid", "30001");
		user.put("password", "secret");
		backend.store.table("users").put("30001", user);
		assertTrue(manager().login("30001", "secret"));
		assertFalse(manager().login("30001", "other"));
	}

	// job 2: chat between two users

	@Test(timeout = 60000)
	public void textMessageReachesOtherUserStoreAndComesBackAsReceipt() throws Exception {
		OpenfireManager a = login("20001", "pw1");
		OpenfireManager b = login("20002", "pw2");
		PacketCollector atB = b.getConnection().createPacketCollector(new MessageTypeFilter(Message.Type.chat));
		PacketCollector atA = a.getConnection().createPacketCollector(new MessageTypeFilter(Message.Type.normal));

		assertTrue(a.sendMessage(outgoing(7, "20002", 10, "你好[微笑]")));
		Message got = next(atB);
		assertEquals("你好[微笑]", got.getBody());
		assertEquals(Integer.valueOf(10), got.getProperty("messagetype"));
		assertEquals("20001", CommonUtil.getAccountName(got.getFrom()));

		// the receiver's store keeps it and lists the conversation with one unread message; the sender is a
		// user the receiver's phone knows (history names incoming messages after the sender's user row)
		loginApp("20002", "pw2");
		com.selsator.pangker.entity.UserItem sender = new com.selsator.pangker.entity.UserItem();
		sender.setUserId("20001");
		sender.setUserName("A");
		assertTrue(new com.selsator.pangker.dao.UserDaoImpl(app).saveUser(sender));
		ChatMessage in = new ChatMessage();
		in.setContent(got.getBody());
		in.setDirection("1");
		in.setMsgSendType(10);
		in.setMyUserId("20002");
		in.setUserId("20001");
		in.setUserName("A");
		in.setTime(CommonUtil.getCurrentDateTime());
		app.getChatManager().save(in);
		final ChatMessageDao chats = new ChatMessageDao(app);
		waitFor("stored chat message", new Check() {
			public boolean ok() {
				return chats.countChatMessages("20002", "20001") == 1;
			}
		});
		List<ChatMessage> page = chats.getChatMessagePage("20002", "20001", 20, 1);
		assertEquals("你好[微笑]", page.get(0).getContent());
		final MsgInfoStore infos = new MsgInfoStore(app);
		waitFor("conversation row", new Check() {
			public boolean ok() {
				for (MsgInfo info : infos.getConversation("20002")) {
					if ("20001".equals(info.getFromId()) && info.getUncount() == 1) {
						return true;
					}
				}
				return false;
			}
		});

		// the receipt goes back to the sender with the message's id
		b.sendProfile("20002", got.getPacketID());
		Message receipt = next(atA);
		assertEquals("7", receipt.getBody());
		assertNotNull(receipt.getExtension("received", "urn:xmpp:receipts"));
	}

	@Test(timeout = 60000)
	public void talkScreenSendsTypedTextToTheOtherUser() throws Exception {
		loginApp("20001", "pw1");
		assertTrue(app.getOpenfireManager().registerProviders());
		assertTrue(app.getOpenfireManager().login("20001", "pw1"));
		managers.add(app.getOpenfireManager());
		OpenfireManager b = login("20002", "pw2");
		PacketCollector atB = b.getConnection().createPacketCollector(new MessageTypeFilter(Message.Type.chat));

		android.content.Intent intent = new android.content.Intent(app, com.selsator.pangker.activity.chat.MsgTalkActivity.class);
		intent.putExtra("userid", "20002");
		intent.putExtra("username", "B");
		com.selsator.pangker.activity.chat.MsgTalkActivity screen = org.robolectric.Robolectric
				.buildActivity(com.selsator.pangker.activity.chat.MsgTalkActivity.class, intent).setup().get();
		((android.widget.EditText) screen.findViewById(com.selsator.pangker.R.id.et_sendmessage)).setText("晚上好");
		screen.findViewById(com.selsator.pangker.R.id.btn_send).performClick();

		Message got = next(atB);
		assertEquals("晚上好", got.getBody());
		assertEquals(1, new ChatMessageDao(app).countChatMessages("20001", "20002"));
	}

	/** A packet as the IM server delivers it to the service: from uid@domain/resource. */
	private static Message incoming(String fromUid, String body) {
		Message m = new Message("20002@localhost", Message.Type.chat);
		m.setFrom(fromUid + "@localhost/pangker");
		m.setBody(body);
		return m;
	}

	private com.selsator.pangker.service.PangkerService serviceOf20002() throws Exception {
		backend = Backend.start(0);
		System.setProperty("pangker.backend.url", "http://127.0.0.1:" + backend.port());
		Map<String, Object> user = new LinkedHashMap<String, Object>();
		user.put("uid", "20001");
		user.put("nickname", "A");
		user.put("password", "pw1");
		backend.store.table("users").put("20001", user);
		loginApp("20002", "pw2");
		service = org.robolectric.Robolectric.buildService(com.selsator.pangker.service.PangkerService.class).create().get();
		// the current user is loaded (result 1 of its start): the service sets itself up for the packets
		service.onRetry(1);
		return service;
	}

	@Test(timeout = 60000)
	public void serviceStoresIncomingChatMessage() throws Exception {
		com.selsator.pangker.service.PangkerService service = serviceOf20002();
		Message m = incoming("20001", "来自A的消息");
		m.setProperty("messagetype", 10);
		service.processPacket(m);
		final ChatMessageDao chats = new ChatMessageDao(app);
		waitFor("stored by the service", new Check() {
			public boolean ok() {
				return chats.countChatMessages("20002", "20001") == 1;
			}
		});
		assertEquals("来自A的消息", chats.getChatMessagePage("20002", "20001", 20, 1).get(0).getContent());
	}

	@Test(timeout = 60000)
	public void blockedSenderIsDropped() throws Exception {
		com.selsator.pangker.service.PangkerService service = serviceOf20002();
		com.selsator.pangker.entity.UserItem blocked = new com.selsator.pangker.entity.UserItem();
		blocked.setUserId("20001");
		app.addBlockedUser(blocked);
		service.processPacket(incoming("20001", "不该出现"));
		Thread.sleep(1000);
		assertEquals(0, new ChatMessageDao(app).countChatMessages("20002", "20001"));
	}

	@Test(timeout = 60000)
	public void attentionBusinessMessageBecomesANotice() throws Exception {
		com.selsator.pangker.service.PangkerService service = serviceOf20002();
		Message m = incoming("20001", null);
		m.setProperty("BUSINESS_MESSAGE", BusinessType.addattent);
		service.processPacket(m);
		final com.selsator.pangker.dao.NoticeInfoDaoImpl notices = new com.selsator.pangker.dao.NoticeInfoDaoImpl(app);
		waitFor("notice stored", new Check() {
			public boolean ok() {
				for (com.selsator.pangker.entity.NoticeInfo n : notices.getNotices("20002", 0)) {
					if (n.getType() == 18) {
						return true;
					}
				}
				return false;
			}
		});
	}

	@Test(timeout = 60000)
	public void offlineSendIsRefused() {
		assertFalse(manager().sendMessage(outgoing(8, "20002", 10, "hi")));
	}

	@Test(timeout = 60000)
	public void receiptIsNotSentForUnknownPacket() throws Exception {
		OpenfireManager a = login("20001", "pw1");
		PacketCollector atA = a.getConnection().createPacketCollector(new MessageTypeFilter(Message.Type.normal));
		login("20002", "pw2").sendProfile("20002", "no-such-id");
		assertNull(atA.nextResult(1000));
	}

	// job 3 and 4: voice, picture and location messages carry their file or place

	@Test(timeout = 60000)
	public void voiceAndLocationMessagesCarryTheirPayload() {
		OpenfireManager a = login("20001", "pw1");
		OpenfireManager b = login("20002", "pw2");
		PacketCollector atB = b.getConnection().createPacketCollector(new MessageTypeFilter(Message.Type.chat));

		ChatMessage voice = outgoing(9, "20002", 8, "3");
		voice.setChatFileURLName("http://127.0.0.1/files/v.amr");
		assertTrue(a.sendMessage(voice));
		Message v = next(atB);
		assertEquals(Integer.valueOf(8), v.getProperty("messagetype"));
		assertEquals("http://127.0.0.1/files/v.amr", v.getProperty("filepath"));

		ChatMessage place = outgoing(10, "20002", 18, "位置北京");
		place.setFilepath("39.9,116.4");
		assertTrue(a.sendMessage(place));
		Message p = next(atB);
		assertEquals("39.9,116.4", p.getProperty("filepath"));
	}

	// job 5: business messages (contacts changed, recommend, invite)

	@Test(timeout = 60000)
	public void businessMessageCarriesItsType() {
		OpenfireManager a = login("20001", "pw1");
		OpenfireManager b = login("20002", "pw2");
		PacketCollector atB = b.getConnection().createPacketCollector(new MessageTypeFilter(Message.Type.chat));

		assertTrue(a.sendContactsChanged("20001", "20002", BusinessType.addattent));
		Message m = next(atB);
		assertEquals(BusinessType.addattent, m.getProperty("BUSINESS_MESSAGE"));
		assertEquals("20001", m.getProperty("RUserid"));

		assertTrue(a.sendGroupInvite("20001", "20002", "88#room"));
		Message invite = next(atB);
		assertEquals(BusinessType.groupInvite, invite.getProperty("BUSINESS_MESSAGE"));
		assertEquals("88#room", invite.getBody());
	}
}
