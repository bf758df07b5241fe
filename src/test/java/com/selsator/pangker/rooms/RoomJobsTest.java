/*
 * Drives the meeting-room tasks through the app's real activities under Robolectric, against a
 * local Backend whose store tables (groups, groupMembers, users, friends, shares, comments) the
 * tests both seed and read back. Before each test, start() brings up the servers and puts a
 * default user on the application. Each test then signs up or swaps the user, moves through the
 * screens with the AppRunner helpers, and asserts on views, toasts and backend rows. Rows added
 * with putRow or putRoom are always stored before the screen that lists them is opened. The static
 * helpers take the runner or backend as arguments, so they work without an instance of this class.
 */
package com.selsator.pangker.rooms;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import com.selsator.pangker.AppRunner;
import com.selsator.pangker.PangkerApplication;
import com.selsator.pangker.R;
import com.selsator.pangker.activity.chatmeetting.ChatRoomCreateActivity;
import com.selsator.pangker.activity.chatmeetting.ChatRoomInfoActivity;
import com.selsator.pangker.activity.chatmeetting.ChatRoomMainActivity;
import com.selsator.pangker.activity.chatmeetting.GroupListActivity;
import com.selsator.pangker.entity.Location;
import com.selsator.pangker.entity.UserInfo;
import com.selsator.pangker.entity.UserItem;
import com.selsator.pangker.server.response.UserGroup;
import com.selsator.pangker.service.MeetRoomService;
import com.selsator.pangker.ui.PullToRefreshBase;
import com.selsator.pangker.ui.PullToRefreshListView;
import com.selsator.pangker.server.response.GroupLbsInfo;
import com.selsator.pangker.ServerUrls;

import java.time.Duration;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import mobile.crypto.RequestSigner;
import mobile.http.HttpPoster;
import mobile.http.Parameter;
import stub.backend.Backend;
import stub.backend.RoomsApi;
import stub.room.ShadowJavaSock;
import stub.room.ShadowP2PFarther;
import stub.room.ShadowThreadSleepSystemClock;

/**
 * The meeting-room jobs through the app's own screens against the backend stand-in on 127.0.0.1.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = { ShadowP2PFarther.class, ShadowJavaSock.class, ShadowThreadSleepSystemClock.class })
public class RoomJobsTest {

	// One runner per test instance; it starts and stops the servers and follows the screen that
	// each tap opens.
	private final AppRunner runner = new AppRunner();
	// Set only by the tests that enter a room, from RoomScreenTest.bindRoomService, after the room
	// page is open and before join is pressed.
	private MeetRoomService service;
	private Backend backend;
	private PangkerApplication app;

	@Before
	public void start() throws Exception {
		// Runs before any activity is built, so every screen's requests reach this backend
		// instance.
		backend = runner.startServers().backend;
		app = (PangkerApplication) RuntimeEnvironment.getApplication();
		// Default user 30001, the uid that putRoom and friendsRooms use as the room owner; tests
		// that sign up replace it, and joinWithPassword swaps in 30002.
		UserInfo user = new UserInfo();
		user.setUserId("30001");
		user.setUserName("room owner");
		app.setUserInfo(user);
	}

	@After
	public void stop() {
		// friendsRoomPage sets this property; it is cleared here so a position from one test does
		// not carry into the next.
		System.clearProperty("pangker.location");
		runner.stopServers();
	}

	/** Main screen: the "+" button, then its meeting-room item: the user's own rooms. */
	static Activity myRooms(AppRunner runner, Activity main) throws InterruptedException {
		// Waits 500 ms for the popup, then picks its meeting-room item by the app's own string and
		// waits up to 2000 ms for the rooms screen.
		runner.tap(main, R.id.btn_main_add, 500);
		return runner.popupItem(main.getString(R.string.main_action_more_meetting), 2000);
	}

	/** On the create screen: the name through its input dialog, the introduction, submit. */
	static void createRoom(AppRunner runner, Activity create, String name, String introduction) throws InterruptedException {
		// Tapping the name row opens a dialog, and the name goes into that dialog's field rather
		// than the row, so the dialog's confirm is what sets it.
		create.findViewById(R.id.tv_group_name).performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		((EditText) dialog.findViewById(R.id.et_dialog)).setText(name);
		dialog.findViewById(R.id.btn_dialog_confirm).performClick();
		AppRunner.type(create, R.id.et_group_introduce, introduction);
		create.findViewById(R.id.btn_group_submit).performClick();
		runner.follow(2000);
		// Checked in the backend by name instead of by id, so the same helper serves both a new
		// room and a room being changed from 修改直播室.
		assertNotNull("the backend holds " + name, roomNamed(runner.backend, name));
		// The create screen finishes itself only after a successful submit; a refused submit
		// leaves it open.
		assertTrue(create.isFinishing());
	}

	/** Lets the request threads answer and the main thread take their results. */
	private static void settle(long millis) throws InterruptedException {
		// Takes millis / 50 rounds, so settle(2000) is 40 rounds of about 2 s in real time.
		for (long t = 0; t < millis; t += 50) {
			// A real sleep lets the request threads get their answers, then idling the paused main
			// looper by the same 50 ms runs the callbacks they posted; neither step alone delivers
			// a result to the screen.
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
		}
	}

	// Returns null when no room has that name, so callers assert non-null before reading fields.
	private Map<String, Object> roomNamed(String name) {
		return roomNamed(backend, name);
	}

	static Map<String, Object> roomNamed(Backend backend, String name) {
		for (Map<String, Object> g : backend.store.table("groups").values()) {
			// Both key spellings are matched, because a row can carry either groupName or
			// groupname; the first match in the table's iteration order wins.
			if (name.equals(g.get("groupName")) || name.equals(g.get("groupname"))) {
				return g;
			}
		}
		return null;
	}

	private ChatRoomCreateActivity createScreen() {
		// setup() runs the activity through create, start and resume, so its views and click
		// listeners are ready as soon as this returns.
		return Robolectric.buildActivity(ChatRoomCreateActivity.class).setup().get();
	}

	// job: create a room, from the program's start: main screen, "+" menu, my rooms, create

	@Test
	public void newUserCreatesTwoRoomsFromTheMainMenu() throws Exception {
		// signUp replaces the default 30001 user, so getUserId2 then gives the new user's id,
		// which the rooms must carry as uid.
		Activity main = runner.signUp("13800000601", "房主", "secret1");
		String uid = app.getUserId2();
		Activity list = myRooms(runner, main);
		assertTrue(list instanceof GroupListActivity);

		// the mistake: no name
		Activity create = runner.tap(list, R.id.btn_create_group, 2000);
		assertTrue(create instanceof ChatRoomCreateActivity);
		// Submitting with no name must be stopped on the device: the toast appears and the groups
		// table stays empty.
		create.findViewById(R.id.btn_group_submit).performClick();
		runner.follow(1000);
		assertEquals("请输入直播室名称", ShadowToast.getTextOfLatestToast());
		assertEquals(0, backend.store.table("groups").size());

		// The host row only shows a toast and changes nothing, so the createRoom call that follows
		// still submits on the same screen.
		runner.tap(create, R.id.ly_group_host, 500);
		assertEquals("直播室创建后由创建人主持", ShadowToast.getTextOfLatestToast());
		createRoom(runner, create, "周末聊天室", "大家好");
		// The second room is made from a fresh create screen opened from the list still on the
		// stack, since the first create screen has finished.
		createRoom(runner, runner.tap(list, R.id.btn_create_group, 2000), "读书会", "一起读书");
		assertEquals(uid, String.valueOf(roomNamed("周末聊天室").get("uid")));
		assertEquals("一起读书", roomNamed("读书会").get("groupDesc"));
		assertEquals(uid, String.valueOf(roomNamed("读书会").get("uid")));

		// the list, opened again, shows both
		ListView rows = (ListView) myRooms(runner, main).findViewById(R.id.lv_groups);
		assertEquals(2, rows.getAdapter().getCount());
	}

	/** The owner makes a room that asks for a password: access item 3, then the password dialog. */
	private String createPasswordRoom(String name, String password) throws Exception {
		// The name is set straight on the row's TextView, skipping the name dialog that createRoom
		// goes through.
		ChatRoomCreateActivity screen = createScreen();
		((TextView) screen.findViewById(R.id.tv_group_name)).setText(name);
		screen.findViewById(R.id.ly_group_check).performClick();
		// Item 3 of the access dialog is the one that opens the password dialog; the room is later
		// stored with accessType 14, while putRoom uses 10 for a room without a password.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(3);
		// Idling 100 ms lets the password dialog, posted after the item click, become the latest
		// dialog before it is read.
		shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertFalse(dialog.findViewById(R.id.txtHint).isShown()); // the hint row goes with its hidden group
		((EditText) dialog.findViewById(R.id.edContent)).setText(password);
		AppRunner.shown(dialog.findViewById(R.id.btn_dialog_confirm)).performClick();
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
		// The page finds the room by sid alone, so one GroupLbsInfo holding only the sid is enough
		// in the GroupInfo extra.
		entry.setSid(Long.valueOf(groupId));
		ArrayList<GroupLbsInfo> list = new ArrayList<GroupLbsInfo>();
		list.add(entry);
		Intent intent = new Intent(app, ChatRoomInfoActivity.class);
		intent.putExtra("GroupInfo", list);
		ChatRoomInfoActivity page = Robolectric.buildActivity(ChatRoomInfoActivity.class, intent).setup().get();
		// Gives the page time to load the room before join is pressed; pressing earlier would act
		// on a page with no room data.
		settle(1500);
		page.findViewById(R.id.btn_jiongroup).performClick();
		// Runs the main looper once so the password dialog shown by the join click exists before
		// it is fetched.
		shadowOf(Looper.getMainLooper()).idle();
		Dialog dialog = ShadowDialog.getLatestDialog();
		((EditText) dialog.findViewById(R.id.edContent)).setText(password);
		dialog.findViewById(R.id.btn_dialog_confirm).performClick();
		settle(1500);
		return page;
	}

	private void putRow(String table, String key, Object... kv) {
		Map<String, Object> row = new LinkedHashMap<String, Object>();
		// kv alternates key and value and must have even length: ("uid", "1", "role", 1) gives
		// {uid=1, role=1}, and an odd count throws on the missing last value.
		for (int i = 0; i < kv.length; i += 2) {
			row.put((String) kv[i], kv[i + 1]);
		}
		// Replaces any row already stored under the same key.
		backend.store.table(table).put(key, row);
	}

	/** A room of another owner, as the stand-in keeps one made with the create screen. */
	private void putRoom(String id, String owner, String name, String password) {
		// groupId and groupSid both take the id, and emceeUid takes the owner as a long, so the
		// owner is also the room's host.
		putRow("groups", id, "groupId", id, "groupSid", id, "uid", owner, "groupName", name, "emceeUid", Long.parseLong(owner),
				"groupType", 10, "category", 1, "groupLabel", "", "groupDesc", "", "voiceChannelType", 1, "maxSpeechTime", 60,
				"loType", 0, "accessType", password == null ? 10 : 14);
		if (password != null) {
			backend.store.table("groups").get(id).put("visitPassword", password);
		}
		// The owner's membership row, keyed id_owner with role 1; a joining guest gets its own row
		// with role 0, under the key friendsPasswordRoomIsEnteredFromHisPage reads.
		putRow("groupMembers", id + "_" + owner, "groupId", id, "uid", owner, "role", 1);
	}

	/** The contacts tab (reloaded by a double tap on the title), the friend's avatar: his page. */
	private Activity friendPage(Activity main, String uid) throws InterruptedException {
		runner.tap(main, R.id.radio_contacts, 1000);
		// Two taps on the title reload the contacts, so friends added to the store after sign-up
		// appear in the list.
		main.findViewById(R.id.mmtitle).performClick();
		main.findViewById(R.id.mmtitle).performClick();
		runner.follow(3000);
		ListView list = (ListView) ((PullToRefreshBase<?>) main.findViewById(R.id.pull_refresh_list_contacts)).getRefreshableView();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			Object item = list.getAdapter().getItem(i);
			if (item instanceof UserItem && uid.equals(((UserItem) item).getUserId())) {
				// getView builds a fresh row for item i with the adapter's listeners, so its
				// avatar can be clicked even when that row was never laid out.
				list.getAdapter().getView(i, null, list).findViewById(R.id.iv_usericon).performClick();
				return runner.follow(3000);
			}
		}
		// Reached when no UserItem in the list has this uid, for example when the friends row was
		// not stored before the reload.
		throw new AssertionError("no friend " + uid);
	}

	// job: find a friend's rooms and enter one with its password, from the program's start

	/**
	 * A friend (30001, a room owner, put in the stand-in's store) with the rooms given as id, name, password; the
	 * contacts tab, his avatar, his page's rooms (TA的直播室).
	 */
	private Activity friendsRooms(Activity main, String... rooms) throws InterruptedException {
		// The friend row is keyed by the signed-up user's id, which exists only after signUp, so
		// this helper must run after it.
		String me = app.getUserId2();
		putRow("users", "30001", "uid", "30001", "account", "pk30001", "phone", "13800000031", "nickname", "房主", "sex", 1,
				"iconType", 0, "sign", "");
		putRow("friends", me + ":30001", "uid", me, "fuid", "30001", "gid", "0");
		// rooms is read in threes (id, name, password or null):
		// "9001","公开聊天室",null,"9002","密码聊天室","abc123" gives two rooms of 30001, one open and one
		// with a password.
		for (int i = 0; i < rooms.length; i += 3) {
			putRoom(rooms[i], "30001", rooms[i + 1], rooms[i + 2]);
		}
		// Opens the friend's page, then its rooms button, and returns the rooms screen.
		return runner.tap(friendPage(main, "30001"), R.id.btn_group, 3000);
	}

	/** The friend's rooms (see friendsRooms), the named room: its page. */
	private Activity friendsRoomPage(Activity main, String name, String... rooms) throws InterruptedException {
		Activity page = friendsRooms(main, rooms);
		ListView list = ((PullToRefreshListView) page.findViewById(R.id.pull_refresh_list_members)).getRefreshableView();
		// Headers and footers are left out of the count, so for six arguments exactly two room
		// rows must be listed.
		assertEquals(rooms.length / 3, list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount());
		// a row without a hint hides the hint's words with it
		shadowOf(list).populateItems();
		// the page's tabs show their words
		AppRunner.shown(AppRunner.withText(page.getWindow().getDecorView(), "转播"));
		assertFalse(list.getChildAt(list.getHeaderViewsCount()).findViewById(R.id.text1).isShown());
		int row = list.getHeaderViewsCount();
		// Searches from the first data row onward; the name must be one of the rooms passed in.
		while (!name.equals(((UserGroup) list.getAdapter().getItem(row)).getGroupName())) {
			row++;
		}
		list.performItemClick(null, row, row);
		page = runner.follow(3000);
		assertTrue(page instanceof ChatRoomInfoActivity);
		// the phone's position, as the location service would have set it
		System.setProperty("pangker.location", "113.4,23.1");
		app.setTelecomLocation(new Location(113.4, 23.1));
		return page;
	}

	private void waitUntilIn(long sid) throws Exception {
		// Polls for up to 10 s until the room server has the room with at least one member; on
		// timeout it returns silently and the caller's next assertion fails.
		for (long end = System.currentTimeMillis() + 10000; System.currentTimeMillis() < end
				&& (RoomsApi.roomServer().room(sid) == null || RoomsApi.roomServer().room(sid).memberInfos().isEmpty());) {
			// Each follow(250) also runs the main looper, so the app's service keeps handling the
			// room connection while this waits.
			runner.follow(250);
		}
	}

	@Test
	public void friendsPasswordRoomIsEnteredFromHisPage() throws Exception {
		Activity main = runner.signUp("13800000602", "访客", "secret1");
		String me = app.getUserId2();
		Activity page = friendsRoomPage(main, "密码聊天室", "9001", "公开聊天室", null, "9002", "密码聊天室", "abc123");
		// The owner's name is shown with a trailing space, so the test compares "房主 " exactly.
		assertEquals("房主 ", ((TextView) AppRunner.shown(page.findViewById(R.id.tv_res_ownername))).getText().toString());

		// the mistake: a wrong password keeps the user out
		answerPassword(page, "nope");
		assertTrue(ShadowToast.showedToast("密码错误"));
		assertTrue(runner.current() instanceof ChatRoomInfoActivity);

		// The room service is bound only for the right password, after the wrong-password attempt
		// has been checked.
		service = RoomScreenTest.bindRoomService(runner);
		answerPassword(page, "abc123");
		assertTrue(runner.current() instanceof ChatRoomMainActivity);
		// Joining adds a groupMembers row keyed groupId_uid with role 0, unlike the owner's role 1
		// from putRoom.
		assertEquals("0", String.valueOf(backend.store.table("groupMembers").get("9002_" + me).get("role")));
		waitUntilIn(9002);
		// The joining user must be the room server's first member, since nobody else has entered
		// room 9002.
		assertEquals(Long.parseLong(me), RoomsApi.roomServer().room(9002).memberInfos().get(0).getUID());
	}

	// job: the owner names a member the room's host: the member's room shows who hosts it now

	@Test
	public void ownerNamesTheMemberHostAndTheMembersRoomShowsIt() throws Exception {
		Activity main = runner.signUp("13800000609", "访客", "secret1");
		String me = app.getUserId2();
		Activity page = friendsRoomPage(main, "公开聊天室", "9501", "公开聊天室", null);
		service = RoomScreenTest.bindRoomService(runner);
		Activity room = runner.tap(page, R.id.btn_jiongroup, 3000);
		assertTrue(room instanceof ChatRoomMainActivity);
		waitUntilIn(9501);
		// the owner is in the room too, on his own phone
		RoomProtocolTest.Member owner = new RoomProtocolTest().new Member(30001);
		try {
			// The owner enters on the same group port the app uses, so he receives the room
			// server's notice when the host changes.
			owner.connect(app.getGroupPort()).enter(30001, 9501);
			// his phone names the member host, as its room menu does (PangkerGroupManager, optype 1)
			List<Parameter> params = new ArrayList<Parameter>();
			params.add(new Parameter("uid", "30001"));
			params.add(new Parameter("optype", "1"));
			params.add(new Parameter("groupid", "9501"));
			params.add(new Parameter("emcee", me));
			// The HTTP call stands in for the owner's room menu; the reply text is checked first,
			// then the stream the owner receives.
			assertTrue(new HttpPoster().post(ServerUrls.getPangkerGroupManagerUrl(), params, "0", "1", "010").contains("主持人设置成功"));
			// expect drops earlier events that do not match, so only a stream of type 238 from
			// 30001 is checked for HOST_CHANGED.
			assertTrue(owner.expect("stream 238 30001").contains("HOST_CHANGED"));
		} finally {
			owner.sock.JavaSock_StopThread();
		}
		// The room server now records the member as host, before his screen is checked.
		assertEquals(Long.parseLong(me), RoomsApi.roomServer().room(9501).hostUid);
		final ListView said = (ListView) room.findViewById(R.id.message_single_listview);
		// The host notice reaches the member's screen asynchronously, so the test waits for the
		// row before reading it.
		runner.waitFor("the new host's row", () -> AppRunner.withText(said, "成为了该直播室的主持人") != null);
		View row = AppRunner.shown(AppRunner.withText(said, "成为了该直播室的主持人"));
		// The user name is in a sibling of the message text, so it is found through the row's
		// parent.
		assertEquals("访客", ((TextView) ((View) row.getParent()).findViewById(R.id.tv_username)).getText().toString().trim());
		// his room menu shows the host's rows: the room server told his phone too
		shadowOf(room).clickMenuItem(R.id.action_commend_type);
		AppRunner.shown(runner.follow(1000).findViewById(R.id.ly_chatroom_blacklist));
	}

	/** The names of the rooms the friend's page lists on its tab shown. */
	private static String roomNames(Activity page) {
		ListView list = ((PullToRefreshListView) page.findViewById(R.id.pull_refresh_list_members)).getRefreshableView();
		String names = "";
		// Only the rows between headers and footers are read; an empty tab gives "".
		for (int i = list.getHeaderViewsCount(); i < list.getAdapter().getCount() - list.getFooterViewsCount(); i++) {
			names += ((UserGroup) list.getAdapter().getItem(i)).getGroupName() + " ";
		}
		// trim removes the space added after the last name, so two rooms read "a b".
		return names.trim();
	}

	// job: a friend's own rooms and the rooms he 转播ed, on the tabs of his page's rooms

	@Test
	public void friendsRoomsTabsListHisRoomsAndHisRebroadcasts() throws Exception {
		Activity main = runner.signUp("13800000604", "访客", "secret1");
		// 9201 belongs to another owner, 30003, so it can appear only under the rebroadcast tab,
		// through the shares row below.
		putRoom("9201", "30003", "城市夜骑", null);
		// he 转播ed it: the row ResShare keeps for ChatRoomInfoActivity's 转播 (type 2, a room)
		putRow("shares", "9301", "shareid", "9301", "userid", "30001", "resid", "9201", "type", "2", "optype", "2");
		Activity page = friendsRooms(main, "9202", "晨跑打卡群", null);
		assertEquals("晨跑打卡群", roomNames(page));
		// Switching tabs reloads the same list, so roomNames reads the tab currently shown.
		runner.tap(page, R.id.rb_group_braodcast, 500);
		assertEquals("城市夜骑", roomNames(page));
		// Switching back must show the friend's own rooms again rather than the rebroadcast list.
		runner.tap(page, R.id.rb_group_ta, 500);
		assertEquals("晨跑打卡群", roomNames(page));
	}

	/** The first room listed on the rooms page's tab shown: its page. */
	private Activity firstRoomPage(Activity rooms) throws InterruptedException {
		ListView list = ((PullToRefreshListView) rooms.findViewById(R.id.pull_refresh_list_members)).getRefreshableView();
		// The first data row sits right after the headers; both position and id are given that
		// index.
		list.performItemClick(null, list.getHeaderViewsCount(), list.getHeaderViewsCount());
		return runner.follow(3000);
	}

	private static String text(Activity a, int id) {
		// shown() makes sure the view is visible before its text is read, so hidden text fails the
		// test.
		return ((TextView) AppRunner.shown(a.findViewById(id))).getText().toString();
	}

	// job: 收藏 and 转播 a friend's room; its page keeps both, and another user sees who 转播ed it

	@Test
	public void collectAndRebroadcastAreKeptAndTheRebroadcasterNamed() throws Exception {
		Activity main = runner.signUp("13800000605", "小林", "secret1");
		String me = app.getUserId2();
		Activity page = friendsRoomPage(main, "城市夜骑", "9401", "城市夜骑", null);
		// The screen just below the room page on the stack is the friend's rooms list, kept to
		// open the room again later.
		Activity rooms = runner.screens.get(runner.screens.size() - 2);
		runner.tap(page, R.id.btn_favorite, 1000);
		// The favourite count on the page rises to (1) straight after the tap.
		assertEquals("(1)", text(page, R.id.tv_favoritetimes));
		runner.tap(page, R.id.btn_forward, 2000);
		// Destroying the page lets firstRoomPage build a new one, whose counts come from the
		// backend rather than the old page's state.
		ReflectionHelpers.callInstanceMethod(page, "performDestroy");
		page = firstRoomPage(rooms);
		assertEquals("(1)", text(page, R.id.tv_favoritetimes));
		assertEquals("(1)", text(page, R.id.tv_forwardtimes));
		// A user who has already collected and rebroadcast the room finds both buttons disabled on
		// a fresh page.
		assertFalse(page.findViewById(R.id.btn_favorite).isEnabled());
		assertFalse(page.findViewById(R.id.btn_forward).isEnabled());
		ReflectionHelpers.callInstanceMethod(page, "performDestroy");

		// another user: change account, sign up, 小林 as friend: his page, TA的直播室, 转播
		shadowOf(main).clickMenuItem(R.id.action_setting);
		// Settings, then change account, then register the second user; main2 is that user's main
		// screen.
		Activity main2 = runner.register(runner.tap(runner.follow(1000), R.id.ly_change_account, 3000), "13800000606", "小周", "secret1");
		// The second user's friends row can be written only after registration gives him an id.
		putRow("friends", app.getUserId2() + ":" + me, "uid", app.getUserId2(), "fuid", me, "gid", "0");
		rooms = runner.tap(runner.tap(friendPage(main2, me), R.id.btn_group, 3000), R.id.rb_group_braodcast, 500);
		// The rebroadcaster's name also carries a trailing space.
		assertEquals("小林 ", text(firstRoomPage(rooms), R.id.tv_res_boradcastername));
	}

	// job: comments on a friend's room's page stand one under another; the room's owner deletes one

	@Test
	public void roomCommentsStandInRowsAndItsOwnerDeletesOne() throws Exception {
		Activity main = runner.signUp("13800000607", "访客", "secret1");
		Activity page = friendsRoomPage(main, "读书会", "9401", "读书会", null);
		// Each comment is typed and sent in turn, with 1500 ms for the backend to store it and the
		// page to add a row.
		for (String text : new String[] { "第一条评论", "第二条评论" }) {
			AppRunner.type(page, R.id.et_foot_editer, text);
			runner.tap(page, R.id.btn_foot_pubcomment, 1500);
		}
		ViewGroup rows = (ViewGroup) page.findViewById(R.id.comment_view);
		assertEquals(2, rows.getChildCount());
		for (int i = 0; i < 2; i++) {
			// Each comment row must span the whole width of its container rather than being
			// squeezed beside another row.
			assertEquals(rows.getWidth(), rows.getChildAt(i).getWidth());
			AppRunner.shown(rows.getChildAt(i).findViewById(R.id.comment_content));
		}
		// the owner logs in on this phone (settings, change account), opens the room's page from his rooms
		ReflectionHelpers.callInstanceMethod(page, "performDestroy");
		// friendsRooms stored user 30001 without a password, so one is set here, encrypted with
		// RequestSigner, so the owner can log in with phone 13800000031.
		backend.store.table("users").get("30001").put("password", RequestSigner.encryptOrNull("secret2"));
		shadowOf(main).clickMenuItem(R.id.action_setting);
		Activity login = runner.tap(runner.follow(1000), R.id.ly_change_account, 3000);
		AppRunner.type(login, R.id.et_pass0, "13800000031");
		AppRunner.type(login, R.id.et_pass1, "secret2");
		// Logging in as the owner and opening his rooms gives the owner's view of the page, which
		// offers delete on a long press.
		page = roomMenu(myRooms(runner, runner.tap(login, R.id.btn_submit, 8000)), "读书会", "直播室资料");
		rows = (ViewGroup) page.findViewById(R.id.comment_view);
		// newest first: the first comment is the second row
		AppRunner.shown(rows.getChildAt(1).findViewById(R.id.comment_content));
		// The first comment sent is the second row, because the page lists the newest first.
		rows.getChildAt(1).performLongClick();
		RoomScreenTest.dialogItem("删除");
		runner.follow(1500);
		assertEquals(1, rows.getChildCount());
		// After deleting, exactly one stored comment must remain, and it is the second one sent.
		assertEquals("第二条评论", backend.store.table("comments").values().iterator().next().get("content"));
	}

	// job: a comment just sent on a friend's room's page is dated 刚刚, as once reloaded

	@Test
	public void aCommentJustSentReadsJustNow() throws Exception {
		Activity page = friendsRoomPage(runner.signUp("13800000608", "访客", "secret1"), "蛇阵", "9402", "蛇阵", null);
		AppRunner.type(page, R.id.et_foot_editer, "蛇阵讲得真好，下回还来");
		runner.tap(page, R.id.btn_foot_pubcomment, 1500);
		// The newest comment is the first row, and it is dated just now without a reload.
		View row = ((ViewGroup) page.findViewById(R.id.comment_view)).getChildAt(0);
		assertEquals("刚刚", ((TextView) AppRunner.shown(row.findViewById(R.id.comment_time))).getText().toString());
	}

	/** On the room's page: join, the password dialog, confirm. */
	private void answerPassword(Activity page, String password) throws InterruptedException {
		page.findViewById(R.id.btn_jiongroup).performClick();
		// Waits 1000 ms for the password dialog, then 3000 ms after confirming for the refusal
		// toast or the room screen.
		runner.follow(1000);
		Dialog dialog = ShadowDialog.getLatestDialog();
		((EditText) dialog.findViewById(R.id.edContent)).setText(password);
		dialog.findViewById(R.id.btn_dialog_confirm).performClick();
		runner.follow(3000);
	}

	/** Long-presses the room's row in my rooms and picks the menu item. */
	private Activity roomMenu(Activity list, String name, String item) throws InterruptedException {
		ListView rows = (ListView) list.findViewById(R.id.lv_groups);
		for (int i = 0; i < rows.getAdapter().getCount(); i++) {
			if (name.equals(((UserGroup) rows.getAdapter().getItem(i)).getGroupName())) {
				// Calls the list's long-click listener directly with a null view, then picks the
				// item from the dialog it opens.
				rows.getOnItemLongClickListener().onItemLongClick(rows, null, i, i);
				RoomScreenTest.dialogItem(item);
				return runner.follow(3000);
			}
		}
		// Thrown when no listed room has this name.
		throw new AssertionError("no room " + name);
	}

	// job: a room's page and changing the room, from my rooms (long press)

	@Test
	public void myRoomsShowTheirPagesAndChange() throws Exception {
		Activity main = runner.signUp("13800000603", "房主", "secret1");
		String me = app.getUserId2();
		putRoom("9101", me, "晨读", null);
		putRoom("9102", me, "夜谈", null);
		// Only 夜谈 is given a description, so after the loop, which leaves 夜谈's page current, desc
		// must read it.
		backend.store.table("groups").get("9102").put("groupDesc", "睡前聊聊");
		Activity list = myRooms(runner, main);
		for (String name : new String[] { "晨读", "夜谈" }) {
			Activity page = roomMenu(list, name, "直播室资料");
			assertTrue(page instanceof ChatRoomInfoActivity);
			assertEquals(name, ((TextView) page.findViewById(R.id.name)).getText().toString());
		}
		assertEquals("睡前聊聊", ((TextView) runner.current().findViewById(R.id.desc)).getText().toString());
		// no one rebroadcasts his own room: the rebroadcaster's part is hidden, with its contents
		assertFalse(runner.current().findViewById(R.id.tv_res_boradcastername).isShown());
		// the page scrolls above its comment bar, which stays in view
		AppRunner.shown(runner.current().findViewById(R.id.et_foot_editer));

		// change: the mistake first (the name left empty), then a new name
		Activity edit = roomMenu(list, "晨读", "修改直播室");
		assertTrue(edit instanceof ChatRoomCreateActivity);
		((TextView) edit.findViewById(R.id.tv_group_name)).setText("");
		edit.findViewById(R.id.btn_group_submit).performClick();
		runner.follow(1000);
		assertEquals("请输入直播室名称", ShadowToast.getTextOfLatestToast());
		// createRoom submits the change screen, and the asserts by id 9101 show the room was
		// updated rather than a new one added.
		createRoom(runner, edit, "早读", "每天七点");
		assertEquals("早读", backend.store.table("groups").get("9101").get("groupName"));
		assertEquals("每天七点", backend.store.table("groups").get("9101").get("groupDesc"));
	}

	// job: 修改直播室 opens with the room's values, and a new name alone changes the name alone

	@Test
	public void changingOnlyTheNameKeepsTheRoomsOtherValues() throws Exception {
		Activity main = runner.signUp("13800000605", "房主", "secret1");
		putRoom("9103", app.getUserId2(), "吉他交流室", null);
		backend.store.table("groups").get("9103").put("groupDesc", "每周五晚上一起弹唱");
		Activity list = myRooms(runner, main);
		AppRunner.shown(AppRunner.withText(list.getWindow().getDecorView(), "我的直播室"));
		Activity edit = roomMenu(list, "吉他交流室", "修改直播室");
		AppRunner.shown(AppRunner.withText(edit.getWindow().getDecorView(), "修改直播室"));
		// maxSpeechTime 60 from putRoom is shown as "60s", so the change screen opens with the
		// room's stored values.
		assertEquals("60s", ((TextView) edit.findViewById(R.id.tv_group_maxtime)).getText().toString());
		AppRunner.shown(edit.findViewById(R.id.tv_group_name)).performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		((EditText) dialog.findViewById(R.id.et_dialog)).setText("吉他弹唱室");
		dialog.findViewById(R.id.btn_dialog_confirm).performClick();
		edit.findViewById(R.id.btn_group_submit).performClick();
		runner.follow(2000);
		Map<String, Object> room = backend.store.table("groups").get("9103");
		assertEquals("吉他弹唱室", room.get("groupName"));
		assertEquals("每周五晚上一起弹唱", room.get("groupDesc"));
		// Only the name was changed, so the description and the speech time must keep their stored
		// values.
		assertEquals(60, room.get("maxSpeechTime"));
	}

	// error path: a wrong password keeps the user out

	@Test
	public void wrongPasswordIsRefused() throws Exception {
		String groupId = createPasswordRoom("密码聊天室", "abc123");
		ChatRoomInfoActivity page = joinWithPassword(groupId, "nope");
		// A wrong password must start no activity from the room page.
		assertNull(shadowOf(page).getNextStartedActivity());
		assertTrue(ShadowToast.showedToast("密码错误"));
	}

	// error path: a room needs a name

	@Test
	public void createRoomWithoutNameSendsNothing() throws Exception {
		ChatRoomCreateActivity screen = createScreen();
		screen.findViewById(R.id.btn_group_submit).performClick();
		// settle runs long enough for any request the click started to reach the backend, so an
		// empty table means nothing was sent.
		settle(1000);

		assertEquals(0, backend.store.table("groups").size());
		assertNotNull(ShadowToast.getTextOfLatestToast());
		assertFalse(screen.isFinishing());
	}
}
