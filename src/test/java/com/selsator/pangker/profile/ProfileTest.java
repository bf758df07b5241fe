/*
 * Drives the app's profile, user page, settings and WeChat sharing screens end to end under
 * Robolectric, with every request answered by the backend that AppRunner starts. The tests seed
 * and read that backend's tables through app.backend.store. Each test begins in start, which
 * brings the servers up, mounts an external card with free space and seeds three users, and ends
 * in stop. Most tests sign up a fresh user through signUp, which records its id in me, then move
 * between screens with app.tap and app.follow and fill dialogs through the helpers. They assert
 * both what the screens show and the rows the app wrote, and they put rows before tapping to the
 * screen that loads them.
 */
package com.selsator.pangker.profile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.selsator.pangker.AppRunner;
import com.selsator.pangker.PangkerApplication;
import com.selsator.pangker.R;
import com.selsator.pangker.activity.UserInfoEditActivity;
import com.selsator.pangker.activity.UserWebSideActivity;
import com.selsator.pangker.activity.footprint.FootprintsActivity;
import com.selsator.pangker.activity.resource.ResCollectActivity;
import com.selsator.pangker.activity.root.InviterActivity;
import com.selsator.pangker.activity.root.PassSafetySetActivity;
import com.selsator.pangker.activity.root.CitySelectionActivity;
import com.selsator.pangker.activity.root.FingerPrintActivity;
import com.selsator.pangker.activity.root.PangkerSettingActivity;
import com.selsator.pangker.activity.root.SecurityCenterActivity;
import com.selsator.pangker.activity.root.WebsiteNameSetActivity;
import com.selsator.pangker.activity.wxapi.WXEntryActivity;
import com.selsator.pangker.entity.UserInfo;
import com.selsator.pangker.entity.UserItem;
import com.selsator.pangker.server.response.SimpleUserInfo;
import com.selsator.pangker.ui.PullToRefreshBase;
import com.selsator.pangker.util.PreferenceStore;

import mobile.crypto.RequestSigner;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowToast;

/** The profile jobs through the app's own screens, against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class ProfileTest {
	/**
	 * Ids of the three seeded users. ME is used only by the test that skips sign-up through
	 * loggedIn; OTHER and THIRD are the users the signed-up user follows, is followed by, visits
	 * or names as inviter.
	 */
	private static final String ME = "30001";
	private static final String OTHER = "30002";
	private static final String THIRD = "30003";
	/** The user signed up from the program's start. */
	private String me;
	/**
	 * Drives the app's screens and owns the backend whose store the tests seed and read; it is
	 * started in start and stopped in stop for every test.
	 */
	private final AppRunner app = new AppRunner();

	@Before
	public void start() throws Exception {
		// Brings up the servers the app talks to; stop brings them down again after each test.
		app.startServers();
		// the phone has a memory card
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		// registerStats(path, blockCount, freeBlocks, availableBlocks) gives the card 100000
		// blocks, all of them free and available, so code that checks the card's free space finds
		// room.
		ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 100000, 100000, 100000);
		// These users exist before any test runs. The signed-up user gets a new id of its own, so
		// these are the others it deals with.
		addUser(ME, "pk30001", "13900000001", "小李");
		addUser(OTHER, "pk30002", "13900000002", "阿强");
		addUser(THIRD, "pk30003", "13900000003", "小芳");
	}

	/** For the rule tests that open one screen: the app's user is set as the login would. */
	private void loggedIn() {
		// Sets only id, name, account and sex and sends nothing to the backend, so it suits only a
		// test whose screen reads the application's user.
		UserInfo user = new UserInfo();
		user.setUserId(ME);
		user.setUserName("小李");
		user.setAccount("pk30001");
		user.setSex(0);
		((PangkerApplication) RuntimeEnvironment.getApplication()).setUserInfo(user);
	}

	@After
	public void stop() {
		// JUnit runs this even when a test fails, so the next test always starts its servers
		// afresh.
		app.stopServers();
	}

	/**
	 * Builds the user row in insertion order and puts it in the users table under its uid. Every
	 * seeded user has the same password and an empty sign, and the inviter test types the account
	 * back.
	 */
	private Map<String, Object> addUser(String uid, String account, String phone, String name) {
		Map<String, Object> user = new LinkedHashMap<String, Object>();
		user.put("uid", uid);
		user.put("account", account);
		user.put("phone", phone);
		user.put("password", "pw");
		user.put("impassword", "im");
		user.put("nickname", name);
		user.put("sex", 0);
		user.put("iconType", 0);
		user.put("sign", "");
		app.backend.store.table("users").put(uid, user);
		return user;
	}

	/**
	 * The Robolectric application cast to the app's class, so tests can read the user state the
	 * screens leave in it.
	 */
	private static PangkerApplication application() {
		return (PangkerApplication) RuntimeEnvironment.getApplication();
	}

	/** A new user signs up from the program's start; returns the main screen. */
	private Activity signUp() throws Exception {
		// The phone is not one of the seeded users', so a new user row is made. Its id is read
		// back from the application rather than fixed, which is why tests that sign up must use me
		// and not ME.
		Activity main = app.signUp("13900000011", "小李", "secret1");
		me = application().getUserId2();
		return main;
	}

	/** Taps a row that opens the app's input dialog, types the text and confirms. */
	private void input(Activity a, int row, String text) throws Exception {
		// Waits 250 ms so the input dialog is up before it is taken as the latest one. The confirm
		// button must be shown before it is clicked, and follow(500) lets the screen take the
		// text.
		app.tap(a, row, 250);
		Dialog dialog = ShadowDialog.getLatestDialog();
		((EditText) dialog.findViewById(R.id.et_dialog)).setText(text);
		AppRunner.shown(dialog.findViewById(R.id.btn_dialog_confirm)).performClick();
		app.follow(500);
	}

	/** Taps the city row, picks the province and city, and hands the result back as the platform does. */
	private void pickCity(Activity edit, int province, int city, int county) throws Exception {
		// The arguments are spinner positions, not codes, so each test asserts the codes the
		// backend receives instead.
		Activity pick = app.tap(edit, R.id.user_ly_city, 1000);
		assertTrue(pick instanceof CitySelectionActivity);
		((Spinner) pick.findViewById(R.id.sp_province)).setSelection(province);
		// Idles the main looper after each selection so that selection's listener runs before the
		// next spinner is set.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
		((Spinner) pick.findViewById(R.id.sp_city)).setSelection(city);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
		((Spinner) pick.findViewById(R.id.sp_county)).setSelection(county);
		app.tap(pick, R.id.btn_city_ok, 0);
		app.handBack(pick, edit, 500);
	}

	/**
	 * The profile's add-portrait cell, "拍照": the camera (an app of its own) writes a photo where it was
	 * asked to, or is left (color 0); the photo is cropped and handed back.
	 */
	private void takePortrait(Activity edit, int color) throws Exception {
		Thread.sleep(1100);
		app.tap(edit, R.id.iv_portrait_add, 250);
		// Picks the camera row of the add-portrait menu. No camera app runs, so the intent the app
		// started is taken from the shadow application.
		AppRunner.clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "拍照");
		Intent capture = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		if (color == 0) {
			shadowOf(edit).receiveResult(capture, Activity.RESULT_CANCELED, null);
			app.follow(500);
			return;
		}
		// The app asks for the photo at the file behind EXTRA_OUTPUT. The picture is written there
		// and the result carries null data, as a camera that honors EXTRA_OUTPUT returns.
		Uri out = capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
		File photo = new File(out.getPath());
		// Creates the parent folders first, since FileOutputStream fails when the parent is
		// missing.
		photo.getParentFile().mkdirs();
		// A 200 by 100 picture in one solid color, so any pixel later read from a shown portrait
		// tells which photo it is (see blue).
		Bitmap picture = Bitmap.createBitmap(200, 100, Bitmap.Config.ARGB_8888);
		picture.eraseColor(color);
		try (FileOutputStream f = new FileOutputStream(photo)) {
			picture.compress(Bitmap.CompressFormat.JPEG, 90, f);
		}
		shadowOf(edit).receiveResult(capture, Activity.RESULT_OK, null);
		// follow(1500) returns the crop screen opened for the photo. Tapping iv_more accepts the
		// crop, and its result goes back to the edit screen; callers then confirm the dialog that
		// follows.
		Activity crop = app.follow(1500);
		app.tap(crop, R.id.iv_more, 250);
		app.handBack(crop, edit, 500);
	}

	/**
	 * kv alternates column names and values. An odd count throws ArrayIndexOutOfBoundsException,
	 * and a non-String name throws ClassCastException. For example, putRow("visitors", "a:b",
	 * "uid", me, "visitor", OTHER, "time", t) stores the row {uid, visitor, time} in that order.
	 */
	private void putRow(String table, String key, Object... kv) {
		Map<String, Object> row = new LinkedHashMap<String, Object>();
		for (int i = 0; i < kv.length; i += 2) {
			row.put((String) kv[i], kv[i + 1]);
		}
		app.backend.store.table(table).put(key, row);
	}

	/** The row of a users list that shows the user. */
	private static int row(ListView list, String uid) {
		// Looks only at UserItem entries and skips any other items the adapter holds. The position
		// returned is the one the tests pass to onItemClick as both position and id.
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			Object item = list.getAdapter().getItem(i);
			if (item instanceof UserItem && uid.equals(((UserItem) item).getUserId())) {
				return i;
			}
		}
		// Fails the test when the user has no row, so a bare call to row is itself an assertion.
		throw new AssertionError("no row for " + uid);
	}

	/**
	 * The stored row of a user. Tests read the fields the app sent, and they put fields into it
	 * that the app's next request is expected to see.
	 */
	private Map<String, Object> user(String uid) {
		return app.backend.store.table("users").get(uid);
	}

	/**
	 * NEW_TASK is required when an activity is started from the application context rather than
	 * from an activity. follow(2500) gives the screen time to load and returns it.
	 */
	private Activity open(Intent intent) throws Exception {
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		RuntimeEnvironment.getApplication().startActivity(intent);
		return app.follow(2500);
	}

	private Activity open(Class<? extends Activity> type) throws Exception {
		return open(new Intent(RuntimeEnvironment.getApplication(), type));
	}

	/**
	 * Fails at once when no dialog has been shown, rather than later with a null pointer on the
	 * button lookup.
	 */
	private void confirmLatestDialog(long millis) throws Exception {
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertNotNull(dialog);
		AppRunner.shown(dialog.findViewById(R.id.btn_dialog_confirm)).performClick();
		app.follow(millis);
	}

	private void clickMenuItem(String label, long millis) throws Exception {
		// Waits 250 ms so the long press or tap has shown the menu dialog. Its rows sit in
		// buttonsContainer with their titles in app_label, and only the first row with the label
		// is clicked.
		app.follow(250);
		Dialog dialog = ShadowDialog.getLatestDialog();
		LinearLayout items = (LinearLayout) dialog.findViewById(R.id.buttonsContainer);
		for (int i = 0; i < items.getChildCount(); i++) {
			TextView title = (TextView) items.getChildAt(i).findViewById(R.id.app_label);
			if (label.equals(title.getText().toString())) {
				AppRunner.shown(items.getChildAt(i)).performClick();
				app.follow(millis);
				return;
			}
		}
		throw new AssertionError("no menu item " + label);
	}

	/** The rows of the newest menu dialog, top down. */
	private static List<String> menuRows() {
		// Labels are read in child order, so comparing with a string array checks both the rows
		// and their order. A menu that kept rows from an earlier opening would show extra entries.
		LinearLayout items = (LinearLayout) ShadowDialog.getLatestDialog().findViewById(R.id.buttonsContainer);
		List<String> rows = new ArrayList<String>();
		for (int i = 0; i < items.getChildCount(); i++) {
			rows.add(((TextView) items.getChildAt(i).findViewById(R.id.app_label)).getText().toString());
		}
		return rows;
	}

	/** Whether the portrait cell shows a blue picture. */
	private static boolean blue(LinearLayout row, int cell) {
		// Any drawable that is not a BitmapDrawable counts as not blue, so waitFor keeps polling
		// instead of failing on a cast.
		if (!(((ImageView) row.getChildAt(cell)).getDrawable() instanceof BitmapDrawable)) {
			return false;
		}
		Bitmap shown = ((BitmapDrawable) ((ImageView) row.getChildAt(cell)).getDrawable()).getBitmap();
		// Reads the center pixel. A Color.BLUE photo has blue 255 and red 0, and a Color.RED one
		// has red 255, so these thresholds tell them apart even after JPEG compression and scaling
		// shift the values a little.
		int pixel = shown.getPixel(shown.getWidth() / 2, shown.getHeight() / 2);
		return Color.blue(pixel) > 200 && Color.red(pixel) < 60;
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	// ---- 1. own profile ----

	@Test
	public void ownProfileIsEditedFromTheHomeTab() throws Exception {
		Activity main = signUp();
		app.tap(main, R.id.radio_home, 1000);
		Activity edit = app.tap(main, R.id.btn_userinfo, 3000);
		assertTrue(edit instanceof UserInfoEditActivity);
		// a blank nickname is refused before anything is sent
		input(edit, R.id.user_ly_username, "  ");
		// Spaces alone count as blank. The save is refused with a toast, and the backend row keeps
		// the nickname given at sign-up.
		app.tap(edit, R.id.iv_more, 1000);
		assertEquals("昵称不能为空", ShadowToast.getTextOfLatestToast());
		assertEquals("小李", user(me).get("nickname"));
		// nickname, sign, birthday and city
		input(edit, R.id.user_ly_username, "小李子");
		input(edit, R.id.user_ly_sign, "新的签名");
		app.tap(edit, R.id.user_ly_birthday, 0);
		DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
		// DatePicker months count from zero, so month 4 is stored as 05. The date is taken only
		// when the positive button is clicked.
		date.updateDate(1990, 4, 20);
		date.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		pickCity(edit, 18, 1, 0);
		app.tap(edit, R.id.user_ly_star, 0);
		// The constellation comes from an alert list. Item 2 is stored as 3 below, so the stored
		// value is the one-based position.
		shadowOf(org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(2);
		// One save sends every field changed above. Afterwards the application's cached user has
		// the new nickname, and the editor is finishing.
		app.tap(edit, R.id.iv_more, 3000);
		assertEquals("小李子", user(me).get("nickname"));
		assertEquals("3", String.valueOf(user(me).get("constellation")));
		assertEquals("新的签名", user(me).get("sign"));
		assertEquals("1990-05-20", user(me).get("birthday"));
		assertEquals("440300", String.valueOf(user(me).get("city")));
		assertEquals("小李子", application().getUserInfo().getUserName());
		assertTrue(edit.isFinishing());
		// the second time from the home tab: another nickname and city, read back from the backend
		edit = app.tap(main, R.id.btn_userinfo, 3000);
		assertEquals("新的签名", text(edit, R.id.user_tv_sign));
		input(edit, R.id.user_ly_username, "李四");
		// Position 0 of every spinner yields province 110000 in the stored row.
		pickCity(edit, 0, 0, 0);
		app.tap(edit, R.id.iv_more, 3000);
		assertEquals("李四", user(me).get("nickname"));
		assertEquals("110000", String.valueOf(user(me).get("provinceId")));
		// the constellation not picked again is kept
		assertEquals("3", String.valueOf(user(me).get("constellation")));
	}

	/**
	 * Counts the strip's cells around each step: the cancelled camera adds none, each confirmed
	 * photo adds one, and a deletion removes one.
	 */
	@Test
	public void portraitsAreAddedAndDeletedFromTheHomeTab() throws Exception {
		Activity main = signUp();
		app.tap(main, R.id.radio_home, 1000);
		Activity edit = app.tap(main, R.id.btn_userinfo, 3000);
		LinearLayout row = (LinearLayout) edit.findViewById(R.id.reserve_portaits);
		// before includes whatever the strip holds at first, so all the counts below are relative
		// to it.
		int before = row.getChildCount();
		// the camera is left: nothing is added
		takePortrait(edit, 0);
		assertEquals(before, row.getChildCount());
		// two photos, each cropped and uploaded
		for (int color : new int[] { Color.RED, Color.BLUE }) {
			takePortrait(edit, color);
			// Each cropped photo asks for confirmation before it is uploaded; 2000 ms covers the
			// upload.
			confirmLatestDialog(2000);
		}
		// usericon lists portrait names separated by ';', and split drops the trailing empty part.
		// So 'uid;uid_n;' gives two names: the main portrait named by the user id, and the added
		// one with a uid_ prefix stored in usericons.
		String[] icons = String.valueOf(user(me).get("usericon")).split(";");
		assertEquals(2, icons.length);
		assertEquals(me, icons[0]);
		assertTrue(icons[1].startsWith(me + "_"));
		assertTrue(app.backend.store.table("usericons").containsKey(icons[1]));
		assertEquals(before + 2, row.getChildCount());
		// The application's cached user is kept in step with the stored list.
		assertEquals(user(me).get("usericon"), application().getUserInfo().getUsericon());
		// the second one is deleted by a long tap
		AppRunner.longPress(row.getChildAt(before + 1));
		clickMenuItem("删除头像", 2000);
		assertEquals(me + ";", user(me).get("usericon"));
		assertFalse(app.backend.store.table("usericons").containsKey(icons[1]));
		assertEquals(before + 1, row.getChildCount());
	}

	/**
	 * Native graphics lets the JPEG written by takePortrait decode into real pixels that blue can
	 * read.
	 */
	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void theChosenPortraitShowsAsTheMainOneAtOnceAndAfterReopening() throws Exception {
		Activity main = signUp();
		app.tap(main, R.id.radio_home, 1000);
		Activity edit = app.tap(main, R.id.btn_userinfo, 3000);
		LinearLayout row = (LinearLayout) edit.findViewById(R.id.reserve_portaits);
		for (int color : new int[] { Color.RED, Color.BLUE }) {
			takePortrait(edit, color);
			confirmLatestDialog(2000);
		}
		// first is the cell two from the end once both photos are in; the blue photo sits at first
		// + 1. Choosing it as the portrait must turn cell first blue.
		int first = row.getChildCount() - 2;
		AppRunner.longPress(row.getChildAt(first + 1));
		clickMenuItem("设为头像", 2000);
		app.waitFor("the main cell shows the chosen picture", () -> blue(row, first));
		// The old editor is finished so the tap opens a new one, which loads the portraits again;
		// the check then covers the stored order and not only the in-place update.
		edit.finish();
		LinearLayout reopened = (LinearLayout) app.tap(main, R.id.btn_userinfo, 3000).findViewById(R.id.reserve_portaits);
		app.waitFor("the main cell shows it after reopening", () -> blue(reopened, first));
	}

	/**
	 * Both picks share a district name under different provinces. Each pick must store its own
	 * area code and show its full province-city-district text when the editor is reopened.
	 */
	@Test
	public void aDistrictIsKeptForSameNamedDistrictsOfTwoCities() throws Exception {
		Activity main = signUp();
		app.tap(main, R.id.radio_home, 1000);
		// 西湖区 of 杭州 (浙江省, third district) and of 南昌 (江西省, second district)
		String[][] picks = { { "10", "2", "330106", "浙江省-杭州市-西湖区" }, { "13", "1", "360103", "江西省-南昌市-西湖区" } };
		// pick holds the province position, the county position, the expected area code and the
		// expected display text; the city position is always 0.
		for (String[] pick : picks) {
			Activity edit = app.tap(main, R.id.btn_userinfo, 3000);
			pickCity(edit, Integer.parseInt(pick[0]), 0, Integer.parseInt(pick[1]));
			app.tap(edit, R.id.iv_more, 3000);
			assertEquals(pick[2], String.valueOf(user(me).get("area")));
			edit = app.tap(main, R.id.btn_userinfo, 3000);
			assertEquals(pick[3], text(edit, R.id.user_tv_city));
			edit.finish();
		}
	}

	// ---- 2. another user's page ----

	@Test
	public void visitorsAndCollectsOfMySiteFromTheHomeTab() throws Exception {
		Activity main = signUp();
		app.tap(main, R.id.radio_home, 1000);
		// The site screen leads to both the collects list and the visitors list.
		Activity site = app.tap(main, R.id.ly_res_manager, 1000);
		// nothing collected yet: the list shows its empty text
		Activity collects = app.tap(site, R.id.ly_res_collect, 3000);
		assertTrue(collects instanceof ResCollectActivity);
		ListView list = (ListView) collects.findViewById(R.id.lv_res_collect);
		// With no collects rows the adapter is empty and the empty text is visible.
		assertEquals(0, list.getAdapter().getCount());
		assertEquals(View.VISIBLE, collects.findViewById(R.id.tv_res_collect_empty).getVisibility());
		collects.finish();
		// two visitors and two collected resources
		long now = System.currentTimeMillis();
		// Visitor rows are keyed owner:visitor. OTHER visited a minute before THIRD, so a
		// newest-first list shows THIRD, then OTHER.
		putRow("visitors", me + ":" + OTHER, "uid", me, "visitor", OTHER, "time", now - 60000);
		putRow("visitors", me + ":" + THIRD, "uid", me, "visitor", THIRD, "time", now);
		putRow("resources", "501", "sid", 501L, "uid", OTHER, "resOwnerNickname", "阿强", "resName", "春天.jpg", "resType", 12);
		putRow("resources", "502", "sid", 502L, "uid", THIRD, "resOwnerNickname", "小芳", "resName", "夏天.mp3", "resType", 13);
		// Each collect row points to a resource by resid; both resources exist, so the list must
		// count both.
		putRow("collects", me + ":501", "uid", me, "resid", "501", "time", "2026-12-01 10:00:00");
		putRow("collects", me + ":502", "uid", me, "resid", "502", "time", "2026-12-02 10:00:00");
		Activity visitors = app.tap(site, R.id.ly_visitors, 3000);
		assertEquals("RecentVisitorActivity", visitors.getClass().getSimpleName());
		// The list sits inside a PullToRefreshBase, so the ListView is reached through
		// getRefreshableView. Only SimpleUserInfo items are collected, skipping any other adapter
		// entries.
		ListView visitorList = (ListView) ((PullToRefreshBase<?>) visitors.findViewById(R.id.my_speak_list))
				.getRefreshableView();
		List<String> shown = new ArrayList<String>();
		for (int i = 0; i < visitorList.getAdapter().getCount(); i++) {
			Object item = visitorList.getAdapter().getItem(i);
			if (item instanceof SimpleUserInfo) {
				shown.add(((SimpleUserInfo) item).getUserId());
			}
		}
		assertEquals(Arrays.asList(THIRD, OTHER), shown);
		visitors.finish();
		// A fresh collects screen loads again and now counts both rows.
		collects = app.tap(site, R.id.ly_res_collect, 3000);
		list = (ListView) collects.findViewById(R.id.lv_res_collect);
		assertEquals(2, list.getAdapter().getCount());
	}

	/**
	 * In an attentions row, uid follows ruid. One of the four rows has me as uid (follows: 1), and
	 * two have me as ruid (fans: 2). The OTHER-to-THIRD row involves neither, so it must not be
	 * counted.
	 */
	@Test
	public void followAndFanCountsAndStarsOfTheHomeTab() throws Exception {
		Activity main = signUp();
		// he follows 阿强; 阿强 and 小芳 follow him; he is an official user (vip level 11)
		putRow("attentions", me + ":" + OTHER, "uid", me, "ruid", OTHER, "attentType", "1");
		putRow("attentions", OTHER + ":" + me, "uid", OTHER, "ruid", me, "attentType", "1");
		putRow("attentions", THIRD + ":" + me, "uid", THIRD, "ruid", me, "attentType", "1");
		putRow("attentions", OTHER + ":" + THIRD, "uid", OTHER, "ruid", THIRD, "attentType", "1");
		// vipLevel is put on the stored row before the home tab loads, and with 11 the rating bar
		// must show three stars.
		user(me).put("vipLevel", 11);
		app.tap(main, R.id.radio_home, 1000);
		assertEquals("(1)", text(main, R.id.attent_num));
		assertEquals("(2)", text(main, R.id.fan_num));
		assertEquals(3, ((android.widget.RatingBar) main.findViewById(R.id.rating_bar_show)).getNumStars());
		// the fans behind the count
		Activity fans = app.tap(main, R.id.ly_fans, 2000);
		ListView fanList = (ListView) ((PullToRefreshBase<?>) fans.findViewById(R.id.pull_refresh_list_members))
				.getRefreshableView();
		// row throws when a fan is missing, so these two calls are the assertion.
		row(fanList, OTHER);
		row(fanList, THIRD);
	}

	/**
	 * Opens both fans' pages from the list and checks the same actions on each. OTHER grants
	 * everything, while THIRD's grants refuse footprints and calls.
	 */
	@Test
	public void usersPagesAreOpenedFromTheFansList() throws Exception {
		Activity main = signUp();
		for (String uid : new String[] { OTHER, THIRD }) {
			// Both other users follow me, so both appear in the fans list.
			putRow("attentions", uid + ":" + me, "uid", uid, "ruid", me, "attentType", "1");
		}
		// A single footprint for OTHER, which his footprints screen must list.
		putRow("footprints", "1", "id", 1L, "uid", OTHER, "content", "到此一游", "dealTime", "2026-12-01 10:00:00",
				"poiAddress", "西湖");
		// the third user lets nobody see the footprints or call
		putRow("grants", THIRD + ":4", "uid", Long.valueOf(THIRD), "grantType", 3, "grantInfo", "", "members", "");
		// Grant keys are uid:type. The settings test shows type 0 is the call grant, type 4 the
		// footprint grant, and grantType 3 the choice that lets nobody.
		putRow("grants", THIRD + ":0", "uid", Long.valueOf(THIRD), "grantType", 3, "grantInfo", "", "members", "");
		app.tap(main, R.id.radio_home, 1000);
		Activity fans = app.tap(main, R.id.ly_fans, 2000);
		ListView fanList = (ListView) ((PullToRefreshBase<?>) fans.findViewById(R.id.pull_refresh_list_members))
				.getRefreshableView();
		String[][] users = { { OTHER, "阿强", "pk30002" }, { THIRD, "小芳", "pk30003" } };
		for (String[] u : users) {
			// Signs are put into the stored rows before each page and its info screen load them.
			user(u[0]).put("sign", u[1] + "的签名");
		}
		// the other user has three portraits: the main one and two in the strip
		user(OTHER).put("usericon", OTHER + ";" + OTHER + "_7;" + OTHER + "_8;");
		for (String name : new String[] { OTHER, OTHER + "_7", OTHER + "_8" }) {
			putRow("usericons", name, "uid", name, "bytes", new byte[0]);
		}
		for (String[] u : users) {
			int row = row(fanList, u[0]);
			// Calls the list's listener directly, with no view and the row as both position and
			// id.
			fanList.getOnItemClickListener().onItemClick(fanList, null, row, row);
			Activity page = app.follow(3000);
			assertTrue(page instanceof UserWebSideActivity);
			// The page shows the nickname followed by a space.
			assertEquals(u[1] + " ", text(page, R.id.nickname));
			assertEquals(u[2], text(page, R.id.tv_pangker_num));
			// Opening the page records a visit keyed by the page owner, then me, the same
			// owner:visitor key the visitors test seeds.
			assertNotNull(app.backend.store.table("visitors").get(u[0] + ":" + me));
			// the info link: the user's own details, to read only
			Activity info = app.tap(page, R.id.btn_userinfo, 3000);
			// The same editor class opens for another user's details; the name is trimmed before
			// comparing.
			assertTrue(info instanceof UserInfoEditActivity);
			assertEquals(u[1], text(info, R.id.user_tv_username).trim());
			assertEquals(u[1] + "的签名", text(info, R.id.user_tv_sign));
			info.finish();
			// the image buttons show their pictures; drifting beside the user asks first, a call asks the backend
			for (int id : new int[] { R.id.btn_userinfo, R.id.btn_call, R.id.btn_touch, R.id.btn_drift }) {
				assertNotNull(((ImageButton) page.findViewById(id)).getDrawable());
			}
			// The drift button first asks through a dialog. Here the dialog is only checked and
			// dismissed; the drift itself is carried out in the next test.
			app.tap(page, R.id.btn_drift, 500);
			assertTrue(ShadowDialog.getLatestDialog().isShowing());
			ShadowDialog.getLatestDialog().dismiss();
			if (u[0].equals(THIRD)) {
				// Only THIRD refuses calls, so only his call button is tapped, and the refusal
				// comes back as a toast.
				app.tap(page, R.id.btn_call, 1000);
				assertEquals("对方不允许您拨打电话", ShadowToast.getTextOfLatestToast());
			}
			// the portrait strip: each thumbnail opens the picture browser
			LinearLayout strip = (LinearLayout) page.findViewById(R.id.ly_portait_group);
			// OTHER's strip holds two thumbnails, leaving out the main portrait; THIRD has none.
			assertEquals(u[0].equals(OTHER) ? 2 : 0, strip.getChildCount());
			if (strip.getChildCount() > 0) {
				AppRunner.shown(strip.getChildAt(1)).performClick();
				Activity browse = app.follow(1000);
				assertEquals("PictureBrowseActivity", browse.getClass().getSimpleName());
				// The second thumbnail passes index 2, which counts the main portrait as index 0
				// among the three names.
				assertEquals(2, browse.getIntent().getIntExtra("index", -1));
				browse.finish();
			}
			// the pangker number row, with its copy button, is a friend's only
			assertFalse(page.findViewById(R.id.ly_pk_num).isShown());
			// footprints, as the user grants them
			Activity prints = app.tap(page, R.id.btn_look_footprint, 3000);
			// OTHER's grants let his footprints screen open and list the one seeded row. For THIRD
			// no footprints screen opens, and a toast refuses access.
			if (u[0].equals(OTHER)) {
				assertTrue(prints instanceof FootprintsActivity);
				assertEquals(1, ((ListView) prints.findViewById(R.id.lv_footprints)).getAdapter().getCount());
				prints.finish();
			} else {
				assertFalse(prints instanceof FootprintsActivity);
				assertEquals("您无权访问！", ShadowToast.getTextOfLatestToast());
			}
			// follow back, then ask to be friends
			app.tap(page, R.id.btn_tofans, 2000);
			assertNotNull(app.backend.store.table("attentions").get(me + ":" + u[0]));
			assertEquals("已关注", text(page, R.id.btn_tofans_text));
			// the request goes over the IM, which the app logs in to on its own after the start
			app.waitFor("IM login", () -> application().getOpenfireManager() != null
					&& application().getOpenfireManager().isLoggedIn());
			// Tapped only after the IM login, since the friend request goes over it; the toast
			// says the request was sent.
			app.tap(page, R.id.btn_addfriend, 2000);
			assertEquals("已经申请添加对方为好友，请等待对方确认！", ShadowToast.getTextOfLatestToast());
			// a message: the chat screen opens in the page's place
			Activity talk = app.tap(page, R.id.btn_talkto, 2000);
			assertEquals("MsgTalkActivity", talk.getClass().getSimpleName());
			// The chat screen replaces the page, which is finishing. The next loop then opens the
			// next page from the fans list, which stays open.
			assertTrue(page.isFinishing());
			talk.finish();
		}
	}

	/**
	 * Drifting next to a user sets the application's locate type. The home tab's drift line must
	 * then name that user and open his page.
	 */
	@Test
	public void theDriftLineOfTheHomeTabOpensThePageOfTheUserDriftedTo() throws Exception {
		Activity main = signUp();
		putRow("attentions", OTHER + ":" + me, "uid", OTHER, "ruid", me, "attentType", "1");
		// The location row gives OTHER coordinates to drift to.
		putRow("locations", OTHER, "uid", OTHER, "lon", 120.1551, "lat", 30.2741);
		app.tap(main, R.id.radio_home, 1000);
		Activity fans = app.tap(main, R.id.ly_fans, 2000);
		ListView fanList = (ListView) ((PullToRefreshBase<?>) fans.findViewById(R.id.pull_refresh_list_members))
				.getRefreshableView();
		int row = row(fanList, OTHER);
		fanList.getOnItemClickListener().onItemClick(fanList, null, row, row);
		Activity page = app.follow(3000);
		// drifting next to 阿强 from his page
		app.tap(page, R.id.btn_drift, 500);
		// Confirms the drift question; follow(3000) waits for the drift to be applied.
		AppRunner.shown(ShadowDialog.getLatestDialog().findViewById(R.id.btn_dialog_confirm)).performClick();
		app.follow(3000);
		// Locate type 1 is the value the application holds after drifting to the user.
		assertEquals(1, application().getLocateType());
		page.finish();
		// Runs the page's destroy step as well as finish, and closes the fans screen, so the home
		// tab is read with both screens gone.
		ReflectionHelpers.callInstanceMethod(page, "performDestroy");
		fans.finish();
		app.follow(500);
		// the home tab's drift line names him and opens his page
		assertEquals("阿强", text(main, R.id.txt_drift));
		Activity opened = app.tap(main, R.id.txt_drift, 2000);
		assertTrue(opened.getClass().getSimpleName(), opened instanceof UserWebSideActivity);
		// The opened page belongs to the drifted-to user, passed as the userid extra.
		assertEquals(OTHER, opened.getIntent().getStringExtra("userid"));
	}

	/**
	 * No sign-up here: loggedIn makes ME the user, and a page opened for ME finishes at once with
	 * a toast instead of showing.
	 */
	@Test
	public void ownPageIsNotOpenedAsAnotherUsersPage() throws Exception {
		loggedIn();
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), UserWebSideActivity.class);
		intent.putExtra("userid", ME);
		Activity page = open(intent);
		assertTrue(page.isFinishing());
		assertEquals("这是您自己的主页", ShadowToast.getTextOfLatestToast());
	}

	// ---- 3. settings ----

	@Test
	public void soundAndPrivacyAreSetFromTheSettingsScreen() throws Exception {
		Activity main = signUp();
		app.tap(main, R.id.radio_home, 1000);
		Activity settings = app.tap(main, R.id.ly_setting, 1000);
		// sound off and vibration on, kept in the preferences and read back
		Activity sound = app.tap(settings, R.id.ly_msgs, 1000);
		// The defaults are sound on and vibration off; one tap on each checkbox flips both.
		assertTrue(((CheckBox) sound.findViewById(R.id.cb_sound_set)).isChecked());
		assertFalse(((CheckBox) sound.findViewById(R.id.cb_shock_set)).isChecked());
		app.tap(sound, R.id.cb_sound_set, 0);
		app.tap(sound, R.id.cb_shock_set, 0);
		// Read with defaults opposite to the expected values, so the asserts pass only if the
		// keys, which end in the user id, were written.
		assertFalse(new PreferenceStore(sound).getBoolean("SOUND_SET" + me, true));
		assertTrue(new PreferenceStore(sound).getBoolean("SHOCK_SET" + me, false));
		sound.finish();
		// A new sound screen loads the stored values into its checkboxes.
		sound = app.tap(settings, R.id.ly_msgs, 1000);
		assertFalse(((CheckBox) sound.findViewById(R.id.cb_sound_set)).isChecked());
		assertTrue(((CheckBox) sound.findViewById(R.id.cb_shock_set)).isChecked());
		sound.finish();
		// the chat background: the second picture, then back to none, kept where the room screen reads it
		for (int position : new int[] { 1, -1 }) {
			// Position 1 picks the second picture, and -1 is what the default button stores.
			// Either choice finishes the screen.
			Activity background = app.tap(settings, R.id.ly_chat_setting, 1000);
			if (position < 0) {
				app.tap(background, R.id.btn_chat_background_default, 0);
			} else {
				GridView grid = (GridView) background.findViewById(R.id.gv_chat_background);
				grid.performItemClick(grid.getAdapter().getView(position, null, grid), position, position);
			}
			app.follow(500);
			assertTrue(background.isFinishing());
			// Read with default -2, which neither choice writes, so only a stored value can pass.
			assertEquals(position, new PreferenceStore(background).getInt("chat_bg_selected", Integer.valueOf(-2)));
		}
		// calls from friends only, footprints for nobody, kept by the backend and read back
		Activity privacy = app.tap(settings, R.id.ly_privacymana, 2000);
		// Each choice becomes a grants row keyed me:type. Friends only for calls stores grantType
		// 2 under type 0, and nobody for footprints stores 3 under type 4.
		chooseGrant(privacy, R.id.ly_call_set, "仅好友");
		chooseGrant(privacy, R.id.ly_footprint_set, "任何人都不可以");
		assertEquals(2, ((Number) app.backend.store.table("grants").get(me + ":0").get("grantType")).intValue());
		assertEquals(3, ((Number) app.backend.store.table("grants").get(me + ":4").get("grantType")).intValue());
		privacy.finish();
		// A new privacy screen shows labels rebuilt from the backend's grantType values.
		privacy = app.tap(settings, R.id.ly_privacymana, 2000);
		assertEquals("仅好友", text(privacy, R.id.tv_call_set));
		assertEquals("任何人都不可以", text(privacy, R.id.tv_footprint_set));
	}

	/**
	 * Opens each menu three times; it must show exactly its rows every time, so rows kept from an
	 * earlier opening would fail the comparison.
	 */
	@Test
	public void eachMenuShowsItsOwnRowsEachTimeItOpens() throws Exception {
		Activity main = signUp();
		app.tap(main, R.id.radio_home, 1000);
		Activity settings = app.tap(main, R.id.ly_setting, 1000);
		Activity privacy = app.tap(settings, R.id.ly_privacymana, 2000);
		// The expected rows are the app's own string arrays: the three grant menus use authority,
		// and the music menu uses res_recommend_names.
		List<String> grants = Arrays.asList(privacy.getResources().getStringArray(R.array.authority));
		List<String> music = Arrays.asList(privacy.getResources().getStringArray(R.array.res_recommend_names));
		int[] menus = { R.id.ly_call_set, R.id.ly_footprint_set, R.id.ly_location_set, R.id.ly_music_recommend_set };
		for (int time = 0; time < 3; time++) {
			for (int menu : menus) {
				app.tap(privacy, menu, 0);
				assertEquals(menu == R.id.ly_music_recommend_set ? music : grants, menuRows());
				// Dismissed so the next tap makes a new latest dialog.
				ShadowDialog.getLatestDialog().dismiss();
			}
		}
		privacy.finish();
		settings.finish();
		// the add-portrait menu of the own profile
		Activity edit = app.tap(main, R.id.btn_userinfo, 3000);
		for (int time = 0; time < 3; time++) {
			app.tap(edit, R.id.iv_portrait_add, 250);
			// Only the count of the camera row is checked, so it must appear exactly once on every
			// opening.
			assertEquals(1, Collections.frequency(menuRows(), "拍照"));
			ShadowDialog.getLatestDialog().dismiss();
		}
	}

	/**
	 * Taps a privacy row, clicks the choice by its text in the menu dialog, and waits 2000 ms for
	 * the grant to be saved.
	 */
	private void chooseGrant(Activity privacy, int row, String choice) throws Exception {
		app.tap(privacy, row, 250);
		AppRunner.clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), choice);
		app.follow(2000);
	}

	@Test
	public void pangkerNumberAndPasswordAreSetFromTheAccountScreen() throws Exception {
		Activity main = signUp();
		app.tap(main, R.id.radio_home, 1000);
		Activity settings = app.tap(main, R.id.ly_setting, 1000);
		Activity account = app.tap(settings, R.id.ly_account, 1000);
		// a pangker number that is taken, then a free one
		user(OTHER).put("account", "zhangsan88");
		// OTHER's account was just changed to the number tried first, so the backend reports it
		// taken. The screen also sets the password, so all three fields are typed before
		// submitting.
		Activity finger = app.tap(account, R.id.ly_account, 1000);
		assertTrue(finger instanceof FingerPrintActivity);
		AppRunner.type(finger, R.id.et_pangker_num, "zhangsan88");
		AppRunner.type(finger, R.id.et_password, "abc12345");
		AppRunner.type(finger, R.id.et_password_confirm, "abc12345");
		app.tap(finger, R.id.btn_pangker_num, 2000);
		// The refusal leaves the stored account unchanged; only the number field is retyped, and
		// the passwords stay.
		assertEquals("该旁客号已被使用", ShadowToast.getTextOfLatestToast());
		AppRunner.type(finger, R.id.et_pangker_num, "lisi2024");
		app.tap(finger, R.id.btn_pangker_num, 2000);
		assertEquals("lisi2024", user(me).get("account"));
		assertEquals("lisi2024", application().getAccount2());
		// The stored password is the RequestSigner-encrypted form of the typed one, and that value
		// is what the old-password check below is held against.
		assertEquals(RequestSigner.encryptOrNull("abc12345"), user(me).get("password"));
		// the password (now the one set with the number): a wrong old one, then the right one, twice over
		Activity secure = app.tap(account, R.id.ly_password, 1000);
		// the security questions are the backend's own page
		Activity center = app.tap(secure, R.id.ly_set_security, 1000);
		assertTrue(center instanceof SecurityCenterActivity);
		// The security center is a WebView. Its last loaded URL must point at the backend's port
		// with the EnterAnswer path and the user's id.
		String page = shadowOf((android.webkit.WebView) center.findViewById(R.id.web_content)).getLastLoadedUrl();
		assertTrue(page, page.startsWith("http://127.0.0.1:" + app.backend.port() + "/EnterAnswer?") && page.contains("userid=" + me));
		center.finish();
		// The changes run in order. A wrong old password is refused. Then the password set with
		// the number serves as the old one, and the new password set there serves as the old one
		// for the last change, so each step depends on the one before.
		String[][] changes = { { "wrong123", "new12345" }, { "abc12345", "new12345" }, { "new12345", "newer678" } };
		for (String[] change : changes) {
			Activity pass = app.tap(secure, R.id.ly_reset_passwd, 1000);
			assertTrue(pass instanceof PassSafetySetActivity);
			AppRunner.type(pass, R.id.et_pass0, change[0]);
			AppRunner.type(pass, R.id.et_pass1, change[1]);
			AppRunner.type(pass, R.id.et_pass2, change[1]);
			app.tap(pass, R.id.btn_submit, 2000);
			if (change[0].equals("wrong123")) {
				assertEquals("原密码错误", ShadowToast.getTextOfLatestToast());
				// A refusal keeps the screen open, so it is finished by hand before the next
				// attempt.
				assertFalse(pass.isFinishing());
				pass.finish();
			} else {
				// Success finishes the screen; after that the stored password is the encrypted new
				// one.
				app.waitFor("password changed", () -> pass.isFinishing());
				assertEquals(RequestSigner.encryptOrNull(change[1]), user(me).get("password"));
			}
		}
	}

	@Test
	public void websiteNameFromTheMenuAndInviterFromTheHomeTab() throws Exception {
		Activity main = signUp();
		// a member (the backend raises the level once five invited friends have joined)
		user(me).put("vipLevel", 11);
		// the settings through the main screen's menu
		shadowOf(main).clickMenuItem(R.id.action_setting);
		// Reached through the options menu item rather than the home tab.
		Activity settings = app.follow(1000);
		assertTrue(settings instanceof PangkerSettingActivity);
		Activity site = app.tap(settings, R.id.ly_website, 2000);
		assertTrue(site instanceof WebsiteNameSetActivity);
		AppRunner.type(site, R.id.et_sitename, "旁客");
		app.tap(site, R.id.iv_more, 500);
		// A two-character name breaks the length rule shown in the toast. The seven-character name
		// passes and asks for confirmation.
		assertEquals("网站名称为6-10个汉字或12-20个字母", ShadowToast.getTextOfLatestToast());
		AppRunner.type(site, R.id.et_sitename, "小李的旁客网站");
		app.tap(site, R.id.iv_more, 500);
		confirmLatestDialog(2000);
		// Stored both in the backend and in the application's cached user.
		assertEquals("小李的旁客网站", user(me).get("websiteName"));
		assertEquals("小李的旁客网站", application().getUserInfo().getWebsiteName());
		// the website name is set once
		app.tap(settings, R.id.ly_website, 1000);
		// A second tap on the website row shows the tips string, since the name is already set.
		assertEquals(settings.getString(R.string.judge_websitename_tips), ShadowToast.getTextOfLatestToast());
		settings.finish();
		// the inviter, from the home tab: an unknown pangker number, then the other user
		app.tap(main, R.id.radio_home, 1000);
		Activity influence = app.tap(main, R.id.ly_influence, 1000);
		Activity inviter = app.tap(influence, R.id.inviter_layout, 1000);
		assertTrue(inviter instanceof InviterActivity);
		AppRunner.type(inviter, R.id.et_inviter, "pk39999");
		// An account that no user has is refused. pk30002 is OTHER's account from addUser, so his
		// id is stored as a Long in inviteUid.
		app.tap(inviter, R.id.btn_inviter, 2000);
		assertEquals("邀请人不存在", ShadowToast.getTextOfLatestToast());
		AppRunner.type(inviter, R.id.et_inviter, "pk30002");
		app.tap(inviter, R.id.btn_inviter, 2000);
		assertEquals(Long.valueOf(OTHER), user(me).get("inviteUid"));
		assertEquals(Long.valueOf(OTHER), application().getUserInfo().getInviteUid());
	}

	// ---- 4. sharing to WeChat ----

	@Test
	public void friendsAreInvitedThroughWeixinFromTheSettings() throws Exception {
		Activity main = signUp();
		app.tap(main, R.id.radio_home, 1000);
		Activity settings = app.tap(main, R.id.ly_setting, 1000);
		// not yet a member: no website name, but an invitation to bring friends
		assertEquals(settings, app.tap(settings, R.id.ly_website, 2000));
		// Without a raised vipLevel the website row keeps the settings screen and shows the
		// membership dialog. Confirming it opens the friend-add screen, which is read through
		// app.current.
		assertNotNull(AppRunner.withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(),
				"您目前还不是旁客会员！只有我们的旁客会员才可设定自己的网站名称!"));
		confirmLatestDialog(1000);
		Activity add = app.current();
		assertEquals("FriendAddActivity", add.getClass().getSimpleName());
		// two invitations shared out to WeChat, each answered in WXEntryActivity
		for (int row : new int[] { R.id.ly_weichat_invite, R.id.ly_web_add }) {
			// Each row opens WXEntryActivity, which reports the share with a toast and is
			// finishing once follow returns.
			Activity entry = app.tap(add, row, 1000);
			assertTrue(entry instanceof WXEntryActivity);
			assertEquals("分享成功", ShadowToast.getTextOfLatestToast());
			assertTrue(entry.isFinishing());
		}
	}
}
