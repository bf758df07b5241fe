package com.selsator.pangker.rooms;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.selsator.pangker.PangkerApplication;
import com.selsator.pangker.activity.chatmeetting.ChatRoomCreateActivity;
import com.selsator.pangker.entity.UserInfo;

import java.time.Duration;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import stub.backend.Backend;

/**
 * The meeting-room jobs through the app's own screens against the backend stand-in on 127.0.0.1.
 */
@RunWith(RobolectricTestRunner.class)
public class RoomJobsTest {

	private Backend backend;
	private PangkerApplication app;

	@Before
	public void start() throws Exception {
		backend = Backend.start(0);
		System.setProperty("pangker.backend.url", "http://127.0.0.1:" + backend.port());
		app = (PangkerApplication) RuntimeEnvironment.getApplication();
		UserInfo user = new UserInfo();
		user.setUserId("30001");
		user.setUserName("room owner");
		app.setUserInfo(user);
	}

	@After
	public void stop() {
		backend.stop();
	}

	/** Lets the request threads answer and the main thread take their results. */
	private static void settle(long millis) throws InterruptedException {
		for (long t = 0; t < millis; t += 50) {
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
		}
	}

	private Map<String, Object> roomNamed(String name) {
		for (Map<String, Object> g : backend.store.table("groups").values()) {
			if (name.equals(g.get("groupName")) || name.equals(g.get("groupname"))) {
				return g;
			}
		}
		return null;
	}

	private ChatRoomCreateActivity createScreen() {
		return Robolectric.buildActivity(ChatRoomCreateActivity.class).setup().get();
	}

	// job: create a room

	@Test
	public void createRoomStoresItForItsOwner() throws Exception {
		ChatRoomCreateActivity screen = createScreen();
		screen.findViewById(com.selsator.pangker.R.id.tv_group_name);
		((android.widget.TextView) screen.findViewById(com.selsator.pangker.R.id.tv_group_name)).setText("周末聊天室");
		((android.widget.EditText) screen.findViewById(com.selsator.pangker.R.id.et_group_introduce)).setText("大家好");
		screen.findViewById(com.selsator.pangker.R.id.btn_group_submit).performClick();
		settle(2000);

		Map<String, Object> room = roomNamed("周末聊天室");
		assertNotNull("the backend holds the new room", room);
		assertEquals("30001", String.valueOf(room.get("uid")));
		assertTrue(screen.isFinishing());
	}

	// error path: a room needs a name

	@Test
	public void createRoomWithoutNameSendsNothing() throws Exception {
		ChatRoomCreateActivity screen = createScreen();
		screen.findViewById(com.selsator.pangker.R.id.btn_group_submit).performClick();
		settle(1000);

		assertEquals(0, backend.store.table("groups").size());
		assertNotNull(ShadowToast.getTextOfLatestToast());
		assertTrue(!screen.isFinishing());
	}
}
