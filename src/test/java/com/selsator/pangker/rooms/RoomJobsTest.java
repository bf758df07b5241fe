package com.selsator.pangker.rooms;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import com.selsator.pangker.PangkerApplication;
import com.selsator.pangker.R;
import com.selsator.pangker.activity.chatmeetting.ChatRoomCreateActivity;
import com.selsator.pangker.activity.chatmeetting.ChatRoomInfoActivity;
import com.selsator.pangker.activity.chatmeetting.ChatRoomMainActivity;
import com.selsator.pangker.entity.UserInfo;
import com.selsator.pangker.server.response.GroupLbsInfo;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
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
		((TextView) screen.findViewById(R.id.tv_group_name)).setText("周末聊天室");
		((EditText) screen.findViewById(R.id.et_group_introduce)).setText("大家好");
		screen.findViewById(R.id.btn_group_submit).performClick();
		settle(2000);

		Map<String, Object> room = roomNamed("周末聊天室");
		assertNotNull("the backend holds the new room", room);
		assertEquals("30001", String.valueOf(room.get("uid")));
		assertTrue(screen.isFinishing());
	}

	/** The owner makes a room that asks for a password: access item 3, then the password dialog. */
	private String createPasswordRoom(String name, String password) throws Exception {
		ChatRoomCreateActivity screen = createScreen();
		((TextView) screen.findViewById(R.id.tv_group_name)).setText(name);
		screen.findViewById(R.id.ly_group_check).performClick();
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(3);
		shadowOf(Looper.getMainLooper()).idle();
		Dialog dialog = ShadowDialog.getLatestDialog();
		((EditText) dialog.findViewById(R.id.edContent)).setText(password);
		dialog.findViewById(R.id.btn_dialog_confirm).performClick();
		screen.findViewById(R.id.btn_group_submit).performClick();
		settle(2000);
		Map<String, Object> room = roomNamed(name);
		assertNotNull(room);
		assertEquals(14, room.get("accessType"));
		return String.valueOf(room.get("groupId"));
	}

	/** Another user opens the room's page, presses join and answers the password dialog. */
	private ChatRoomInfoActivity joinWithPassword(String groupId, String password) throws Exception {
		UserInfo guest = new UserInfo();
		guest.setUserId("30002");
		guest.setUserName("guest");
		app.setUserInfo(guest);
		GroupLbsInfo entry = new GroupLbsInfo();
		entry.setSid(Long.valueOf(groupId));
		ArrayList<GroupLbsInfo> list = new ArrayList<GroupLbsInfo>();
		list.add(entry);
		Intent intent = new Intent(app, ChatRoomInfoActivity.class);
		intent.putExtra("GroupInfo", list);
		ChatRoomInfoActivity page = Robolectric.buildActivity(ChatRoomInfoActivity.class, intent).setup().get();
		settle(1500);
		page.findViewById(R.id.btn_jiongroup).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		Dialog dialog = ShadowDialog.getLatestDialog();
		((EditText) dialog.findViewById(R.id.edContent)).setText(password);
		dialog.findViewById(R.id.btn_dialog_confirm).performClick();
		settle(1500);
		return page;
	}

	// job: enter a room with its password

	@Test
	public void rightPasswordOpensTheRoom() throws Exception {
		String groupId = createPasswordRoom("密码聊天室", "abc123");
		ChatRoomInfoActivity page = joinWithPassword(groupId, "abc123");
		Intent next = shadowOf(page).getNextStartedActivity();
		assertNotNull(next);
		assertEquals(ChatRoomMainActivity.class.getName(), next.getComponent().getClassName());
	}

	// error path: a wrong password keeps the user out

	@Test
	public void wrongPasswordIsRefused() throws Exception {
		String groupId = createPasswordRoom("密码聊天室", "abc123");
		ChatRoomInfoActivity page = joinWithPassword(groupId, "nope");
		assertNull(shadowOf(page).getNextStartedActivity());
		assertTrue(ShadowToast.showedToast("密码错误"));
	}

	// error path: a room needs a name

	@Test
	public void createRoomWithoutNameSendsNothing() throws Exception {
		ChatRoomCreateActivity screen = createScreen();
		screen.findViewById(R.id.btn_group_submit).performClick();
		settle(1000);

		assertEquals(0, backend.store.table("groups").size());
		assertNotNull(ShadowToast.getTextOfLatestToast());
		assertFalse(screen.isFinishing());
	}
}
