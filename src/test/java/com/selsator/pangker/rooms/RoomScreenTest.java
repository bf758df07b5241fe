package com.selsator.pangker.rooms;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ListView;

import com.selsator.pangker.PangkerApplication;
import com.selsator.pangker.R;
import com.selsator.pangker.activity.chatmeetting.ChatRoomMainActivity;
import com.selsator.pangker.entity.GroupMessage;
import com.selsator.pangker.entity.Location;
import com.selsator.pangker.entity.UserInfo;
import com.selsator.pangker.group.CP2SP_Stream;
import com.selsator.pangker.server.response.UserGroup;
import com.selsator.pangker.service.MeetRoomService;

import java.time.Duration;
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
import org.robolectric.shadows.ShadowToast;

import stub.backend.Backend;
import stub.backend.RoomsApi;
import stub.room.RoomServer;
import stub.room.ShadowJavaSock;
import stub.room.ShadowP2PFarther;
import stub.room.ShadowThreadSleepSystemClock;

/**
 * The in-room screen (ChatRoomMainActivity) with MeetRoomService behind it, against the room stand-in
 * on 127.0.0.1: entering, sending text, asking for the mic.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = { ShadowP2PFarther.class, ShadowJavaSock.class, ShadowThreadSleepSystemClock.class })
public class RoomScreenTest {

	private static final String OWNER = "30001";
	/** The room stand-in lives as long as the process: each test takes a room of its own. */
	private static long nextSid = 7101;
	private long sid = nextSid++;

	private Backend backend;
	private RoomServer rooms;
	private PangkerApplication app;
	private ServiceController<MeetRoomService> service;

	@Before
	public void start() throws Exception {
		backend = Backend.start(0);
		System.setProperty("pangker.backend.url", "http://127.0.0.1:" + backend.port());
		rooms = RoomsApi.roomServer();
		System.setProperty("pangker.room.seed.port", String.valueOf(rooms.getSeedPort()));
		app = (PangkerApplication) RuntimeEnvironment.getApplication();
		UserInfo user = new UserInfo();
		user.setUserId(OWNER);
		user.setUserName("主人");
		app.setUserInfo(user);
		// the phone's position, as the location service would have set it
		System.setProperty("pangker.location", "113.4,23.1");
		app.setTelecomLocation(new Location(113.4, 23.1));
		service = Robolectric.buildService(MeetRoomService.class).create();
		shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, MeetRoomService.class),
				service.get().onBind(new Intent(app, MeetRoomService.class)));
	}

	@After
	public void stop() {
		System.clearProperty("pangker.location");
		service.destroy();
		backend.stop();
	}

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

	/** Hands every service start of the screen to MeetRoomService until the condition holds. */
	private void pumpUntil(String what, Callable<Boolean> done) throws Exception {
		ShadowApplication shadowApp = shadowOf(app);
		long end = System.currentTimeMillis() + 10000;
		while (System.currentTimeMillis() < end) {
			Intent started;
			while ((started = shadowApp.getNextStartedService()) != null) {
				service.get().onStartCommand(started, 0, 1);
			}
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			if (done.call()) {
				return;
			}
			Thread.sleep(50);
		}
		throw new AssertionError("never: " + what);
	}

	private ChatRoomMainActivity enter() throws Exception {
		return enter(OWNER, sid);
	}

	private ChatRoomMainActivity enter(String owner, long roomSid) throws Exception {
		sid = roomSid;
		UserGroup group = room();
		group.setUid(owner);
		Intent intent = new Intent(app, ChatRoomMainActivity.class);
		intent.putExtra("JION_TO_GROUP", group);
		final ChatRoomMainActivity screen = Robolectric.buildActivity(ChatRoomMainActivity.class, intent).setup().get();
		pumpUntil("the owner is in the room", () -> rooms.room(sid) != null && rooms.room(sid).memberInfos().size() == 1
				&& app.isUserRoleOne());
		return screen;
	}

	// job: enter a room

	@Test
	public void enteringLogsIntoTheRoom() throws Exception {
		enter();
		assertEquals(Long.parseLong(OWNER), rooms.room(sid).memberInfos().get(0).getUID());
		assertEquals("501", app.getCurrentUserGroup().getGroupId());
	}

	// job: text in the room

	@Test
	public void typedTextReachesTheRoom() throws Exception {
		ChatRoomMainActivity screen = enter();
		((EditText) screen.findViewById(R.id.et_send_message)).setText("大家好");
		screen.findViewById(R.id.btn_send_message).performClick();
		pumpUntil("the text is in the room", () -> !rooms.room(sid).speeches.isEmpty());
		assertEquals("大家好", rooms.room(sid).speeches.get(0).content);
		assertEquals("", ((EditText) screen.findViewById(R.id.et_send_message)).getText().toString());
	}

	// job: text between two members (the other one a plain protocol client)

	@Test
	public void textGoesBothWaysBetweenTwoMembers() throws Exception {
		// RoomProtocolTest's member enters room 7001 of owner 100
		ChatRoomMainActivity screen = enter("100", 7001);
		RoomProtocolTest.Member other = new RoomProtocolTest().new Member(30002);
		try {
			other.connect(app.getGroupPort()).enter();

			((EditText) screen.findViewById(R.id.et_send_message)).setText("大家好");
			screen.findViewById(R.id.btn_send_message).performClick();
			pumpUntil("the text is sent", () -> shadowOf(app).peekNextStartedService() == null);
			assertEquals("stream 4 30001 大家好", other.expect("stream"));

			CP2SP_Stream text = new CP2SP_Stream();
			text.setSender_UID(other.uid);
			text.setOwnerUID(100);
			text.setOwnerSID(7001);
			text.setS_Type((short) 4);
			byte[] payload = "你好".getBytes("UTF-8");
			text.setPayLoad(payload);
			text.setPayLoadLen(payload.length);
			other.send(other.farther.getCP2SP_Stream(text, new byte[2048]));
			final ListView list = (ListView) screen.findViewById(R.id.message_single_listview);
			pumpUntil("the other member's text is listed", () -> {
				for (int i = 0; i < list.getAdapter().getCount(); i++) {
					Object row = list.getAdapter().getItem(i);
					if (row instanceof GroupMessage && "你好".equals(((GroupMessage) row).getContent())) {
						return true;
					}
				}
				return false;
			});
		} finally {
			other.sock.JavaSock_StopThread();
		}
	}

	// job: the mic queue

	@Test
	public void askingForTheMicQueuesTheUser() throws Exception {
		ChatRoomMainActivity screen = enter();
		((AudioManager) app.getSystemService(Context.AUDIO_SERVICE)).setWiredHeadsetOn(true);
		screen.findViewById(R.id.btn_speech_mic).performClick();
		pumpUntil("the owner is in the mic queue", () -> rooms.room(sid).micQueue().contains(Long.parseLong(OWNER)));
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
