/*
 * Drives the app's contact features end to end under Robolectric: sign-up, the contacts and home
 * tabs, friend requests, blacklists, phone binding, the phone book, invitations and
 * recommendations. Screens are driven through AppRunner, which also owns a backend whose tables
 * the tests seed and read directly, and an IM server. Some other users are online through extra
 * OpenfireManager clients made by otherPhone, and the tests watch the packets those clients
 * receive. Each test gets fresh servers with ME and FRIEND seeded. Tests that call signUp work as
 * the new user stored in me, so every row keyed by me must be written after signUp. The short rule
 * tests instead log ME in with asMe and open a single screen directly.
 */
package com.selsator.pangker.contacts;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.selsator.pangker.AppRunner;
import com.selsator.pangker.PangkerApplication;
import com.selsator.pangker.R;
import com.selsator.pangker.activity.ContactSelectActivity;
import com.selsator.pangker.activity.bind.AddressMatchActivity;
import com.selsator.pangker.activity.bind.BindPhoneActivity;
import com.selsator.pangker.activity.bind.SmsVerificationActivity;
import com.selsator.pangker.activity.contact.FriendAddActivity;
import com.selsator.pangker.chat.OpenfireManager;
import com.selsator.pangker.entity.ContactGroup;
import com.selsator.pangker.entity.LocalContacts;
import com.selsator.pangker.entity.UserInfo;
import com.selsator.pangker.entity.UserItem;
import com.selsator.pangker.ui.PullToRefreshBase;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.jivesoftware.smack.PacketCollector;
import org.jivesoftware.smack.Roster;
import org.jivesoftware.smack.filter.PacketTypeFilter;
import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smack.packet.Packet;
import org.jivesoftware.smack.packet.Presence;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The contacts jobs through the app's own screens, against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class ContactsTest {
	/**
	 * User ids of the seeded and added users. Backend rows about a pair of users are keyed
	 * "owner:target" from these ids, for example "20001:20002".
	 */
	private static final String ME = "20001";
	private static final String FRIEND = "20002";
	private static final String OTHER = "20003";
	private static final String THIRD = "20004";
	/**
	 * The number the binding tests bind. It differs from every seeded user's number and from the
	 * sign-up number 13800000009.
	 */
	private static final String PHONE = "13800000019";
	/**
	 * Id of the user signUp created; it stays null until signUp runs. Tests that use asMe work as
	 * ME instead and never set it.
	 */
	private String me;
	/**
	 * Every client otherPhone logged in, kept so stop can disconnect them all.
	 */
	private final List<OpenfireManager> phones = new ArrayList<OpenfireManager>();
	private final AppRunner app = new AppRunner();

	@Before
	public void start() throws Exception {
		// Servers must be up before addUser, which writes into the backend store.
		app.startServers();
		// ME and FRIEND exist in every test; OTHER and THIRD are added only by the tests that need
		// them.
		addUser(ME, "pk20001", "13800000001", "老王");
		addUser(FRIEND, "pk20002", "13800000002", "小李");
	}

	/** For the rule tests that open a screen directly: the user ME is logged in. */
	private static void asMe() {
		// Only sets the application's user info; no sign-up or IM login takes place, so screens
		// that need the IM session are not opened this way.
		UserInfo me = new UserInfo();
		me.setUserId(ME);
		me.setUserName("老王");
		me.setAccount("pk20001");
		application().setUserInfo(me);
	}

	@After
	public void stop() {
		for (OpenfireManager m : phones) {
			m.disconnect();
		}
		// otherPhone sets Roster's default subscription mode to manual, and that setting is
		// static. Putting accept_all back here keeps it from carrying over into the next test.
		Roster.setDefaultSubscriptionMode(Roster.SubscriptionMode.accept_all);
		// Runs after the clients disconnect, so none of them is still talking to a stopped server.
		app.stopServers();
	}

	private static PangkerApplication application() {
		return (PangkerApplication) RuntimeEnvironment.getApplication();
	}

	private void addUser(String uid, String account, String phone, String nickname) {
		// Writes a full user row with fixed sex, icon type and an empty signature. Because the row
		// is keyed by uid, adding the same uid again replaces the earlier row.
		Map<String, Object> user = new LinkedHashMap<String, Object>();
		user.put("uid", uid);
		user.put("account", account);
		user.put("phone", phone);
		user.put("nickname", nickname);
		user.put("sex", 1);
		user.put("iconType", 0);
		user.put("sign", "");
		app.backend.store.table("users").put(uid, user);
	}

	private void putRow(String table, String key, Object... kv) {
		Map<String, Object> row = new LinkedHashMap<String, Object>();
		// kv alternates names and values; an odd length fails at kv[i + 1]. For example,
		// putRow("friends", "a:b", "uid", "a", "fuid", "b") stores {uid=a, fuid=b} under "a:b".
		for (int i = 0; i < kv.length; i += 2) {
			row.put((String) kv[i], kv[i + 1]);
		}
		app.backend.store.table(table).put(key, row);
	}

	private Activity open(Class<? extends Activity> type, Intent extras) throws Exception {
		Application context = RuntimeEnvironment.getApplication();
		Intent intent = new Intent(context, type);
		if (extras != null) {
			intent.putExtras(extras);
		}
		// Starting an activity from the application context rather than an activity needs
		// FLAG_ACTIVITY_NEW_TASK, or Android refuses the start.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
		// The activity app.follow gives back after running up to 1000 ms is the one returned to
		// the caller.
		return app.follow(1000);
	}

	/** Clicks the item of the latest table dialog whose text is the given one. */
	private static void clickMenuItem(String text) {
		// Looks only inside the buttonsContainer of the latest dialog, so a matching text
		// elsewhere on screen is never clicked.
		AppRunner.clickText(ShadowDialog.getLatestDialog().findViewById(R.id.buttonsContainer), text);
		shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100)); // what it opens is laid out
	}

	/** The users a list shows, its header and footer rows left out. */
	private static List<UserItem> shown(ListView list) {
		List<UserItem> users = new ArrayList<UserItem>();
		// Walks adapter positions, which include header and footer rows; only UserItem entries are
		// kept, so the size counts people only.
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			Object item = list.getAdapter().getItem(i);
			if (item instanceof UserItem) {
				users.add((UserItem) item);
			}
		}
		return users;
	}

	/** A new user signs up from the program's start; returns the main screen. */
	private Activity signUp() throws Exception {
		// The fixed sign-up number 13800000009 is the one aNumberTakenOverByAnother... takes over.
		Activity main = app.signUp("13800000009", "小明", "secret1");
		// Read only after sign-up has finished, because the id comes from the application's state.
		me = application().getUserId2();
		return main;
	}

	/** The app logs in to the IM server on its own after the start; a user waits for it as the title shows. */
	private void waitForIm() throws Exception {
		// The manager is null until the app creates it, so the null check has to come first in the
		// condition.
		app.waitFor("IM login", () -> application().getOpenfireManager() != null
				&& application().getOpenfireManager().isLoggedIn());
	}

	private void befriend(String uid) {
		// Seeds the friendship under "me:uid" in group "0". It needs signUp to have set me, and
		// the contacts tab only shows it after a reload.
		putRow("friends", me + ":" + uid, "uid", me, "fuid", uid, "gid", "0");
	}

	/** Opens the contacts tab and reloads it by a double tap on the title, as the app offers. */
	private ListView contactsTab(Activity main) throws Exception {
		app.tap(main, R.id.radio_contacts, 1000);
		// Two taps with no wait in between make the double tap on the title that reloads the list;
		// the follow(3000) lets that reload finish.
		app.tap(main, R.id.mmtitle, 0);
		app.tap(main, R.id.mmtitle, 0);
		app.follow(3000);
		// The pull-to-refresh wrapper holds the real ListView, and that inner view is the one
		// whose adapter and listeners the helpers use.
		return (ListView) ((PullToRefreshBase<?>) main.findViewById(R.id.pull_refresh_list_contacts))
				.getRefreshableView();
	}

	private static int row(ListView list, String uid) {
		// Returns an adapter position, counted with any header rows, which is what the item
		// listeners expect. The first UserItem with the uid wins.
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			Object item = list.getAdapter().getItem(i);
			if (item instanceof UserItem && uid.equals(((UserItem) item).getUserId())) {
				return i;
			}
		}
		throw new AssertionError("no row for " + uid);
	}

	private static UserItem user(ListView list, String uid) {
		return (UserItem) list.getAdapter().getItem(row(list, uid));
	}

	/** The row of the user as drawn in the list, where a finger reaches it. */
	private static View drawn(ListView list, String uid) {
		return AppRunner.drawn(list, row(list, uid));
	}

	private static void longClick(ListView list, String uid) {
		int row = row(list, uid);
		// Calls the listener directly with the on-screen row as the view and the position as both
		// position and id. The menu it opens is read back with ShadowDialog.
		list.getOnItemLongClickListener().onItemLongClick(list, drawn(list, uid), row, row);
		shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100)); // the menu is laid out
	}

	/** Long-presses the friend, picks the remark item and types the name. */
	private void remark(ListView list, String uid, String name) throws Exception {
		longClick(list, uid);
		clickMenuItem("修改备注");
		// The remark item opens a text input dialog, and that dialog is now the latest one.
		Dialog input = ShadowDialog.getLatestDialog();
		((EditText) input.findViewById(R.id.et_dialog)).setText(name);
		input.findViewById(R.id.btn_dialog_confirm).performClick();
		app.follow(2000);
	}

	private static ListView pullList(Activity a) {
		return (ListView) ((PullToRefreshBase<?>) a.findViewById(R.id.pull_refresh_list_members)).getRefreshableView();
	}

	private static void click(ListView list, String uid) {
		int row = row(list, uid);
		// Runs the listener without idling the looper; callers use app.follow afterwards to reach
		// the page that opens.
		list.getOnItemClickListener().onItemClick(list, drawn(list, uid), row, row);
	}

	/** Types the keyword into the add-friend search. */
	private void search(Activity add, String keyword) throws Exception {
		// Tapping the search field opens an input dialog instead of taking text in place; the
		// keyword goes into that dialog.
		app.tap(add, R.id.et_pk_ph, 0);
		Dialog input = ShadowDialog.getLatestDialog();
		((EditText) input.findViewById(R.id.et_dialog)).setText(keyword);
		input.findViewById(R.id.btn_dialog_confirm).performClick();
		app.follow(2000);
	}

	/** Searches and confirms the request to the user found; returns the name the question showed. */
	private String searchAndAsk(Activity add, String keyword) throws Exception {
		search(add, keyword);
		Dialog ask = ShadowDialog.getLatestDialog();
		// The title is read before confirming, because confirming dismisses the question. The test
		// checks the name the backend found from it.
		String name = ((TextView) ask.findViewById(R.id.tv_notice_title)).getText().toString();
		confirmLatestDialog();
		app.follow(2000);
		return name;
	}

	/** Binds the phone on the bind screen with the SMS code the backend sent, after a wrong one if given. */
	private String bindPhone(Activity bind, String phone, String wrongCode) throws Exception {
		((EditText) bind.findViewById(R.id.et_phone)).setText(phone);
		// Submitting the number must lead to the SMS verification screen.
		Activity verify = app.tap(bind, R.id.btn_submit, 2000);
		assertTrue(verify instanceof SmsVerificationActivity);
		// The code the backend generated is read before any wrong code is tried.
		Object code = app.backend.store.table("verifycodes").get("bind:" + phone).get("code");
		// With a wrong code the screen stays, the toast "验证码错误" shows, and the user's phone is
		// still not the new number.
		if (wrongCode != null) {
			((EditText) verify.findViewById(R.id.et_phone)).setText(wrongCode);
			assertTrue(app.tap(verify, R.id.btn_submit, 2000) instanceof SmsVerificationActivity);
			assertEquals("验证码错误", ShadowToast.getTextOfLatestToast());
			assertFalse(phone.equals(app.backend.store.table("users").get(me).get("phone")));
		}
		((EditText) verify.findViewById(R.id.et_phone)).setText(String.valueOf(code));
		// Only the right code moves on, to the address match screen.
		assertTrue(app.tap(verify, R.id.btn_submit, 2000) instanceof AddressMatchActivity);
		// String.valueOf turns a missing phone into "null", so a failed binding shows up as a
		// mismatch rather than an exception.
		return String.valueOf(app.backend.store.table("users").get(me).get("phone"));
	}

	/** The other user's own phone: an IM client of the app's kind, logged in, answering requests by hand. */
	private OpenfireManager otherPhone(String uid) {
		// Each other user's IM password is "pw" plus the uid, so 20002 logs in with "pw20002".
		app.im.addAccount(uid, "pw" + uid);
		OpenfireManager m = new OpenfireManager(RuntimeEnvironment.getApplication());
		// Manual mode means incoming subscription requests wait for an answer instead of being
		// accepted on their own, so the test answers them explicitly. It is set before the login;
		// stop puts it back.
		Roster.setDefaultSubscriptionMode(Roster.SubscriptionMode.manual);
		assertTrue(m.login(uid, "pw" + uid));
		phones.add(m);
		return m;
	}

	/** The next subscription presence (subscribe, unsubscribe...) the collector got, skipping availability. */
	private static Presence nextSubscription(PacketCollector c) {
		// Waits up to 5 s for each packet, and a timeout returns null and ends the loop. The cast
		// assumes the collector was made with a Presence filter, as every caller does.
		for (Packet p; (p = c.nextResult(5000)) != null;) {
			Presence.Type t = ((Presence) p).getType();
			// Presences of type available or unavailable only report online state; anything else,
			// such as subscribe or unsubscribe, is returned.
			if (t != Presence.Type.available && t != Presence.Type.unavailable) {
				return (Presence) p;
			}
		}
		throw new AssertionError("no subscription presence");
	}

	/** Taps the button on the phone book row of the contact with that name. */
	private void tapContact(Activity book, String name) throws Exception {
		ListView list = (ListView) book.findViewById(R.id.lv_contacts);
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			Object item = list.getAdapter().getItem(i);
			if (item instanceof LocalContacts && name.equals(((LocalContacts) item).getUserName())) {
				// Presses the button drawn on that contact's row, which asks for friendship or
				// sends an invitation, whichever the row offers.
				AppRunner.shown(AppRunner.drawn(list, i).findViewById(R.id.btn_lookinfo)).performClick();
				app.follow(2000);
				return;
			}
		}
		throw new AssertionError("no contact " + name);
	}

	/** Types into the search box at the head of the phone book list. */
	private void searchBook(Activity book, String text) throws Exception {
		ListView list = (ListView) book.findViewById(R.id.lv_contacts);
		((EditText) list.getAdapter().getView(0, null, list).findViewById(R.id.et_search)).setText(text);
		app.follow(500);
	}

	/** Taps the clear button (an image) of the search box under the view. */
	private void clear(View under) throws Exception {
		android.widget.ImageView button = (android.widget.ImageView) under.findViewById(R.id.btn_clear);
		// The clear button has to show an image; a button with no drawable fails here before any
		// click.
		assertNotNull("no image", button.getDrawable());
		AppRunner.shown(button).performClick();
		app.follow(500);
	}

	/** Adds a group on the group screen under the given name. */
	private void nameGroup(Activity groups, String name) throws Exception {
		app.tap(groups, R.id.btn_add_group, 0);
		Dialog input = ShadowDialog.getLatestDialog();
		((EditText) input.findViewById(R.id.et_dialog)).setText(name);
		input.findViewById(R.id.btn_dialog_confirm).performClick();
		app.follow(500);
	}

	/** Long-presses the followed user, picks "move to group" and the group by name. */
	private void moveToGroup(ListView list, String uid, String group) throws Exception {
		longClick(list, uid);
		clickMenuItem("移动到分组");
		// The group choices list has no id the test uses, so it is found by walking the dialog's
		// view tree.
		ListView choices = (ListView) findList(ShadowDialog.getLatestDialog().getWindow().getDecorView());
		for (int i = 0; i < choices.getAdapter().getCount(); i++) {
			Object item = choices.getAdapter().getItem(i);
			if (item instanceof ContactGroup && group.equals(((ContactGroup) item).getName())) {
				// performItemClick is given no view, so the click depends only on the position.
				choices.performItemClick(null, i, i);
				app.follow(500);
				return;
			}
		}
		throw new AssertionError("no group " + group);
	}

	private static View findList(View v) {
		// Depth-first search in child order; the first ListView found is returned, and null if the
		// tree has none.
		if (v instanceof ListView) {
			return v;
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				View found = findList(((ViewGroup) v).getChildAt(i));
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	private static void confirmLatestDialog() {
		// Every confirm and question dialog in these flows shares the btn_dialog_confirm id, so
		// this one helper confirms them all.
		AppRunner.shown(ShadowDialog.getLatestDialog().findViewById(R.id.btn_dialog_confirm)).performClick();
	}

	@Test
	public void friendsAreListedRenamedAndMadeRelativesFromTheContactsTab() throws Exception {
		Activity main = signUp();
		addUser(OTHER, "pk20003", "13800000003", "张三");
		befriend(FRIEND);
		// Both friendships are seeded before the tab is opened, so the reload in contactsTab picks
		// them up.
		befriend(OTHER);
		ListView list = contactsTab(main);
		assertEquals(2, shown(list).size());
		remark(list, FRIEND, "老同学");
		remark(list, OTHER, "表哥");
		// Remarks are stored per owner and target under "me:uid".
		assertEquals("老同学", app.backend.store.table("remarks").get(me + ":" + FRIEND).get("remark"));
		assertEquals("表哥", app.backend.store.table("remarks").get(me + ":" + OTHER).get("remark"));
		// The list's own item carries the new remark too, not just the backend.
		assertEquals("表哥", user(list, OTHER).getrName());
		// a blank remark is refused before anything is sent
		remark(list, FRIEND, "  ");
		assertEquals("备注名不能为空", ShadowToast.getTextOfLatestToast());
		// The earlier remark is still stored, so the blank one never reached the backend.
		assertEquals("老同学", app.backend.store.table("remarks").get(me + ":" + FRIEND).get("remark"));
		// 小李 joins the relatives group: a relative, not a blocked user
		longClick(list, FRIEND);
		clickMenuItem("加入亲友组");
		app.follow(2000);
		// Joining the relatives group writes a traces row under "me:uid".
		assertNotNull(app.backend.store.table("traces").get(me + ":" + FRIEND));
		assertTrue(application().isRelative(FRIEND));
		assertFalse(application().isInBlockedList(FRIEND));
		// Only the user that was picked becomes a relative.
		assertFalse(application().isRelative(OTHER));
	}

	@Test
	public void fansAreFollowedAndAttentionCancelledFromTheHomeTab() throws Exception {
		Activity main = signUp();
		addUser(OTHER, "pk20003", "13800000003", "张三");
		// An attentions row "a:b" means a follows b (uid a, ruid b), so these two rows make FRIEND
		// and OTHER fans of the new user.
		putRow("attentions", FRIEND + ":" + me, "uid", FRIEND, "ruid", me, "attentType", "1");
		putRow("attentions", OTHER + ":" + me, "uid", OTHER, "ruid", me, "attentType", "1");
		app.tap(main, R.id.radio_home, 1000);
		Activity fans = app.tap(main, R.id.ly_fans, 2000);
		ListView fanList = pullList(fans);
		assertEquals(2, shown(fanList).size());
		// each fan's page: follow back
		for (String uid : new String[] { FRIEND, OTHER }) {
			click(fanList, uid);
			Activity page = app.follow(2000);
			// Following back from each fan's page adds the reverse row "me:uid".
			page = app.tap(page, R.id.btn_tofans, 2000);
			assertNotNull(app.backend.store.table("attentions").get(me + ":" + uid));
			page.finish();
		}
		Activity attention = app.tap(main, R.id.ly_attent, 2000);
		ListView list = pullList(attention);
		assertEquals(2, shown(list).size());
		longClick(list, FRIEND);
		ViewGroup rows = (ViewGroup) ShadowDialog.getLatestDialog().findViewById(R.id.buttonsContainer);
		// Each menu row has to start at or below the bottom of the one above it, with its checkbox
		// hidden.
		for (int i = 1; i < rows.getChildCount(); i++) { // one row under the other, their checkboxes hidden
			assertTrue(rows.getChildAt(i).getTop() >= rows.getChildAt(i - 1).getBottom());
			assertFalse(rows.getChildAt(i).findViewById(R.id.checkbox_item).isShown());
		}
		clickMenuItem("取消关注");
		// The confirm dialog for cancelling shows no "remember" checkbox.
		assertFalse(ShadowDialog.getLatestDialog().findViewById(R.id.ck_checkbox).isShown()); // no remember box unless asked
		confirmLatestDialog();
		app.follow(2000);
		assertNull(app.backend.store.table("attentions").get(me + ":" + FRIEND));
		assertNotNull(app.backend.store.table("attentions").get(me + ":" + OTHER));
		// The list drops the cancelled user at once, without a reload.
		assertEquals(1, shown(list).size());
		// a blank remark for the one still followed is not sent; the menu, opened again, shows its rows once
		longClick(list, OTHER);
		// Opened a second time, the menu still has 7 rows, so its items are not added again on
		// each opening.
		assertEquals(7, ((ViewGroup) ShadowDialog.getLatestDialog().findViewById(R.id.buttonsContainer)).getChildCount());
		clickMenuItem("修改备注");
		Dialog input = ShadowDialog.getLatestDialog();
		// The title has to sit fully above the input box.
		assertTrue(input.findViewById(R.id.tv_dialog_title).getBottom() <= input.findViewById(R.id.et_dialog).getTop());
		((EditText) input.findViewById(R.id.et_dialog)).setText(" ");
		AppRunner.shown(input.findViewById(R.id.btn_dialog_confirm)).performClick();
		app.follow(1000);
		// The blank remark for OTHER leaves no remarks row at all.
		assertNull(app.backend.store.table("remarks").get(me + ":" + OTHER));
	}

	@Test
	public void followedUsersAreMovedIntoAttentionGroups() throws Exception {
		Activity main = signUp();
		addUser(OTHER, "pk20003", "13800000003", "张三");
		// Here the new user follows both, so both appear in the attention list that the groups
		// belong to.
		putRow("attentions", me + ":" + FRIEND, "uid", me, "ruid", FRIEND, "attentType", "1");
		putRow("attentions", me + ":" + OTHER, "uid", me, "ruid", OTHER, "attentType", "1");
		app.tap(main, R.id.radio_home, 1000);
		Activity attention = app.tap(main, R.id.ly_attent, 2000);
		Activity groups = app.tap(attention, R.id.btn_group, 1000);
		// a group needs a name
		nameGroup(groups, " ");
		assertEquals("请输入分组名称!", ShadowToast.getTextOfLatestToast());
		nameGroup(groups, "同事");
		nameGroup(groups, "家人");
		// After a group is added, the toast names the newest group.
		assertEquals("已新建分组家人", ShadowToast.getTextOfLatestToast());
		// The blank name was refused, so only two groups exist.
		assertEquals(2, ((ListView) groups.findViewById(R.id.lv_groups)).getAdapter().getCount());
		app.tap(groups, R.id.btn_close, 500);
		ListView list = pullList(attention);
		moveToGroup(list, FRIEND, "同事");
		assertEquals("已移动到分组同事", ShadowToast.getTextOfLatestToast());
		moveToGroup(list, OTHER, "家人");
		assertEquals("已移动到分组家人", ShadowToast.getTextOfLatestToast());
		// Each custom group ends up holding exactly the one user moved into it, FRIEND in "同事" and
		// OTHER in the other group.
		for (ContactGroup g : application().getCustomGroups()) {
			assertEquals(1, g.getUserItems().size());
			assertEquals(g.getName().equals("同事") ? FRIEND : OTHER, g.getUserItems().get(0).getUserId());
		}
	}

	@Test
	public void driftingNextToAFollowedUserFromTheAttentionListAsksThenDrifts() throws Exception {
		Activity main = signUp();
		putRow("attentions", me + ":" + FRIEND, "uid", me, "ruid", FRIEND, "attentType", "1");
		// FRIEND's location is the point the user should drift to; its latitude is checked at the
		// end.
		putRow("locations", FRIEND, "uid", FRIEND, "lon", 113.3245, "lat", 23.1064);
		app.tap(main, R.id.radio_home, 1000);
		Activity attention = app.tap(main, R.id.ly_attent, 2000);
		ListView list = pullList(attention);
		// the question, its title and text at the sizes the user's page gives them; 取消 keeps the user where he is
		longClick(list, FRIEND);
		clickMenuItem("漂移到Ta身边");
		Dialog ask = ShadowDialog.getLatestDialog();
		TextView title = (TextView) ask.findViewById(R.id.tv_notice_title);
		assertEquals("确定要漂移到小李身边吗？", title.getText().toString());
		// Sizes given in sp are drawn at sp × scaledDensity pixels; with a scaledDensity of 1.5,
		// the 17 sp title is 25.5 px.
		float sp = attention.getResources().getDisplayMetrics().scaledDensity;
		assertEquals(17 * sp, title.getTextSize(), 0.01);
		assertEquals(13 * sp, ((TextView) ask.findViewById(R.id.tv_notice_content)).getTextSize(), 0.01);
		AppRunner.shown(ask.findViewById(R.id.btn_dialog_cancel)).performClick();
		app.follow(2000);
		// Cancelling writes no drift row and leaves the locate type at 0.
		assertNull(app.backend.store.table("drifts").get(me));
		assertEquals(0, application().getLocateType());
		// 确定: the user drifts next to her
		longClick(list, FRIEND);
		clickMenuItem("漂移到Ta身边");
		confirmLatestDialog();
		app.follow(3000);
		assertEquals("漂移成功!", ShadowToast.getTextOfLatestToast());
		// Confirming stores a drift row for the user with FRIEND as target. The app then switches
		// to locate type 1, with FRIEND as the drift user and FRIEND's latitude 23.1064 as its
		// location.
		assertEquals(FRIEND, app.backend.store.table("drifts").get(me).get("target"));
		assertEquals(1, application().getLocateType());
		assertEquals(FRIEND, application().getDriftUser().getUserId());
		assertEquals(23.1064, application().getUnicomLocation().getLatitude(), 1e-9);
	}

	@Test
	public void usersAreAskedToBeFriendsFromTheMainMenuOneAcceptsOneRefuses() throws Exception {
		Activity main = signUp();
		waitForIm();
		addUser(OTHER, "pk20003", "13800000003", "张三");
		// the two others are online on their own phones
		OpenfireManager li = otherPhone(FRIEND);
		OpenfireManager zhang = otherPhone(OTHER);
		// Collectors are made before any request is sent, so no presence packet arrives unseen.
		PacketCollector atLi = li.getConnection().createPacketCollector(new PacketTypeFilter(Presence.class));
		PacketCollector atZhang = zhang.getConnection().createPacketCollector(new PacketTypeFilter(Presence.class));
		app.tap(main, R.id.btn_main_add, 500);
		Activity add = app.popupItem("找好友", 1000);
		assertTrue(add instanceof FriendAddActivity);
		// by Pangker number, then by phone
		assertEquals("小李", searchAndAsk(add, "pk20002"));
		assertEquals("已经申请添加对方为好友，请等待对方确认！", ShadowToast.getTextOfLatestToast());
		assertEquals(Presence.Type.subscribe, nextSubscription(atLi).getType());
		assertEquals("张三", searchAndAsk(add, "13800000003"));
		assertEquals(Presence.Type.subscribe, nextSubscription(atZhang).getType());
		// a number nobody has
		search(add, "pk99999");
		assertEquals("没有找到该用户!", ShadowToast.getTextOfLatestToast());
		// 小李 accepts on his phone as the app does there (asks back, approves, tells the app); 张三 refuses
		li.sendSubscribe(me);
		li.sendSubscribed(me);
		li.sendContactsChanged(FRIEND, me, OpenfireManager.BusinessType.addfriend);
		zhang.sendPresenceRefresh(me);
		app.follow(3000);
		// the app files the new friend on its IM thread (the first pinyin lookup takes a while here)
		for (int i = 0; i < 60 && !application().isFriend(FRIEND); i++) {
			app.follow(500);
		}
		assertTrue(application().isFriend(FRIEND));
		assertFalse(application().isFriend(OTHER));
		add.finish();
		app.tap(main, R.id.radio_contacts, 1000);
		ListView list = (ListView) ((PullToRefreshBase<?>) main.findViewById(R.id.pull_refresh_list_contacts))
				.getRefreshableView();
		assertEquals(1, shown(list).size());
		// the friend is deleted again: the other side hears of it
		PacketCollector toLi = li.getConnection().createPacketCollector(new PacketTypeFilter(Message.class));
		longClick(list, FRIEND);
		clickMenuItem("删除好友");
		confirmLatestDialog();
		app.follow(2000);
		assertTrue(shown(list).isEmpty());
		assertFalse(application().isFriend(FRIEND));
		// The deleted friend receives a message whose BUSINESS_MESSAGE property is delfriend.
		assertEquals(OpenfireManager.BusinessType.delfriend, ((Message) toLi.nextResult(5000)).getProperty("BUSINESS_MESSAGE"));
	}

	@Test
	public void aFriendAcceptedOverImIsInTheBackendsFriendList() throws Exception {
		Activity main = signUp();
		waitForIm();
		OpenfireManager li = otherPhone(FRIEND);
		PacketCollector atLi = li.getConnection().createPacketCollector(new PacketTypeFilter(Presence.class));
		app.tap(main, R.id.btn_main_add, 500);
		Activity add = app.popupItem("找好友", 1000);
		assertEquals("小李", searchAndAsk(add, "pk20002"));
		assertEquals(Presence.Type.subscribe, nextSubscription(atLi).getType());
		// Before the acceptance, the backend's friend list for the new user has no entry for
		// FRIEND; the JSON text is checked for "userId":"20002".
		assertFalse(post("FriendList", "userid", me).contains("\"userId\":\"" + FRIEND + "\""));
		// 小李 accepts on his phone over IM: the server keeps the friendship for both
		li.sendSubscribe(me);
		li.sendSubscribed(me);
		li.sendContactsChanged(FRIEND, me, OpenfireManager.BusinessType.addfriend);
		app.waitFor("friend at the backend", () -> post("FriendList", "userid", me).contains("\"userId\":\"" + FRIEND + "\""));
		// The backend lists the friendship for both sides.
		assertTrue(post("FriendList", "userid", FRIEND).contains("\"userId\":\"" + me + "\""));
	}

	/** What another user's app asks the backend (a form post to the address). */
	private String post(String address, String... params) {
		try {
			StringBuilder form = new StringBuilder();
			// params alternate names and values; values are URL-encoded as UTF-8 and names are
			// sent as given. For example, post("FriendList", "userid", "20001") sends
			// "userid=20001" to /FriendList.
			for (int i = 0; i < params.length; i += 2) {
				form.append(i == 0 ? "" : "&").append(params[i]).append('=').append(java.net.URLEncoder.encode(params[i + 1], "UTF-8"));
			}
			java.net.HttpURLConnection c = (java.net.HttpURLConnection) new java.net.URL("http://127.0.0.1:" + app.backend.port()
					+ "/" + address).openConnection();
			// Writing a body makes HttpURLConnection send a POST.
			c.setDoOutput(true);
			c.getOutputStream().write(form.toString().getBytes("UTF-8"));
			return new String(c.getInputStream().readAllBytes(), "UTF-8");
		} catch (java.io.IOException e) {
			// The checked exception is turned into an unchecked one, so post can be called inside
			// the waitFor lambdas.
			throw new IllegalStateException(e);
		}
	}

	/** The notices of the given type stored for the user, as the notice list shows them. */
	private int notices(int type) {
		int n = 0;
		// Reads the app's local notice store for the new user, not the backend, so it counts what
		// reached the device.
		for (com.selsator.pangker.entity.NoticeInfo info : new com.selsator.pangker.dao.NoticeInfoDaoImpl(application()).getNotices(me,
				com.selsator.pangker.entity.MsgInfo.MSG_NOTICE)) {
			n += info.getType() == type ? 1 : 0;
		}
		return n;
	}

	@Test
	public void searchForNobodyFindsNothing() throws Exception {
		asMe();
		// The search screen is opened directly, with ME logged in through asMe.
		Activity add = open(FriendAddActivity.class, null);
		add.findViewById(R.id.et_pk_ph).performClick();
		Dialog input = ShadowDialog.getLatestDialog();
		((EditText) input.findViewById(R.id.et_dialog)).setText("pk99999");
		input.findViewById(R.id.btn_dialog_confirm).performClick();
		app.follow(3000);
		assertEquals("没有找到该用户!", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void removingAnAttentionGroupKeepsTheFriendGroupOfTheSameId() throws Exception {
		asMe();
		// Loading the friend groups first gives the app the same state as after a login.
		application().getContactGroups(); // the friend groups are loaded, as after a login
		com.selsator.pangker.dao.ContactGroupDaoImpl dao = new com.selsator.pangker.dao.ContactGroupDaoImpl(application());
		ContactGroup[] groups = new ContactGroup[2];
		for (int i = 0; i < 2; i++) {
			groups[i] = new ContactGroup();
			// Both groups share gid "5" and the name and differ only in type, 12 and 14.
			groups[i].setGid("5");
			groups[i].setName("同学");
			groups[i].setType(i == 0 ? 12 : 14);
			assertTrue(dao.addMember(groups[i], ME));
		}
		// Removing the member from the type 14 group must leave the type 12 group with the same
		// gid untouched.
		assertTrue(dao.removeMember(groups[1], ME));
		assertEquals(0, dao.getGroups("14").size());
		assertEquals(1, dao.getGroups("12").size());
	}

	@Test
	public void fansAreBlacklistedAndLetOutInThePrivacySettings() throws Exception {
		Activity main = signUp();
		// the page asks the IM server's session before it sends the request
		waitForIm();
		addUser(OTHER, "pk20003", "13800000003", "张三");
		putRow("attentions", FRIEND + ":" + me, "uid", FRIEND, "ruid", me, "attentType", "1");
		putRow("attentions", OTHER + ":" + me, "uid", OTHER, "ruid", me, "attentType", "1");
		app.tap(main, R.id.radio_home, 1000);
		Activity fans = app.tap(main, R.id.ly_fans, 2000);
		ListView fanList = pullList(fans);
		for (String uid : new String[] { FRIEND, OTHER }) {
			click(fanList, uid);
			Activity page = app.follow(2000);
			app.tap(page, R.id.actionbar_image_menu, 500);
			app.popupItem("加入黑名单", 250);
			confirmLatestDialog();
			// Polls up to 40 × 250 ms, that is 10 s, for the blacklist row "me:uid".
			for (int i = 0; i < 40 && app.backend.store.table("blacklist").get(me + ":" + uid) == null; i++) {
				app.follow(250);
			}
			app.follow(1000);
			// On failure, the latest toast is shown as the assertion message.
			assertNotNull(ShadowToast.getTextOfLatestToast(), app.backend.store.table("blacklist").get(me + ":" + uid));
			assertTrue(application().isInBlockedList(uid));
			// asking again is answered on the spot
			app.tap(page, R.id.actionbar_image_menu, 500);
			app.popupItem("加入黑名单", 250);
			// A second request for someone already blocked gets the toast "Ta已在您的黑名单中" without a
			// row being written again.
			assertEquals("Ta已在您的黑名单中", ShadowToast.getTextOfLatestToast());
			page.finish();
		}
		Activity settings = app.tap(main, R.id.ly_setting, 1000);
		Activity privacy = app.tap(settings, R.id.ly_privacymana, 1000);
		Activity black = app.tap(privacy, R.id.ly_blackmana, 2000);
		ListView list = pullList(black);
		assertEquals(2, shown(list).size());
		for (String uid : new String[] { FRIEND, OTHER }) {
			longClick(list, uid);
			// The blacklist menu has three rows for each user.
			assertEquals(3, ((ViewGroup) ShadowDialog.getLatestDialog().findViewById(R.id.buttonsContainer)).getChildCount());
			clickMenuItem("移出黑名单");
			confirmLatestDialog();
			app.follow(2000);
			assertNull(app.backend.store.table("blacklist").get(me + ":" + uid));
		}
		assertTrue(shown(list).isEmpty());
		assertFalse(application().isInBlockedList(FRIEND));
	}

	@Test
	public void phonesAreBoundWithTheSmsCodeFromTheAccountSettings() throws Exception {
		Activity main = signUp();
		app.tap(main, R.id.radio_home, 1000);
		Activity settings = app.tap(main, R.id.ly_setting, 1000);
		Activity account = app.tap(settings, R.id.ly_account, 1000);
		Activity bind = app.tap(account, R.id.ly_phone_no, 1000);
		// If the phone row opens some other screen, its btn_contact leads on to the bind screen.
		if (!(bind instanceof BindPhoneActivity)) {
			bind = app.tap(bind, R.id.btn_contact, 1000);
		}
		assertEquals(PHONE, bindPhone(bind, PHONE, null));
		assertEquals(PHONE, app.backend.store.table("users").get(me).get("phone"));
		// a wrong code first, then the right one, for a second number
		bind = app.tap(account, R.id.ly_phone_no, 1000);
		assertEquals("13800000029", bindPhone(bind, "13800000029", "000000"));
		assertEquals("13800000029", app.backend.store.table("users").get(me).get("phone"));
		assertEquals("13800000029", application().getPhoneNumber());
	}

	@Test
	public void wrongSmsCodeIsRefused() throws Exception {
		asMe();
		Intent extras = new Intent();
		extras.putExtra("phone", PHONE);
		// The code is stored before the screen opens, so "654321" is known to be wrong.
		putRow("verifycodes", "bind:" + PHONE, "mobile", PHONE, "purpose", "bind", "code", "123456");
		Activity verify = open(SmsVerificationActivity.class, extras);
		((EditText) verify.findViewById(R.id.et_phone)).setText("654321");
		verify.findViewById(R.id.btn_submit).performClick();
		assertTrue(app.follow(3000) instanceof SmsVerificationActivity);
		assertEquals("验证码错误", ShadowToast.getTextOfLatestToast());
		// ME keeps the number addUser gave him.
		assertEquals("13800000001", app.backend.store.table("users").get(ME).get("phone"));
	}

	@Test
	public void phoneBookIsMatchedAndItsUsersAskedFromTheAccountSettings() throws Exception {
		// Contact queries from the app reach this PhoneBook through the "com.android.contacts"
		// authority.
		ShadowContentResolver.registerProviderInternal("com.android.contacts", new PhoneBook("小李", "13800000002",
				"张三", "13800000003", "王五", "13900000005"));
		addUser(OTHER, "pk20003", "13800000003", "张三");
		// the phone the user signed up with is bound: the start binds his phone book (PangkerService.start2)
		Activity main = signUp();
		waitForIm();
		app.waitFor("phone book bound", () -> application().isBinded());
		// Binding uploaded every number in the phone book to the backend's phonebooks row for the
		// user.
		String phones = String.valueOf(app.backend.store.table("phonebooks").get(me).get("phones"));
		assertTrue(phones.contains("13800000002") && phones.contains("13800000003") && phones.contains("13900000005"));
		PacketCollector atLi = otherPhone(FRIEND).getConnection().createPacketCollector(new PacketTypeFilter(Presence.class));
		PacketCollector atZhang = otherPhone(OTHER).getConnection().createPacketCollector(new PacketTypeFilter(Presence.class));
		app.tap(main, R.id.radio_home, 1000);
		Activity settings = app.tap(main, R.id.ly_setting, 1000);
		Activity account = app.tap(settings, R.id.ly_account, 1000);
		// the account screen hides its address book row: the match screen follows a phone binding
		bindPhone(app.tap(account, R.id.ly_phone_no, 1000), PHONE, null);
		// Binding the phone leaves the address match screen on top.
		Activity match = app.current();
		assertTrue(match instanceof AddressMatchActivity);
		assertEquals(View.GONE, match.findViewById(R.id.btn_address_bind).getVisibility());
		assertEquals(View.VISIBLE, match.findViewById(R.id.btn_contact).getVisibility());
		Activity book = app.tap(match, R.id.btn_contact, 3000);
		// the two registered ones are asked to be friends
		tapContact(book, "小李");
		assertEquals("已经申请添加对方为好友，请等待对方确认！", ShadowToast.getTextOfLatestToast());
		assertEquals(Presence.Type.subscribe, nextSubscription(atLi).getType());
		tapContact(book, "张三");
		assertEquals(Presence.Type.subscribe, nextSubscription(atZhang).getType());
		// the search box finds by name; a name not in the book leaves the list empty
		ListView list = (ListView) book.findViewById(R.id.lv_contacts);
		// all counts contacts only, with header and footer rows left out.
		int all = list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
		searchBook(book, "王");
		// Only one contact name contains "王".
		assertEquals(1, list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount());
		// the search box's clear button brings the whole book back, over the list and over its empty view
		clear(list);
		assertEquals(all, list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount());
		searchBook(book, "赵六");
		assertEquals(0, list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount());
		// With no match the list is empty, so its clear button is reached through the empty view
		// instead.
		clear(list.getEmptyView());
		assertEquals(all, list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount());
	}

	/** Home tab -> 影响力 -> 我邀请的人: the rows it lists (name, number and state), after its count line. */
	private List<String> invitedPeople(Activity main, List<Activity> opened) throws Exception {
		app.tap(main, R.id.radio_home, 1000);
		Activity influence = app.tap(main, R.id.ly_influence, 1000);
		Activity unders = app.tap(influence, R.id.underusers_layout, 3000);
		opened.add(influence);
		opened.add(unders);
		ListView list = pullList(unders);
		List<String> rows = new ArrayList<String>();
		// The first string is the count line; the rest are "text1 text2" for each data row between
		// the header and footer rows.
		rows.add(((TextView) unders.findViewById(R.id.tv_count)).getText().toString());
		for (int i = list.getHeaderViewsCount(); i < list.getAdapter().getCount() - list.getFooterViewsCount(); i++) {
			View row = list.getAdapter().getView(i, null, list);
			rows.add(((TextView) row.findViewById(android.R.id.text1)).getText() + " "
					+ ((TextView) row.findViewById(android.R.id.text2)).getText());
		}
		return rows;
	}

	private static void close(List<Activity> opened) {
		for (Activity a : opened) {
			// Destroys each screen opened so far, so the next call of invitedPeople opens fresh
			// screens that load the list again.
			org.robolectric.util.ReflectionHelpers.callInstanceMethod(a, "performDestroy");
		}
		// Emptied so the list can be filled again.
		opened.clear();
	}

	// job: a contact invited from the phone book is listed under 我邀请的人, 未注册 until he registers

	@Test
	public void aContactInvitedFromThePhoneBookIsListedUnderInvitedPeople() throws Exception {
		ShadowContentResolver.registerProviderInternal("com.android.contacts", new PhoneBook("小李", "13800000002",
				"周一鸣", "13900000011"));
		Activity main = signUp();
		app.waitFor("phone book bound", () -> application().isBinded());
		List<Activity> opened = new ArrayList<Activity>();
		// Before any invitation, only the count line is present, with both counts at 0.
		assertEquals("[已邀请0人，已注册0人]", invitedPeople(main, opened).toString());
		// 邀请 -> 从通讯录邀请 (one 取消 on the sheet) -> [邀请] on 周一鸣: the SMS app opens with the invitation
		Activity unders = opened.get(1);
		app.tap(unders, R.id.btn_invite, 500);
		ListView sheet = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.content_list);
		List<Object> items = new ArrayList<Object>();
		for (int i = 0; i < sheet.getAdapter().getCount(); i++) {
			items.add(sheet.getAdapter().getItem(i));
		}
		assertEquals("[邀请, 从通讯录邀请, 取消]", items.toString());
		// Item 1 of the sheet is "从通讯录邀请".
		sheet.performItemClick(AppRunner.drawn(sheet, 1), 1, 1);
		Activity book = app.follow(3000);
		assertTrue(book instanceof com.selsator.pangker.activity.contact.BindContactsActivity);
		ListView contacts = (ListView) book.findViewById(R.id.lv_contacts);
		for (int i = 0; i < contacts.getAdapter().getCount(); i++) {
			Object item = contacts.getAdapter().getItem(i);
			if (item instanceof LocalContacts && "周一鸣".equals(((LocalContacts) item).getUserName())) {
				AppRunner.shown(AppRunner.drawn(contacts, i).findViewById(R.id.btn_lookinfo)).performClick();
			}
		}
		Intent sms = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		// The invitation opens the SMS app addressed to the invited number.
		assertEquals("smsto:13900000011", String.valueOf(sms.getData()));
		app.follow(3000);
		opened.add(book);
		close(opened);
		// The invited contact is now listed by the name in the phone book, as not yet registered.
		assertEquals("[已邀请1人，已注册0人, 周一鸣 13900000011  未注册]", invitedPeople(main, opened).toString());
		close(opened);
		// he registers: the list shows him by his nickname, registered
		addUser(THIRD, "pk20004", "13900000011", "一鸣");
		assertEquals("[已邀请1人，已注册1人, 一鸣 13900000011  已注册]", invitedPeople(main, opened).toString());
		app.tap(opened.get(1), R.id.btn_invite, 500);
	}

	@Test
	public void aPhoneBookContactWhoRegistersIsToldAsNotice17() throws Exception {
		ShadowContentResolver.registerProviderInternal("com.android.contacts", new PhoneBook("王五", "13900000005"));
		Activity main = signUp();
		waitForIm();
		app.waitFor("phone book bound", () -> application().isBinded());
		// 王五 registers with the number in the user's book, on his own phone
		post("UmcVerifyCode", "mobile", "13900000005");
		post("UmcVerifyCheck", "mobile", "13900000005", "verifycode",
				String.valueOf(app.backend.store.table("verifycodes").get("register:13900000005").get("code")));
		assertTrue(post("Register", "mobile", "13900000005", "password", "pw5", "nickname", "王五").contains("\"errorCode\":1"));
		// The app must store exactly one notice of type 17.
		app.waitFor("notice 17", () -> notices(17) == 1);
		// the messages tab lists it under the notices
		ListView messages = (ListView) main.findViewById(R.id.lv_msginfo);
		app.waitFor("notice row", () -> {
			for (int i = 0; i < messages.getAdapter().getCount(); i++) {
				// The messages tab has to show at least one row of type MSG_NOTICE.
				if (((com.selsator.pangker.entity.MsgInfo) messages.getAdapter().getItem(i)).getType() == com.selsator.pangker.entity.MsgInfo.MSG_NOTICE) {
					return true;
				}
			}
			return false;
		});
	}

	@Test
	public void aNumberTakenOverByAnotherIsToldAsNotice72AndUnbound() throws Exception {
		signUp();
		waitForIm();
		assertEquals("13800000009", application().getPhoneNumber());
		// 小李 binds the user's number on his own phone with the SMS code
		post("MsgCodeGenerate", "mobile", "13800000009");
		// FRIEND binds the user's number with the code the backend generated for
		// "bind:13800000009".
		assertTrue(post("MsgCodeVerify", "uid", FRIEND, "mobile", "13800000009", "messagecode",
				String.valueOf(app.backend.store.table("verifycodes").get("bind:13800000009").get("code"))).contains("\"errorCode\":1"));
		app.waitFor("notice 72", () -> notices(72) == 1);
		// After notice 72 the app drops the number and counts itself unbound.
		assertEquals("", application().getPhoneNumber());
		assertFalse(application().isPhoneBinded2());
		assertFalse(application().isBinded());
	}

	@Test
	public void aFriendIsRecommendedToTwoOthersThroughTheContactPicker() throws Exception {
		Activity main = signUp();
		waitForIm();
		addUser(OTHER, "pk20003", "13800000003", "张三");
		addUser(THIRD, "pk20004", "13800000004", "王五");
		befriend(FRIEND);
		befriend(OTHER);
		befriend(THIRD);
		PacketCollector atZhang = otherPhone(OTHER).getConnection().createPacketCollector(new PacketTypeFilter(Message.class));
		PacketCollector atWang = otherPhone(THIRD).getConnection().createPacketCollector(new PacketTypeFilter(Message.class));
		ListView friends = contactsTab(main);
		// 小李's avatar opens his page; its menu recommends him to friends
		AppRunner.shown(drawn(friends, FRIEND).findViewById(R.id.iv_usericon)).performClick();
		Activity page = app.follow(2000);
		// a long press on his name, then on his 旁客号, copies the text pressed
		for (int id : new int[] { R.id.nickname, R.id.tv_pangker_num }) {
			AppRunner.longPress(page.findViewById(id));
			app.follow(250);
			AppRunner.clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "复制");
			assertEquals(((TextView) page.findViewById(id)).getText().toString(),
					((android.text.ClipboardManager) page.getSystemService(android.content.Context.CLIPBOARD_SERVICE)).getText().toString());
		}
		app.tap(page, R.id.actionbar_image_menu, 500);
		Activity select = app.popupItem("推荐给好友", 1000);
		Activity picker = app.tap(select, R.id.ly_creat, 1000);
		assertTrue(picker instanceof ContactSelectActivity);
		// done with nobody picked: the picker asks for someone and stays
		assertSame(picker, app.tap(picker, R.id.btn_select_over, 1000));
		assertEquals("请选择联系人!", ShadowToast.getTextOfLatestToast());
		ListView members = (ListView) picker.findViewById(R.id.memberlistInfo);
		for (String uid : new String[] { OTHER, THIRD }) {
			int row = row(members, uid);
			// Picks OTHER and THIRD by their adapter positions.
			members.performItemClick(null, row, row);
		}
		Activity recommend = app.tap(picker, R.id.btn_select_over, 1000);
		app.tap(recommend, R.id.btn_submit, 3000);
		List<Object> to = new ArrayList<Object>();
		for (Map<String, Object> r : app.backend.store.table("boxres").values()) {
			// Every boxres row recommends FRIEND (resId is FRIEND's id as a number), and together
			// the two rows go to OTHER and THIRD.
			assertEquals(Long.parseLong(FRIEND), ((Number) r.get("resId")).longValue());
			to.add(r.get("userId"));
		}
		assertEquals(2, to.size());
		assertTrue(to.contains(OTHER) && to.contains(THIRD));
		// Each recipient's IM client receives a message.
		assertNotNull(atZhang.nextResult(5000));
		assertNotNull(atWang.nextResult(5000));
	}

	/** The device's phone book: name and number pairs, as the contacts provider answers them. */
	public static final class PhoneBook extends ContentProvider {
		/**
		 * Alternates names and numbers; an odd count fails in query at entries[i + 1].
		 */
		private final String[] entries;

		public PhoneBook(String... entries) {
			this.entries = entries;
		}

		@Override
		public boolean onCreate() {
			return true;
		}

		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
			// Every query gets these five columns and all entries, whatever uri, projection,
			// selection or sort order it asks for.
			MatrixCursor cursor = new MatrixCursor(new String[] { ContactsContract.Contacts._ID,
					ContactsContract.CommonDataKinds.Phone.CONTACT_ID, ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME,
					ContactsContract.CommonDataKinds.Phone.NUMBER, ContactsContract.Contacts.SORT_KEY_PRIMARY });
			for (int i = 0; i < entries.length; i += 2) {
				// Row ids run 1, 2, 3 and so on. The contact id is the hash of the name, so
				// entries with the same name share one contact id, and the name doubles as the
				// sort key.
				cursor.addRow(new Object[] { i / 2 + 1, entries[i].hashCode(), entries[i], entries[i + 1], entries[i] }); // a contact a name
			}
			return cursor;
		}

		@Override
		public String getType(Uri uri) {
			// The provider answers queries only; writes change nothing and report null or 0.
			return null;
		}

		@Override
		public Uri insert(Uri uri, ContentValues values) {
			return null;
		}

		@Override
		public int delete(Uri uri, String selection, String[] args) {
			return 0;
		}

		@Override
		public int update(Uri uri, ContentValues values, String selection, String[] args) {
			return 0;
		}
	}
}
