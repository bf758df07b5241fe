/*
 * Drives the app's resource screens end to end under Robolectric. Each test seeds rows into the
 * backend's store tables, signs a user up or sets the user directly, walks the UI by tapping views
 * and following the screens they open, then checks what the screens show and what the store holds
 * afterwards. The private helpers hold the navigation paths (me tab, my site, net resources,
 * nearby shares), find list rows by name across the entity types the lists carry, and search view
 * trees by text, id or class. JUnit runs start before each test and stop after it, so each test
 * begins with the servers up and the second user seeded. Tests that use nearby shares set the
 * phone's location before signing up, and phone files are written under the shadowed external
 * storage after its state is set to mounted.
 */
package com.selsator.pangker.resources;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Environment;
import android.view.MenuItem;
import android.view.SubMenu;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.selsator.pangker.AppRunner;
import com.selsator.pangker.PangkerApplication;
import com.selsator.pangker.R;
import com.selsator.pangker.activity.resource.ResInfoActivity;
import com.selsator.pangker.api.MessageDispatcher;
import com.selsator.pangker.chat.ChatTest;
import com.selsator.pangker.entity.BoxResInfo;
import com.selsator.pangker.entity.DirInfo;
import com.selsator.pangker.entity.LocalFileItem;
import com.selsator.pangker.entity.ResShowEntity;
import com.selsator.pangker.entity.UserInfo;
import com.selsator.pangker.entity.UserItem;
import com.selsator.pangker.server.response.AppInfo;
import com.selsator.pangker.server.response.CollectResInfo;
import com.selsator.pangker.server.response.DocInfo;
import com.selsator.pangker.server.response.MusicInfo;
import com.selsator.pangker.server.response.ShareInfo;
import com.selsator.pangker.ui.PullToRefreshGridView;
import com.selsator.pangker.ui.PullToRefreshListView;
import com.selsator.pangker.util.PreferenceStore;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/**
 * The net and local resource jobs, each from the program's start (a new user signs up) through the screens
 * the app leads to, against the backend stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class ResourcesTest {
	/**
	 * Uid of the second user seeded in start; rows owned by it are another user's resources, and
	 * the same string is parsed with Long.valueOf where a boxres row needs a numeric sender id.
	 */
	private static final String OTHER = "40002";
	/**
	 * JUnit creates a new instance of this class for each test, so each test gets its own
	 * AppRunner and backend store handle.
	 */
	private final AppRunner app = new AppRunner();
	/**
	 * Set in start and used for the signed-up user's id, the location and clipboard services, the
	 * latest popup window and direct user setup in openResource.
	 */
	private PangkerApplication context;

	@Before
	public void start() throws Exception {
		// the app's message dispatcher lives as long as the process: screens of an earlier test in this JVM
		// would otherwise take the messages meant for this test's screens
		MessageDispatcher.getInstance().clearListeners();
		// The servers are started before the application object is read or the users table is
		// seeded, because the seeding goes through app.backend.
		app.startServers();
		// The cast holds only while the Robolectric application is the app's PangkerApplication;
		// any other application class would throw ClassCastException here.
		context = (PangkerApplication) RuntimeEnvironment.getApplication();
		// A LinkedHashMap keeps the fields in insertion order, the same map type every seeded row
		// in this class uses.
		Map<String, Object> other = new LinkedHashMap<String, Object>();
		other.put("uid", OTHER);
		other.put("nickname", "老张");
		app.backend.store.table("users").put(OTHER, other);
	}

	@After
	public void stop() {
		// Runs after failing tests as well, so the servers of one test are not left running into
		// the next.
		app.stopServers();
	}

	// ---------------------------------------------------------------- helpers

	/** A new user signs up from the launcher; answers the main screen. */
	private Activity signUp() throws Exception {
		// The same phone number, nickname and password on each test; the uid the app receives is
		// read back later through uid().
		return app.signUp("13800004001", "小王", "secret1");
	}

	private String uid() {
		// Resources, directories and store keys such as uid + ":5701" for the signed-up user are
		// built from this value, so they can only be created after signUp has run.
		return context.getUserId2();
	}

	/** Main screen -> "me" tab -> the given entry. */
	private Activity fromHome(Activity main, int entry) throws Exception {
		// The entry views live on the me tab, so its radio button is tapped first; the second tap
		// is given the longer 3000 wait.
		app.tap(main, R.id.radio_home, 1000);
		return app.tap(main, entry, 3000);
	}

	/** "me" tab -> my site -> my net resources, on the documents tab. */
	private Activity netManager(Activity main) throws Exception {
		// Three taps in turn: my site, then its net resources entry, then the documents tab of
		// that screen.
		Activity site = fromHome(main, R.id.ly_res_manager);
		Activity net = app.tap(site, R.id.ly_res_web, 3000);
		return app.tap(net, R.id.res_read, 2000);
	}

	/** The phone's place, as the location stand-in reports it. */
	private void deviceAt(double lon, double lat) {
		// Both location permissions are granted on the application's shadow first; without them
		// the app's location requests would be refused by the platform.
		shadowOf(context).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
				Manifest.permission.ACCESS_COARSE_LOCATION);
		LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
		// The GPS provider must be enabled on the shadow before simulateLocation, which hands the
		// fix to the provider's listeners and its last known location.
		shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
		Location fix = new Location(LocationManager.GPS_PROVIDER);
		fix.setLongitude(lon);
		fix.setLatitude(lat);
		// The fix carries the current time so it reads as a fresh fix.
		fix.setTime(System.currentTimeMillis());
		shadowOf(lm).simulateLocation(fix);
	}

	/**
	 * Main menu -> join world (the first one listed) -> "旁客" tab -> the world's "nearby shares" entry ->
	 * documents tab; answers the share screen.
	 */
	private Activity nearbyShares(Activity main) throws Exception {
		// Fires the main screen's options menu item directly through its shadow rather than
		// opening the action bar.
		shadowOf(main).clickMenuItem(R.id.action_join_world);
		// The worlds list sits inside a pull-to-refresh wrapper; getRefreshableView answers the
		// inner ListView whose rows can be clicked.
		ListView worlds = ((PullToRefreshListView) app.follow(3000).findViewById(R.id.my_speak_list)).getRefreshableView();
		// Header rows come before the data rows, so the first world is at the position equal to
		// the header count; with one header that is position 1.
		worlds.performItemClick(null, worlds.getHeaderViewsCount(), 0);
		// Follows the world's screen; the "旁客" tab is then tapped on the main screen, which stays
		// the host of that tab.
		app.follow(3000);
		app.tap(main, R.id.radio_search, 2000);
		Activity share = app.tap(main, R.id.lv_near_share_wolrd, 3000);
		return app.tap(share, R.id.res_read, 3000);
	}

	/**
	 * The tab pages of the share screen are found by the tags pk_doc, pk_music, pk_pic and pk_app
	 * on the window's decor view; the same lookup is repeated inline for the other tabs.
	 */
	private static ListView docList(Activity share) {
		return ((PullToRefreshListView) share.getWindow().getDecorView().findViewWithTag("pk_doc")).getRefreshableView();
	}

	/** A resource row as the uploads part stores one. */
	private Map<String, Object> addResource(String sid, String owner, String name, int resType, int shared) {
		// Builds a resources row keyed by the sid string while the sid field itself is a Long;
		// callers chain put on the returned row to change a field afterwards, such as fileFormat
		// jpg for pictures or dirid to file the resource in a directory.
		Map<String, Object> res = new LinkedHashMap<String, Object>();
		// Long.valueOf throws NumberFormatException for a sid that is not all digits, so every sid
		// passed here is numeric.
		res.put("sid", Long.valueOf(sid));
		res.put("uid", owner);
		res.put("resName", name);
		res.put("resType", resType);
		res.put("dirid", "0");
		res.put("fileFormat", "txt");
		// With 2048 bytes the articles page later shows the size as 2.0 KB, since 2048 / 1024 =
		// 2.0.
		res.put("fileSize", 2048);
		// The description is the name plus a fixed suffix, which the resource page tests compare
		// against tv_res_desc.
		res.put("desc", name + "的说明");
		res.put("issuetime", "2026-12-01 10:00:00");
		// The tests treat 1 as shared and 0 as not: sharing from the long-press menu sets 1,
		// unsharing sets 0, and rows with 0 are left out of the nearby lists.
		res.put("ifShare", shared);
		app.backend.store.table("resources").put(sid, res);
		return res;
	}

	/** A directory of the owner's, under the root of his documents. */
	private void addDir(String id, String owner, String name, int visitType) {
		// Directories go into resdirs under a parent id of the form root-<owner>-11; for the owner
		// 40002 that is root-40002-11, the same form the net resources test builds for the
		// signed-up user's documents root.
		Map<String, Object> dir = new LinkedHashMap<String, Object>();
		dir.put("dirId", id);
		dir.put("uid", owner);
		dir.put("dirName", name);
		dir.put("resType", 11);
		dir.put("parentDirId", "root-" + owner + "-11");
		// The tests use 12 for a directory that is kept to its owner: tapping only-myself stores
		// 12, and a directory seeded with 12 keeps its resource out of the nearby search.
		dir.put("visitType", visitType);
		app.backend.store.table("resdirs").put(id, dir);
	}

	/** The names of the pictures that the screen's pictures grid shows. */
	private static String pictures(Activity screen) {
		// Reads the grid of the screen's current pictures tab; the tab has to be selected before
		// this is called.
		GridView grid = ((PullToRefreshGridView) screen.findViewById(R.id.pull_refresh_grid)).getRefreshableView();
		// The shadow populates the grid's child views from its adapter, which getChildAt needs
		// because no layout pass has run.
		shadowOf(grid).populateItems();
		List<String> names = new ArrayList<String>();
		for (int i = 0; i < grid.getChildCount(); i++) {
			// Only cells whose picture view is visible are counted, so cells with the picture
			// hidden do not add a name.
			if (grid.getChildAt(i).findViewById(R.id.iv_gridview1).getVisibility() == View.VISIBLE) {
				names.add(((TextView) grid.getChildAt(i).findViewById(R.id.tv_gridview1)).getText().toString());
			}
		}
		// Answers List.toString, such as [日出, 日落], so tests compare the names and their order with
		// one string.
		return names.toString();
	}

	private Map<String, Object> res(String sid) {
		// Answers null once the row has been deleted, which the delete tests assert directly.
		return app.backend.store.table("resources").get(sid);
	}

	private static long num(Object o) {
		// A counter that was never written reads as 0; going through Number accepts an Integer or
		// a Long stored by either side.
		return o == null ? 0 : ((Number) o).longValue();
	}

	private static ListView netList(Activity net) {
		return ((PullToRefreshListView) net.findViewById(R.id.pull_refresh_list)).getRefreshableView();
	}

	/** Position of the row whose name (DirInfo, ShareInfo, LocalFileItem) is the given one, or -1. */
	private static int row(AdapterView<?> list, String name) {
		for (int i = 0; i < list.getCount(); i++) {
			Object item = list.getItemAtPosition(i);
			// Each known entity type gives its own name field; header views and any other item
			// give null, which never equals a name, so they are skipped.
			String n = item instanceof DirInfo ? ((DirInfo) item).getDirName()
					: item instanceof ShareInfo ? ((ShareInfo) item).getName()
							: item instanceof LocalFileItem ? ((LocalFileItem) item).getFileName()
									: item instanceof DocInfo ? ((DocInfo) item).getDocname()
											: item instanceof MusicInfo ? ((MusicInfo) item).getMusicName()
													: item instanceof AppInfo ? ((AppInfo) item).getAppname()
															: item instanceof CollectResInfo ? ((CollectResInfo) item).getResName()
											: item instanceof File ? ((File) item).getName() : null;
			// The first matching position wins; with two rows of the same name the later one
			// cannot be reached through this helper.
			if (name.equals(n)) {
				return i;
			}
		}
		return -1;
	}

	private Activity tapRow(AdapterView<?> list, String name) throws Exception {
		// The position is asserted before the click so a missing row fails with the name as its
		// message instead of clicking position -1.
		int i = row(list, name);
		assertTrue(name, i >= 0);
		// A fresh row view is built from the adapter for the click, since the row may not be laid
		// out on screen.
		list.performItemClick(list.getAdapter().getView(i, null, list), i, i);
		return app.follow(2000);
	}

	/** Taps the resource box of the list's row as drawn on screen; answers what it opens. */
	private Activity tapResInfo(ListView list, int i) throws Exception {
		// Uses the row as it is drawn on screen because the click listener sits on that drawn
		// view's ly_resinfo box.
		AppRunner.shown(AppRunner.drawn(list, i).findViewById(R.id.ly_resinfo)).performClick();
		return app.follow(2000);
	}

	private Activity longTapRow(AdapterView<?> list, String name) throws Exception {
		int i = row(list, name);
		assertTrue(name, i >= 0);
		// Calls the long-click listener itself with a null view; the listeners in these screens
		// work from the position alone.
		list.getOnItemLongClickListener().onItemLongClick(list, null, i, i);
		// The shorter wait is enough because a long press only opens a menu dialog on the same
		// screen.
		return app.follow(500);
	}

	/** Taps the view showing the text (or its nearest clickable parent) inside root. */
	private Activity tapText(View root, String text) throws Exception {
		// The text is asserted to exist first, so a label that is missing or hidden fails with the
		// text as its message.
		View v = find(root, text);
		assertNotNull(text, v);
		// Labels are often not clickable themselves; the walk goes up to the first clickable
		// ancestor and stops at the root, whose parent is not a View.
		while (!v.isClickable() && v.getParent() instanceof View) {
			v = (View) v.getParent();
		}
		v.performClick();
		return app.follow(2000);
	}

	private static View find(View v, String text) {
		// Matching trims the label and requires isShown, so a hidden view with the same text is
		// passed over for a visible one.
		if (v instanceof TextView && text.equals(((TextView) v).getText().toString().trim()) && v.isShown()) {
			return v;
		}
		if (v instanceof ViewGroup) {
			// Depth first in child order: the first visible match in drawing order is answered, or
			// null when none exists.
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				View hit = find(((ViewGroup) v).getChildAt(i), text);
				if (hit != null) {
					return hit;
				}
			}
		}
		return null;
	}

	private static View dialog() {
		// Takes the most recently shown dialog, so it must be called right after the tap that
		// opens one.
		Dialog d = ShadowDialog.getLatestDialog();
		assertNotNull(d);
		return d.getWindow().getDecorView();
	}

	/** Taps the action bar's menu button, then the index-th entry of the menu it opens. */
	private Activity overflow(Activity a, int index) throws Exception {
		// Finds the first action bar item view by its simple class name and taps it; the tests
		// reach the overflow menu this way.
		View button = findByClass(a.getWindow().getDecorView(), "ActionMenuItemView");
		assertNotNull(button);
		// The menu item behind the view is read by reflection through getItemData, because the
		// view only exposes it that way.
		MenuItem item = (MenuItem) button.getClass().getMethod("getItemData").invoke(button);
		button.performClick();
		SubMenu sub = item.getSubMenu();
		// The submenu is announced as opened before its entry is fired, so the screen can prepare
		// it; the entry is then run through performIdentifierAction rather than a drawn popup.
		a.onMenuOpened(Window.FEATURE_ACTION_BAR, sub);
		// The index is the entry's place in that submenu; the tests use 0 for tidy, 1 for a new
		// directory or the search screen, and 2 for the file picker.
		sub.performIdentifierAction(sub.getItem(index).getItemId(), 0);
		return app.follow(2000);
	}

	/**
	 * Collects every view with the id in pre-order into out, so for a row of two picture cells
	 * index 0 is the left cell and index 1 the right one.
	 */
	private static void byId(View v, int id, List<View> out) {
		if (v.getId() == id) {
			out.add(v);
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				byId(((ViewGroup) v).getChildAt(i), id, out);
			}
		}
	}

	/**
	 * Matches the exact simple class name and answers the first hit in depth-first order, or null.
	 */
	private static View findByClass(View v, String simpleName) {
		if (v.getClass().getSimpleName().equals(simpleName)) {
			return v;
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				View hit = findByClass(((ViewGroup) v).getChildAt(i), simpleName);
				if (hit != null) {
					return hit;
				}
			}
		}
		return null;
	}

	/** Types a name into the input dialog on screen and confirms it. */
	private Activity typeIntoDialog(String text) throws Exception {
		// The dialog must already be on screen; the name typed is confirmed with the dialog's own
		// button, and an empty name is what the toast check later refuses.
		View d = dialog();
		((EditText) d.findViewById(R.id.et_dialog)).setText(text);
		d.findViewById(R.id.btn_dialog_confirm).performClick();
		return app.follow(2000);
	}

	/** The user puts the SD card in: the storage state changes and the platform says so. */
	private void insertSdCard() throws Exception {
		// The storage state is changed before the broadcast so any receiver that reads the state
		// on ACTION_MEDIA_MOUNTED sees it as mounted.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		// The broadcast carries the card's root as its data, as the platform's mount broadcast
		// does.
		context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_MOUNTED, Uri.fromFile(Environment.getExternalStorageDirectory())));
		app.follow(500);
	}

	private static File file(File dir, String name) throws Exception {
		File f = new File(dir, name);
		// Parent folders are created first, so a name with a slash such as 跑步/训练计划.txt makes its
		// sub folder.
		f.getParentFile().mkdirs();
		try (FileOutputStream out = new FileOutputStream(f)) {
			// Every file holds exactly four bytes, the size the picture picker test expects to see
			// in the row.
			out.write(new byte[] { 1, 2, 3, 4 });
		}
		return f;
	}

	private Activity openResource(String sid, String name, int resType, String shareUid) throws Exception {
		// Sets the current user directly with id 40001 instead of signing up, so the user differs
		// from OTHER (40002) and the resource counts as another user's.
		UserInfo user = new UserInfo();
		user.setUserId("40001");
		user.setUserName("小王");
		context.setUserInfo(user);
		ResShowEntity entity = new ResShowEntity();
		entity.setResID(Long.parseLong(sid));
		entity.setResName(name);
		entity.setResType(resType);
		entity.setShareUid(shareUid);
		entity.setDirid("0");
		// The screen is handed a one-entry resource list and index 0 through the application
		// object before it is started.
		List<ResShowEntity> list = new ArrayList<ResShowEntity>();
		list.add(entity);
		context.setResList(list);
		context.setResIndex(0);
		Intent intent = new Intent(context, ResInfoActivity.class);
		// Starting an activity from the application context needs FLAG_ACTIVITY_NEW_TASK, because
		// there is no calling activity's task to join.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
		return app.follow(1500);
	}

	// ---------------------------------------------------------------- job 1: a user's net resources and directories

	@Test
	public void netResourcesAreBrowsedAndDirectoriesMadeAndLocked() throws Exception {
		Activity main = signUp();
		// Rows are added after signUp because the owner uid is only known then; type 11 puts them
		// on the documents tab.
		addResource("5001", uid(), "周报一", 11, 0);
		addResource("5002", uid(), "周报二", 11, 0);
		Activity net = netManager(main);
		ListView list = netList(net);
		assertTrue(row(list, "周报一") >= 0);
		assertTrue(row(list, "周报二") >= 0);

		// overflow -> new sub directory, twice, then once with no name
		String root = "root-" + uid() + "-11";
		// Overflow entry 1 on the net screen opens the new sub directory dialog; each dialog is
		// confirmed before the next one is opened.
		overflow(net, 1);
		typeIntoDialog("工作");
		overflow(net, 1);
		typeIntoDialog("旅行");
		List<String> made = new ArrayList<String>();
		// Only directories whose parent is the user's documents root count; the expected order
		// [工作, 旅行] is the order the store answers them in.
		for (Map<String, Object> d : app.backend.store.where("resdirs", "parentDirId", root)) {
			made.add(String.valueOf(d.get("dirName")));
		}
		assertEquals("[工作, 旅行]", made.toString());
		// The new directory appears in the list already shown, without leaving the screen.
		assertTrue(row(list, "旅行") >= 0);
		overflow(net, 1);
		// An empty name is refused with a toast and no third directory is stored.
		typeIntoDialog("");
		assertEquals("请输入名称!", ShadowToast.getTextOfLatestToast());
		assertEquals(2, app.backend.store.where("resdirs", "parentDirId", root).size());

		// long press a directory -> access settings -> only myself
		longTapRow(list, "工作");
		// The long press opens a menu dialog; its access settings row opens the directory settings
		// screen.
		Activity settings = tapText(dialog(), "访问权限设置");
		assertEquals("ResSetDirinfoActivity", settings.getClass().getSimpleName());
		app.tap(settings, R.id.ly_only_myself, 1500);
		// Choosing only-myself stores visitType 12 on the directory row.
		assertEquals(12, num(app.backend.store.where("resdirs", "dirName", "工作").get(0).get("visitType")));
	}

	@Test
	public void anotherUsersNetResourcesAreBrowsedByDirectory() throws Exception {
		// Everything here belongs to OTHER: one shared resource at the root, two directories, and
		// one shared resource in each directory.
		addResource("5901", OTHER, "旅行攻略", 11, 1);
		addDir("880", OTHER, "游记", 10);
		addDir("881", OTHER, "私密", 12);
		// Both resources are shared, so 私人账本 is hidden only because its directory, 881, was seeded
		// with visitType 12.
		addResource("5902", OTHER, "西藏游记", 11, 1).put("dirid", "880");
		addResource("5903", OTHER, "私人账本", 11, 1).put("dirid", "881");
		deviceAt(116.40, 39.90);
		// The location was set before sign-up, and the nearby search is made from that place.
		Activity main = signUp();
		// the nearby search leaves out what his locked directory holds
		ListView nearby = docList(nearbyShares(main));
		// The row helper answers -1, so the resource in the locked directory is absent from the
		// nearby documents.
		assertEquals(-1, row(nearby, "私人账本"));
		// the owner of a shared resource -> his page -> his net resources
		Activity info = tapRow(nearby, "旅行攻略");
		// Tapping the owner's icon on the resource page opens that owner's page.
		Activity page = app.tap(info, R.id.iv_res_ownericon, 2000);
		assertEquals("UserWebSideActivity", page.getClass().getSimpleName());
		// The private resources button, then the documents tab, open the owner's net resources.
		Activity store = app.tap(app.tap(page, R.id.btn_look_privateres, 2000), R.id.res_read, 2000);
		assertEquals("ResUserStoreActivity", store.getClass().getSimpleName());
		ListView list = netList(store);
		// At the root the list holds directories next to resources, so 游记 is listed alongside
		// 旅行攻略.
		assertTrue(row(list, "游记") >= 0);
		assertTrue(row(list, "旅行攻略") >= 0);
		// Opening a directory reloads the same list with its contents, so 西藏游记 is looked up in the
		// list already held.
		tapRow(list, "游记");
		assertTrue(row(list, "西藏游记") >= 0);
	}

	@Test
	public void ownAndAnotherUsersNetPicturesAreShownInTheirGrids() throws Exception {
		// The shared document gives the nearby documents tab a row that leads to the owner; the
		// two type 12 jpg rows are his pictures.
		addResource("5951", OTHER, "旅行攻略", 11, 1);
		addResource("5952", OTHER, "雪山", 12, 1).put("fileFormat", "jpg");
		addResource("5953", OTHER, "湖泊", 12, 1).put("fileFormat", "jpg");
		deviceAt(116.40, 39.90);
		Activity main = signUp();
		// The own pictures are added after sign-up, since they are owned by the new uid.
		addResource("5954", uid(), "日出", 12, 0).put("fileFormat", "jpg");
		addResource("5955", uid(), "日落", 12, 0).put("fileFormat", "jpg");
		Activity net = netManager(main);
		app.tap(net, R.id.res_pic, 2000);
		// The own grid lists only the user's two pictures, in order, and none of OTHER's.
		assertEquals("[日出, 日落]", pictures(net));
		// the owner of a shared resource nearby -> his page -> his net resources, pictures tab
		Activity page = app.tap(tapRow(docList(nearbyShares(main)), "旅行攻略"), R.id.iv_res_ownericon, 2000);
		// From the owner's page the private resources button opens his net resources, whose
		// pictures tab is chosen next.
		Activity store = app.tap(page, R.id.btn_look_privateres, 2000);
		app.tap(store, R.id.res_pic, 2000);
		// The owner's grid shows only his two pictures.
		assertEquals("[雪山, 湖泊]", pictures(store));
	}

	@Test
	@Config(shadows = ChatTest.PhoneGeocoder.class)
	public void aPlaceSearchedInThePickerIsSavedAsTheOwnPicturesLocation() throws Exception {
		// Registers a place with the geocoder shadow named in the test's Config, so the picker's
		// search can find it.
		ChatTest.PhoneGeocoder.know("23.1", "113.3", "中山大学", "广州市海珠区新港西路135号");
		Activity main = signUp();
		addResource("5961", uid(), "日出", 12, 0).put("fileFormat", "jpg");
		Activity net = netManager(main);
		app.tap(net, R.id.res_pic, 2000);
		// The single picture is checked first so that child 0 of the grid is known to be that
		// picture.
		assertEquals("[日出]", pictures(net));
		// long press the picture -> edit -> the place row opens the picker
		GridView grid = ((PullToRefreshGridView) net.findViewById(R.id.pull_refresh_grid)).getRefreshableView();
		// The long press goes to the cell's view_layout, which carries the long-click listener in
		// this grid.
		AppRunner.longPress(grid.getChildAt(0).findViewById(R.id.view_layout));
		Activity edit = tapText(dialog(), "编辑资源");
		// The location row of the edit form opens the place picker.
		Activity picker = app.tap(edit, R.id.location_select_layout, 1000);
		ChatTest.sendSearchedPlace(app, picker, "中山", "中山大学", "广州市海珠区新港西路135号");
		// The picker's result is handed back to the edit form, which then shows the picked place's
		// address.
		app.handBack(picker, edit, 1000);
		assertEquals("广州市海珠区新港西路135号", ((TextView) edit.findViewById(R.id.location_info)).getText().toString());
		app.tap(edit, R.id.btn_res_save, 1500);
		// On save the address text, not the place name, is stored as the resource's location.
		assertEquals("广州市海珠区新港西路135号", res("5961").get("location"));
	}

	@Test
	public void praiseOnAPicturesPageReachesTheBackend() throws Exception {
		Activity main = signUp();
		// Shared and of type 12 with a jpg format, so it is listed in the own pictures grid and
		// opens the picture page.
		addResource("5971", uid(), "日出", 12, 1).put("fileFormat", "jpg");
		Activity net = netManager(main);
		app.tap(net, R.id.res_pic, 2000);
		assertEquals("[日出]", pictures(net));
		GridView grid = ((PullToRefreshGridView) net.findViewById(R.id.pull_refresh_grid)).getRefreshableView();
		// A plain click on the cell opens the picture page, while a long press opens the edit menu
		// instead.
		AppRunner.shown(grid.getChildAt(0).findViewById(R.id.view_layout)).performClick();
		Activity picture = app.follow(2000);
		assertEquals("PictureInfoActivity", picture.getClass().getSimpleName());
		// the picture's own menu: its rows for an own picture
		app.tap(picture, R.id.actionbar_custom_action, 500);
		// The menu opened from the custom action is a popup window, read through the application's
		// shadow.
		View rows = shadowOf(context).getLatestPopupWindow().getContentView();
		for (String text : new String[] { "推荐给好友", "分享到其他应用", "保存图片" }) {
			assertNotNull(text, find(rows, text));
		}
		// The save entry is tapped through the latest popup and queues a download, which the toast
		// confirms.
		app.popupItem("保存图片", 2000);
		assertEquals("已加入下载列表", ShadowToast.getTextOfLatestToast());
		// 赞 among the picture's own buttons
		app.tap(picture, R.id.btn_praise, 1500);
		// A praise from this page stores score 10 and one appraisal on the row, unlike the
		// document page whose praise test below expects score 1.
		assertEquals(10, num(res("5971").get("score")));
		assertEquals(1, num(res("5971").get("appraiseTimes")));
	}

	@Test
	public void aNameOnlyEditOfADocumentOrAPictureKeepsItsDescription() throws Exception {
		Activity main = signUp();
		// Each row gets a description other than the default one so the check can tell it was
		// kept.
		addResource("5962", uid(), "海边日落", 12, 0).put("desc", "十二月的海边");
		addResource("5963", uid(), "旅行笔记", 11, 0).put("desc", "写在回程的火车上");
		Activity net = netManager(main);
		// long press -> 编辑资源: the form opens with the saved description; a save that changes only the
		// name keeps it
		longTapRow(netList(net), "旅行笔记");
		// The edit form is opened from the long-press menu of the documents list row.
		Activity edit = tapText(dialog(), "编辑资源");
		// The form opens showing the stored description, and only the name field is changed before
		// saving.
		assertEquals("写在回程的火车上", ((TextView) edit.findViewById(R.id.et_res_desc)).getText().toString());
		AppRunner.type(edit, R.id.et_res_name, "回程笔记");
		app.tap(edit, R.id.btn_res_save, 1500);
		assertEquals("回程笔记", res("5963").get("resName"));
		assertEquals("写在回程的火车上", res("5963").get("desc"));
		// The pictures tab is chosen on the same net screen, and its single picture is edited in
		// the same way.
		app.tap(net, R.id.res_pic, 2000);
		GridView grid = ((PullToRefreshGridView) net.findViewById(R.id.pull_refresh_grid)).getRefreshableView();
		// Child 0 is the only picture, so no name lookup is needed.
		AppRunner.longPress(grid.getChildAt(0).findViewById(R.id.view_layout));
		edit = tapText(dialog(), "编辑资源");
		assertEquals("十二月的海边", ((TextView) edit.findViewById(R.id.et_res_desc)).getText().toString());
		AppRunner.type(edit, R.id.et_res_name, "傍晚的海");
		app.tap(edit, R.id.btn_res_save, 1500);
		assertEquals("傍晚的海", res("5962").get("resName"));
		// After a name-only save the stored description is still the seeded one for the picture as
		// well.
		assertEquals("十二月的海边", res("5962").get("desc"));
	}

	// ---------------------------------------------------------------- job 2: search (net and the phone's files)

	@Test
	public void afterACancelAndARowMenuDeleteSelectAllDeletesTheRemainingPictures() throws Exception {
		// The storage state must be mounted before sign-up and before the files are written,
		// because Robolectric starts with the card removed.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		File dir = new File(Environment.getExternalStorageDirectory(), "pangker");
		String[] names = { "hill.jpg", "lake.jpg", "tree.jpg" };
		for (String name : names) {
			file(dir, name);
		}
		// The local resources are opened straight onto the pictures tab.
		Activity local = app.tap(fromHome(signUp(), R.id.ly_res_local), R.id.res_pic, 1000);
		for (String name : names) {
			// Each picture is added through the file picker: open the pangker folder, tap the
			// file, then hand the picker's result back to the local screen.
			Activity picker = overflow(local, 2);
			ListView files = (ListView) picker.findViewById(R.id.lv_files);
			tapRow(files, "pangker");
			tapRow(files, name);
			app.handBack(picker, local, 1000);
		}
		GridView grid = (GridView) local.findViewById(R.id.PicGridView);
		// The edit bar of the pictures tab holds the select-all, confirm and cancel buttons used
		// below.
		View bar = local.findViewById(R.id.pic_eidt);
		// 整理: two ticked, then 取消; the last picture goes through its row menu
		overflow(local, 0);
		// Cells 1 and 2 are ticked in tidy mode, then the cancel button ends the mode with nothing
		// deleted.
		for (int i = 1; i < 3; i++) {
			grid.performItemClick(AppRunner.shown(grid.getChildAt(i)), i, i);
		}
		AppRunner.shown(bar.findViewById(R.id.local_cancel)).performClick();
		// The long press targets the picture at position 2 by the name the grid holds there.
		longTapRow(grid, ((DirInfo) grid.getItemAtPosition(2)).getDirName());
		// The row menu's move entry is fired by its text, and the follow lets its work finish.
		AppRunner.clickText(dialog(), "移到旁客图片目录");
		app.follow(500);
		// 整理 -> 全选 -> 删除: the two pictures shown are deleted
		overflow(local, 0);
		// Select-all and confirm are then tapped on the same edit bar, after tidy mode has been
		// entered again.
		AppRunner.shown(bar.findViewById(R.id.local_all)).performClick();
		AppRunner.shown(bar.findViewById(R.id.local_conf)).performClick();
		app.follow(1000);
		// Afterwards the grid is empty and none of the three files remains in the folder.
		assertEquals(0, grid.getCount());
		for (String name : names) {
			assertFalse(name, new File(dir, name).exists());
		}
	}

	@Test
	public void sharedDocumentsNearbyAndDocumentsOnThePhoneAreFound() throws Exception {
		// Seven resources of OTHER with types 11, 12, 13 and 14, one of them not shared, so each
		// tab can be checked for what it must show and what it must leave out.
		addResource("5601", OTHER, "旅行攻略", 11, 1);
		addResource("5602", OTHER, "菜谱", 11, 1);
		addResource("5603", OTHER, "私人日记", 11, 0);
		addResource("5604", OTHER, "夜曲", 13, 1);
		addResource("5605", OTHER, "雪山", 12, 1).put("fileFormat", "jpg");
		addResource("5607", OTHER, "露营指南", 14, 1);
		// 5606 is seeded after 5607, yet the pictures tab still shows it in the second cell of the
		// first row.
		addResource("5606", OTHER, "湖泊", 12, 1).put("fileFormat", "jpg");
		deviceAt(116.40, 39.90);
		Activity main = signUp();
		Activity share = nearbyShares(main);
		ListView docs = docList(share);
		assertTrue(row(docs, "旅行攻略") >= 0);
		assertTrue(row(docs, "菜谱") >= 0);
		// The unshared document is left out of the nearby documents.
		assertEquals(-1, row(docs, "私人日记"));
		app.tap(share, R.id.res_music, 2000);
		ListView music = ((PullToRefreshListView) share.getWindow().getDecorView().findViewWithTag("pk_music")).getRefreshableView();
		assertTrue(row(music, "夜曲") >= 0);
		// The music tab holds only the type 13 row and no documents.
		assertEquals(-1, row(music, "菜谱"));
		// pictures come two to a row; the second one of the first row opens that picture
		app.tap(share, R.id.res_pic, 2000);
		// Each row of the pictures list holds two picture cells, so the first data row is found
		// after the headers and its cells are collected in order.
		ListView pics = ((PullToRefreshListView) share.getWindow().getDecorView().findViewWithTag("pk_pic")).getRefreshableView();
		List<View> cells = new ArrayList<View>();
		byId(pics.getAdapter().getView(pics.getHeaderViewsCount(), null, pics), R.id.iv_image, cells);
		// Cell 1 is the right cell of that row, which opens the second picture.
		cells.get(1).performClick();
		Activity picture = app.follow(2000);
		assertEquals("PictureInfoActivity", picture.getClass().getSimpleName());
		assertEquals("湖泊", ((TextView) picture.findViewById(R.id.tv_res_name)).getText().toString());
		// The picture page is closed so the share screen is again the one tapped.
		picture.finish();
		app.tap(share, R.id.res_app, 2000);
		ListView articles = ((PullToRefreshListView) share.getWindow().getDecorView().findViewWithTag("pk_app")).getRefreshableView();
		// The type 14 row is shown on the share screen's res_app tab.
		assertTrue(row(articles, "露营指南") >= 0);

		// the phone's files: with no SD card in, the local resources do not open
		assertFalse(fromHome(main, R.id.ly_res_local).getClass().getSimpleName().equals("ResLocalManagerActivity"));
		// With the storage state still removed, the local resources entry does not open its screen
		// and a toast says why.
		assertEquals("SD卡不存在，无法打开本地资源!", ShadowToast.getTextOfLatestToast());
		// Mounting the card and broadcasting it lets the entry open on the next tap.
		insertSdCard();
		File dir = new File(Environment.getExternalStorageDirectory(), "pangker");
		file(dir, "notes.txt");
		file(dir, "plan.doc");
		file(dir, "song.mp3");
		Activity local = app.tap(fromHome(main, R.id.ly_res_local), R.id.res_read, 1000);
		// the scan of the card takes longer than showing the screen: it runs once the screen is up
		List<Runnable> scans = new ArrayList<Runnable>();
		// While the search screen opens, AsyncTask work is kept in a list instead of being run, so
		// the scan starts only after the screen is up.
		ShadowPausedAsyncTask.overrideExecutor(scans::add);
		Activity search = overflow(local, 1);
		// The executor is restored before the kept tasks are run, so only tasks started while the
		// search screen opened are held back.
		ShadowPausedAsyncTask.overrideExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
		for (Runnable scan : scans) {
			scan.run();
		}
		// The follow lets the results of the scan reach the found list.
		app.follow(1000);
		ListView found = (ListView) search.findViewById(R.id.musicListView);
		assertTrue(row(found, "notes.txt") >= 0);
		assertTrue(row(found, "plan.doc") >= 0);
		// Only the document files are found; the mp3 is left out.
		assertEquals(-1, row(found, "song.mp3"));
		// Tapping rows ticks them, and the back button returns the ticked files to the local
		// screen.
		tapRow(found, "notes.txt");
		tapRow(found, "plan.doc");
		app.tap(search, R.id.btn_back, 2000);
		// Handing the result back is what adds the two ticked files to the local documents list.
		app.handBack(search, local, 1000);
		ListView mine = (ListView) local.findViewById(R.id.res_docListView);
		assertTrue(row(mine, "notes.txt") >= 0);
		assertTrue(row(mine, "plan.doc") >= 0);
	}

	@Test
	public void anArticlesPageFromNearbySharesShowsItAndAnUnknownOneIsNotFound() throws Exception {
		// Only one type 14 resource is seeded, so the articles tab has one data row.
		addResource("5607", OTHER, "露营指南", 14, 1);
		deviceAt(116.40, 39.90);
		Activity share = nearbyShares(signUp());
		app.tap(share, R.id.res_app, 2000);
		ListView articles = ((PullToRefreshListView) share.getWindow().getDecorView().findViewWithTag("pk_app")).getRefreshableView();
		int row = row(articles, "露营指南");
		// The row is clicked with its drawn child, found by subtracting the first visible position
		// from the row's position.
		articles.performItemClick(articles.getChildAt(row - articles.getFirstVisiblePosition()), row, row);
		Activity page = app.follow(2000);
		assertEquals("EmbededWebActivity", page.getClass().getSimpleName());
		// the page the screen loads, as its browser reads it
		String url = page.getIntent().getStringExtra("url");
		// The test reads the page itself over the url the screen was given, the same page its
		// browser loads.
		String html = new String(new java.net.URL(url).openStream().readAllBytes(), java.nio.charset.StandardCharsets.UTF_8);
		// Each expected piece comes from the seeded row: the name as the title, the owner's
		// nickname, the default description, 2048 bytes as 2.0 KB and a download link carrying the
		// resource id.
		for (String shown : new String[] { "<title>露营指南</title>", "分享者：老张", "简介：露营指南的说明", "大小：2.0 KB", "href=\"Download?resid=5607\"" }) {
			assertTrue(html, html.contains(shown));
		}
		// The same url with an id that has no row gives a page saying the resource does not exist.
		html = new String(new java.net.URL(url.replace("5607", "5699")).openStream().readAllBytes(), java.nio.charset.StandardCharsets.UTF_8);
		assertTrue(html, html.contains("资源不存在"));
	}

	// ---------------------------------------------------------------- job 3: one resource

	@Test
	public void resourcesAreShownCommentedAndPraised() throws Exception {
		Activity main = signUp();
		// Two shared own documents, each opened from the net list in turn.
		addResource("5101", uid(), "年度总结", 11, 1);
		addResource("5102", uid(), "读书笔记", 11, 1);
		Activity net = netManager(main);

		Activity screen = tapRow(netList(net), "年度总结");
		assertEquals("年度总结的说明", ((TextView) screen.findViewById(R.id.tv_res_desc)).getText().toString());
		// The typed comment is sent with the footer button, and the praise button is tapped once
		// on this resource only.
		AppRunner.type(screen, R.id.et_foot_editer, "写得很好");
		app.tap(screen, R.id.btn_foot_pubcomment, 1500);
		app.tap(screen, R.id.btn_res_praise, 1500);
		// A comment of spaces only is refused with a toast and is not stored.
		AppRunner.type(screen, R.id.et_foot_editer, "   ");
		app.tap(screen, R.id.btn_foot_pubcomment, 1500);
		assertEquals("发送的内容不能为空!", ShadowToast.getTextOfLatestToast());
		// The first resource page is closed so the second one is opened from the net list still
		// held.
		screen.finish();

		Activity second = tapRow(netList(net), "读书笔记");
		assertEquals("读书笔记的说明", ((TextView) second.findViewById(R.id.tv_res_desc)).getText().toString());
		AppRunner.type(second, R.id.et_foot_editer, "受益匪浅");
		app.tap(second, R.id.btn_foot_pubcomment, 1500);

		Map<String, String> comments = new LinkedHashMap<String, String>();
		// The map is keyed by resource id, so one comment per resource is expected and a second
		// comment on the same resource would overwrite the first.
		for (Map<String, Object> c : app.backend.store.table("comments").values()) {
			comments.put(String.valueOf(c.get("resid")), String.valueOf(c.get("content")));
		}
		assertEquals("{5101=写得很好, 5102=受益匪浅}", comments.toString());
		assertEquals(1, num(res("5101").get("commentTimes")));
		// One comment and one praise give commentTimes 1 and score 1; the second resource, not
		// praised, keeps score 0.
		assertEquals(1, num(res("5101").get("score")));
		assertEquals(0, num(res("5102").get("score")));
	}

	@Test
	public void aCommentJustSentOnAResourcesPageIsDeletedAtOnce() throws Exception {
		Activity main = signUp();
		addResource("5111", uid(), "徒步装备清单", 11, 1);
		Activity info = tapRow(netList(netManager(main)), "徒步装备清单");
		AppRunner.type(info, R.id.et_foot_editer, "冰爪要带吗？");
		app.tap(info, R.id.btn_foot_pubcomment, 1500);
		View comments = info.findViewById(R.id.comment_view);
		// The comment just sent is found by its text in the comments area of the page.
		View row = find(comments, "冰爪要带吗？");
		assertNotNull(row);
		// The label itself has no long-click listener; the walk goes up to the ancestor that holds
		// one.
		while (!row.hasOnLongClickListeners()) {
			row = (View) row.getParent();
		}
		AppRunner.longPress(row);
		app.follow(500);
		// The delete entry of the comment's menu dialog is tapped by its text.
		AppRunner.clickText(dialog(), "删除");
		app.follow(1500);
		assertEquals(null, find(comments, "冰爪要带吗？"));
		assertTrue(app.backend.store.where("comments", "resid", "5111").isEmpty());
		// The comment is gone from the screen and from the store, and the resource's comment count
		// is back to 0.
		assertEquals(0, num(res("5111").get("commentTimes")));
	}

	@Test
	public void ownResourcesAreRepliedToEditedDownloadedAndDeleted() throws Exception {
		Activity main = signUp();
		addResource("5151", uid(), "年度总结", 11, 1);
		addResource("5152", uid(), "读书笔记", 11, 1);
		// A comment by OTHER on 5151, seeded with commenttype 0, for the user to reply to.
		Map<String, Object> comment = new LinkedHashMap<String, Object>();
		comment.put("commentId", "9001");
		comment.put("resid", "5151");
		comment.put("type", "1");
		comment.put("userid", OTHER);
		comment.put("username", "老张");
		comment.put("commenttype", 0);
		comment.put("content", "好文");
		comment.put("commenttime", "2026-12-02 10:00:00");
		app.backend.store.table("comments").put("9001", comment);
		Activity net = netManager(main);

		// reply to 老张's comment
		Activity info = tapRow(netList(net), "年度总结");
		// Tapping the seeded comment's text sets it as the one the next comment replies to.
		tapText(info.findViewById(R.id.comment_view), "好文");
		AppRunner.type(info, R.id.et_foot_editer, "谢谢");
		app.tap(info, R.id.btn_foot_pubcomment, 1500);
		Map<String, Object> reply = app.backend.store.where("comments", "content", "谢谢").get(0);
		// The reply is stored with commenttype 1 and the id of the user whose comment was
		// answered.
		assertEquals(1, num(reply.get("commenttype")));
		assertEquals(OTHER, reply.get("replyuserid"));
		// edit: an empty name is refused, then the new name is kept
		app.tap(info, R.id.btn_res_more, 500);
		// The more button opens a popup; its edit entry opens the edit form.
		Activity edit = tapText(shadowOf(context).getLatestPopupWindow().getContentView(), "进行编辑");
		AppRunner.type(edit, R.id.et_res_name, "");
		// An empty name is refused with a toast, then the name is typed again and saved.
		app.tap(edit, R.id.btn_res_save, 1000);
		assertEquals("资源名称不能为空", ShadowToast.getTextOfLatestToast());
		AppRunner.type(edit, R.id.et_res_name, "2026年度总结");
		app.tap(edit, R.id.btn_res_save, 1500);
		// Handing the form's result back updates the name shown on the resource page as well as
		// the stored name.
		app.handBack(edit, info, 1000);
		assertEquals("2026年度总结", res("5151").get("resName"));
		assertEquals("2026年度总结", ((TextView) info.findViewById(R.id.tv_res_name)).getText().toString());
		info.finish();

		// the second one is downloaded, then deleted
		Activity second = tapRow(netList(net), "读书笔记");
		// The download button queues the resource and confirms with a toast.
		app.tap(second, R.id.btn_res_download, 2000);
		assertEquals("已加入下载列表", ShadowToast.getTextOfLatestToast());
		app.tap(second, R.id.btn_res_more, 500);
		tapText(shadowOf(context).getLatestPopupWindow().getContentView(), "删除资源");
		// Deleting from the popup removes the row from the store and closes the resource page.
		assertEquals(null, res("5152"));
		assertTrue(second.isFinishing());
	}

	@Test
	public void aResourceDeletedFromItsPageIsGoneFromTheNetList() throws Exception {
		Activity main = signUp();
		addResource("5171", uid(), "旧草稿", 11, 0);
		addResource("5172", uid(), "废弃方案", 11, 0);
		Activity net = netManager(main);
		Activity info = tapRow(netList(net), "旧草稿");
		app.tap(info, R.id.btn_res_more, 500);
		// The delete entry is tapped in the popup opened by the more button.
		tapText(shadowOf(context).getLatestPopupWindow().getContentView(), "删除资源");
		assertEquals(null, res("5171"));
		// back on 网盘: the list no longer holds it
		app.handBack(info, net, 2000);
		// Back on the net screen, the deleted row is gone while the other resource is still
		// listed.
		assertEquals(-1, row(netList(net), "旧草稿"));
		assertTrue(row(netList(net), "废弃方案") >= 0);
	}

	@Test
	public void sharedResourcesOfOthersAreCollectedIntoADirectoryAndReported() throws Exception {
		addResource("5701", OTHER, "旅行攻略", 11, 1);
		addResource("5702", OTHER, "菜谱", 11, 1);
		deviceAt(116.40, 39.90);
		Activity main = signUp();
		// The directory is added after sign-up, while the collect dialog shows only the
		// directories the app loaded at sign-up; the chooser reads the full list.
		addDir("890", uid(), "工作", 10);
		// straight from the sign-up: the app has kept my top directories since its start
		Activity share = nearbyShares(main);
		for (String name : new String[] { "旅行攻略", "菜谱" }) {
			// The documents list is looked up again on each pass because the share screen stays
			// under the resource page.
			Activity info = tapRow(docList(share), name);
			// collect: the directory dialog's first row opens the chooser of all my document directories
			app.tap(info, R.id.btn_res_collect, 2000);
			ListView dirs = (ListView) dialog().findViewById(R.id.listView);
			// The dialog's title ends above the top of its rows, so the title is not drawn over
			// them.
			assertTrue(dialog().findViewById(R.id.txtPopTitle).getBottom() <= dirs.getTop()); // the title above the rows
			// The dialog lists the documents root first and two rows in all.
			assertEquals("我的文档 of 2", ((DirInfo) dirs.getItemAtPosition(0)).getDirName() + " of " + dirs.getCount());
			// Its first row opens the chooser screen instead of collecting at once.
			dirs.performItemClick(null, 0, 0);
			Activity chooser = app.follow(2000);
			assertEquals("DirListActivity", chooser.getClass().getSimpleName());
			ListView all = (ListView) chooser.findViewById(R.id.lv_dirs);
			List<Object> shown = new ArrayList<Object>();
			for (int i = 0; i < all.getCount(); i++) {
				shown.add(all.getItemAtPosition(i));
			}
			// The chooser lists the documents root and the directory added after sign-up, in that
			// order.
			assertEquals("[我的文档, 工作]", shown.toString());
			// Choosing the root collects the resource there, and the collect button then reads as
			// collected.
			all.performItemClick(null, 0, 0);
			app.handBack(chooser, info, 1000);
			assertEquals("已收藏", ((TextView) info.findViewById(R.id.btn_res_collect)).getText().toString());
			// more -> report
			app.tap(info, R.id.btn_res_more, 500);
			PopupWindow more = shadowOf(context).getLatestPopupWindow();
			// The report entry of the more popup submits a report for the resource, confirmed by a
			// toast.
			tapText(more.getContentView(), "举报资源");
			assertEquals("举报已提交", ShadowToast.getTextOfLatestToast());
			info.finish();
		}
		// Collects are keyed by the user id and the resource id, one key per collected resource.
		assertTrue(app.backend.store.table("collects").containsKey(uid() + ":5701"));
		assertTrue(app.backend.store.table("collects").containsKey(uid() + ":5702"));
		assertEquals(1, num(res("5701").get("favorTimes")));
		// One report per resource gives two rows.
		assertEquals(2, app.backend.store.table("reports").size());
		// "me" tab -> my site -> my collection
		Activity mine = app.tap(fromHome(main, R.id.ly_res_manager), R.id.ly_res_collect, 2000);
		// My collection lists both collected resources.
		ListView collected = (ListView) mine.findViewById(R.id.lv_res_collect);
		assertTrue(row(collected, "旅行攻略") >= 0);
		assertTrue(row(collected, "菜谱") >= 0);
		// The resource box of the collected row opens the resource page.
		assertEquals("ResInfoActivity", tapResInfo(collected, row(collected, "菜谱")).getClass().getSimpleName());
	}

	@Test
	public void aCollectTakenBackAndMadeAgainIsCountedOnce() throws Exception {
		addResource("5703", OTHER, "骑行路书", 11, 1);
		deviceAt(116.40, 39.90);
		Activity main = signUp();
		addDir("891", uid(), "合同", 10);
		// The directory is added after sign-up, so it is reached through the chooser's full list.
		Activity info = tapRow(docList(nearbyShares(main)), "骑行路书");
		TextView counts = (TextView) info.findViewById(R.id.tv_res_counts);
		for (int i = 0; i < 2; i++) {
			// The collect dialog's first row opens the chooser on each pass.
			app.tap(info, R.id.btn_res_collect, 2000);
			((ListView) dialog().findViewById(R.id.listView)).performItemClick(null, 0, 0);
			Activity chooser = app.follow(2000);
			ListView all = (ListView) chooser.findViewById(R.id.lv_dirs);
			// Pass 0 collects into the documents root at chooser row 0; pass 1 collects into the
			// directory at row 1.
			assertEquals(i == 0 ? "我的文档" : "合同", all.getItemAtPosition(i)); // then into 合同
			all.performItemClick(null, i, 0);
			app.handBack(chooser, info, 1000);
			// The counts line shows one collection after each collect.
			assertEquals("评分:0 下载:0 收藏:1 转播:0", counts.getText().toString());
			if (i == 0) {
				// 已收藏 tapped: the collection is taken back
				app.tap(info, R.id.btn_res_collect, 1500);
				assertEquals("已取消收藏", ShadowToast.getTextOfLatestToast());
				assertEquals("评分:0 下载:0 收藏:0 转播:0", counts.getText().toString());
			}
		}
		// After a collect, a take-back and another collect, the stored count is 1.
		assertEquals(1, num(res("5703").get("favorTimes")));
	}

	@Test
	public void unsharedResourceOfAnotherUserIsNotShown() throws Exception {
		addResource("5201", OTHER, "私人笔记", 11, 0);
		// Opened as user 40001, while the resource belongs to 40002 and is not shared.
		Activity screen = openResource("5201", "私人笔记", 11, OTHER);
		assertEquals("该资源未分享", ShadowToast.getTextOfLatestToast());
		// The screen shows a toast and leaves the description empty.
		assertEquals("", ((TextView) screen.findViewById(R.id.tv_res_desc)).getText().toString());
	}

	@Test
	public void praiseCountsOncePerUser() throws Exception {
		addResource("5301", OTHER, "歌单", 11, 1);
		Activity screen = openResource("5301", "歌单", 11, OTHER);
		// The second praise by the same user is refused: the score stays 1 and a toast says the
		// user has already praised it.
		app.tap(screen, R.id.btn_res_praise, 1500);
		app.tap(screen, R.id.btn_res_praise, 1500);
		assertEquals(1L, num(res("5301").get("score")));
		assertEquals("您已经赞过了", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void aPictureLikedByItsCountAndLikedBackOffShowsTheCountAndItsState() throws Exception {
		addResource("5311", OTHER, "雪山", 12, 1).put("fileFormat", "jpg");
		deviceAt(116.40, 39.90);
		Activity share = nearbyShares(signUp());
		app.tap(share, R.id.res_pic, 2000);
		// The pictures tab of the share screen; its first data row holds the one picture.
		ListView pics = ((PullToRefreshListView) share.getWindow().getDecorView().findViewWithTag("pk_pic")).getRefreshableView();
		List<View> cells = new ArrayList<View>();
		// The cells are taken from the row as drawn so the click reaches its listener.
		byId(AppRunner.drawn(pics, pics.getHeaderViewsCount()), R.id.iv_image, cells);
		AppRunner.shown(cells.get(0)).performClick();
		Activity picture = app.follow(2000);
		app.tap(picture, R.id.ly_praise, 1500);
		// The likes helper answers the count and whether the heart is the yellow one.
		assertEquals("1 已赞", likes(picture));
		assertEquals("已赞", ShadowToast.getTextOfLatestToast());
		// the page opened again shows the like, and the next tap takes it back
		ReflectionHelpers.callInstanceMethod(picture, "performDestroy");
		// The first page was taken through performDestroy by reflection, and the same cell opens a
		// new page.
		AppRunner.shown(cells.get(0)).performClick();
		picture = app.follow(2000);
		// The new page shows the like made on the first one, so the like state is read from what
		// was stored.
		assertEquals("1 已赞", likes(picture));
		app.tap(picture, R.id.ly_praise, 1500);
		// The next tap takes the like back and a further tap likes it again, with the count and
		// heart following each time.
		assertEquals("0 未赞", likes(picture));
		assertEquals("已取消赞", ShadowToast.getTextOfLatestToast());
		app.tap(picture, R.id.ly_praise, 1500);
		assertEquals("1 已赞", likes(picture));
		assertEquals("已赞", ShadowToast.getTextOfLatestToast());
	}

	/** A picture page's like count, and 已赞 when its heart is the yellow one. */
	private String likes(Activity picture) {
		// Drawables loaded from one resource share a ConstantState, so comparing the references
		// tells whether the yellow heart is the one shown.
		Object heart = ((ImageView) picture.findViewById(R.id.iv_pic_praise)).getDrawable().getConstantState();
		return ((TextView) picture.findViewById(R.id.tv_pic_like_count)).getText()
				+ (heart == context.getDrawable(R.drawable.icon_res_praise_yellow).getConstantState() ? " 已赞" : " 未赞");
	}

	@Test
	public void othersCannotDeleteAResource() throws Exception {
		addResource("5501", OTHER, "别人的资源", 11, 1);
		Activity screen = openResource("5501", "别人的资源", 11, OTHER);
		// deleting another user's resource is refused by the server
		((ResInfoActivity) screen).onItemClick(4);
		app.follow(1500);
		// The refused delete leaves the row in the store and shows a no-permission toast.
		assertNotNull(res("5501"));
		assertEquals("没有删除该资源的权限", ShadowToast.getTextOfLatestToast());
	}

	// ---------------------------------------------------------------- job 4: share

	@Test
	public void resourcesAreSharedListedAndUnshared() throws Exception {
		Activity main = signUp();
		addResource("5401", uid(), "我的文档一", 11, 0);
		addResource("5402", uid(), "我的文档二", 11, 0);
		Activity net = netManager(main);
		// Both own resources are shared from their long-press menus on the net list.
		longTapRow(netList(net), "我的文档一");
		tapText(dialog(), "分享该资源");
		longTapRow(netList(net), "我的文档二");
		tapText(dialog(), "分享该资源");
		assertEquals(1, num(res("5401").get("ifShare")));
		assertEquals(1, num(res("5402").get("ifShare")));

		net.finish();
		// After the net screen is finished, the screen below it in app.screens is taken as my
		// site.
		Activity site = app.screens.get(app.screens.size() - 2);
		Activity shares = app.tap(site, R.id.ly_res_share, 2000);
		// This list is read through getListView of the pull-to-refresh wrapper.
		ListView list = ((PullToRefreshListView) shares.findViewById(R.id.lv_res_share)).getListView();
		// Positions above 0 are expected, with position 0 taken by a row that is not a resource.
		assertTrue(row(list, "我的文档一") > 0);
		assertTrue(row(list, "我的文档二") > 0);
		longTapRow(list, "我的文档一");
		// Unsharing from the row menu sets ifShare to 0 and removes the row from the list already
		// shown.
		tapText(dialog(), "取消分享");
		assertEquals(0, num(res("5401").get("ifShare")));
		assertEquals(-1, row(list, "我的文档一"));
	}

	@Test
	public void theLastRowOfAnotherUsersSharesOpensThatResource() throws Exception {
		addResource("5411", OTHER, "徒步路线.txt", 11, 1);
		addResource("5412", OTHER, "器材清单.doc", 11, 1);
		deviceAt(116.40, 39.90);
		// From a nearby document, the owner's icon opens his page.
		Activity page = app.tap(tapRow(docList(nearbyShares(signUp())), "徒步路线.txt"), R.id.iv_res_ownericon, 2000);
		// The button for his shares opens the list of his shared resources.
		ListView list = ((PullToRefreshListView) app.tap(page, R.id.btn_look_res, 2000).findViewById(R.id.lv_res_share)).getListView();
		int last = row(list, "器材清单.doc");
		// The last row is clicked with its drawn view, so the click reaches the row's own
		// listener.
		list.performItemClick(AppRunner.drawn(list, last), last, last);
		Activity info = app.follow(2000);
		// The page opened shows that last resource's name.
		assertEquals("器材清单.doc", ((TextView) info.findViewById(R.id.tv_res_name)).getText().toString());
	}

	@Test
	public void aSharedResourceIsRecommendedToTwoFriends() throws Exception {
		addResource("5801", OTHER, "旅行攻略", 11, 1);
		deviceAt(116.40, 39.90);
		Activity main = signUp();
		// Two users are seeded, and friend rows keyed by uid:friendUid, each in group 0.
		for (String[] f : new String[][] { { "40003", "小李" }, { "40004", "小赵" } }) {
			Map<String, Object> user = new LinkedHashMap<String, Object>();
			user.put("uid", f[0]);
			user.put("nickname", f[1]);
			user.put("sign", "");
			app.backend.store.table("users").put(f[0], user);
			Map<String, Object> friend = new LinkedHashMap<String, Object>();
			friend.put("uid", uid());
			friend.put("fuid", f[0]);
			friend.put("gid", "0");
			app.backend.store.table("friends").put(uid() + ":" + f[0], friend);
		}
		// the contacts tab reloads the friends on a double tap of its title
		app.tap(main, R.id.radio_contacts, 1000);
		// A double tap of the title: one plain click, then a tap with a 3000 wait for the friends
		// to load.
		main.findViewById(R.id.mmtitle).performClick();
		app.tap(main, R.id.mmtitle, 3000);

		Activity info = tapRow(docList(nearbyShares(main)), "旅行攻略");
		app.tap(info, R.id.btn_res_more, 500);
		// The more popup's recommend entry opens the recommend screen.
		Activity recommend = tapText(shadowOf(context).getLatestPopupWindow().getContentView(), "推荐给好友");
		assertEquals("UserRecommendActivity", recommend.getClass().getSimpleName());
		// sent to nobody: the app asks for someone
		app.tap(recommend, R.id.btn_submit, 1000);
		// Submitting with no one chosen shows a toast and stores no recommendation.
		assertEquals("请选择联系人!", ShadowToast.getTextOfLatestToast());
		assertTrue(app.backend.store.table("boxres").isEmpty());

		// the grid's second last cell adds contacts
		AdapterView<?> chosen = (AdapterView<?>) recommend.findViewById(R.id.gv_useritem);
		// The second last cell of the chosen grid opens the contact picker.
		chosen.performItemClick(null, chosen.getCount() - 2, 0);
		Activity picker = app.follow(1000);
		ListView members = (ListView) picker.findViewById(R.id.memberlistInfo);
		for (String uid : new String[] { "40003", "40004" }) {
			int i = -1;
			// The member list mixes friend rows with other items, so each friend is found by id;
			// the last match is kept and i stays -1 when there is none.
			for (int j = 0; j < members.getAdapter().getCount(); j++) {
				Object item = members.getAdapter().getItem(j);
				if (item instanceof UserItem && uid.equals(((UserItem) item).getUserId())) {
					i = j;
				}
			}
			members.performItemClick(null, i, i);
		}
		// The select-over button closes the picker, and its result is handed back to the recommend
		// screen.
		app.tap(picker, R.id.btn_select_over, 1000);
		app.handBack(picker, recommend, 1000);
		((EditText) recommend.findViewById(R.id.et_detail)).setText("值得一看");
		// The submit stores one boxres row per chosen friend, each naming the resource.
		app.tap(recommend, R.id.btn_submit, 3000);
		List<String> to = new ArrayList<String>();
		for (Map<String, Object> r : app.backend.store.table("boxres").values()) {
			assertEquals(5801L, num(r.get("resId")));
			to.add(String.valueOf(r.get("userId")));
		}
		// Sorted because the order of the stored rows is not part of the check.
		java.util.Collections.sort(to);
		assertEquals("[40003, 40004]", to.toString());

		StringBuilder longReason = new StringBuilder("值得一读");
		// Fourteen lines are appended to the first, so the long reason has 15 lines, more than the
		// ten the received list shows.
		for (int i = 2; i <= 15; i++) {
			longReason.append("\n第").append(i).append("章也好看");
		}
		for (String[] r : new String[][] { { "7001", "很好听" }, { "7002", "好书" }, { "7003", longReason.toString() } }) { // three received ones, the long one listed first
			// Each received row is copied from the first stored recommendation, then gets its own
			// id, the user as receiver, the first friend as sender and its own reason.
			Map<String, Object> row = new LinkedHashMap<String, Object>(app.backend.store.table("boxres").values().iterator().next());
			row.put("id", Long.valueOf(r[0]));
			row.put("userId", uid());
			row.put("fromId", 40003L);
			row.put("reason", r[1]);
			app.backend.store.table("boxres").put(r[0], row);
		}
		// "me" tab -> recommendations -> sent ones
		Activity box = app.tap(fromHome(main, R.id.ly_res_recommend), R.id.uploadsys, 2000);
		// The sent list mixes BoxResInfo rows with other items; the last BoxResInfo row's position
		// is kept for the taps below.
		ListView sent = ((PullToRefreshListView) box.findViewById(R.id.pull_refresh_sendlistview)).getRefreshableView();
		List<String> shown = new ArrayList<String>();
		int row = -1;
		for (int i = 0; i < sent.getCount(); i++) {
			Object item = sent.getItemAtPosition(i);
			if (item instanceof BoxResInfo) {
				shown.add(((BoxResInfo) item).getResName() + ":" + ((BoxResInfo) item).getRemark());
				row = i;
			}
		}
		// one sent recommendation (one batch) naming both friends
		assertEquals(1, shown.size());
		// One batch sent to two friends shows as one row whose remark names both of them.
		assertTrue(shown.get(0), shown.get(0).startsWith("旅行攻略:") && shown.get(0).contains("小李")
				&& shown.get(0).contains("小赵"));
		// The row's resource box opens the resource page.
		assertEquals("ResInfoActivity", tapResInfo(sent, row).getClass().getSimpleName());
		// the reason's menu, opened twice, shows its one row once; the row copies the reason
		View reason = sent.getAdapter().getView(row, null, sent).findViewById(R.id.tv_res_detail);
		// The reason's menu is opened, dismissed and opened again; the second one still holds one
		// row.
		reason.performLongClick();
		ShadowDialog.getLatestDialog().dismiss();
		reason.performLongClick();
		ViewGroup rows = (ViewGroup) ShadowDialog.getLatestDialog().findViewById(R.id.buttonsContainer);
		assertEquals(1, rows.getChildCount());
		// That row copies the reason written on send into the clipboard.
		rows.getChildAt(0).performClick();
		assertEquals("值得一看", String.valueOf(((android.text.ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE)).getText()));
		// received ones: each row's long press copies its own reason
		app.tap(box, R.id.downloadsys, 1000);
		// The received list is read after switching to its tab.
		ListView got = ((PullToRefreshListView) box.findViewById(R.id.pull_refresh_acceptlistview)).getRefreshableView();
		// a reason of more than ten lines shows ten, with 显示更多 under them; a finger scrolls past it
		app.waitFor("the long reason", () -> AppRunner.withText(got, longReason.toString()) != null);
		// The parent of the matched text view is the row holding the show-more label.
		View longRow = (View) AppRunner.withText(got, longReason.toString()).getParent();
		assertEquals("显示更多", ((TextView) AppRunner.shown(longRow.findViewById(R.id.tv_reson_show))).getText().toString());
		// The list is scrolled by one row's height to bring the next row into view.
		got.scrollListBy(longRow.getHeight());
		for (String text : new String[] { "好书", "很好听" }) {
			app.waitFor(text, () -> AppRunner.withText(got, text) != null);
			// Each received row's long press opens a menu whose copy entry puts that row's own
			// reason in the clipboard.
			AppRunner.longPress(AppRunner.withText(got, text));
			app.follow(250);
			AppRunner.clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "复制");
			assertEquals(text, String.valueOf(((android.text.ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE)).getText()));
			got.scrollListBy(got.getHeight()); // a finger scrolls down to the other row
		}
	}

	@Test
	public void theRecommendationsPlaySettingAndDeleteMenuEachDoTheirOwnJob() throws Exception {
		Activity main = signUp();
		// One received recommendation from OTHER with status 2, seeded before the recommendations
		// screen is opened.
		Map<String, Object> row = new LinkedHashMap<String, Object>();
		row.put("id", 7101L);
		row.put("record_id", 7101L);
		row.put("batch", 7100L);
		row.put("userId", uid());
		row.put("fromId", Long.valueOf(OTHER));
		row.put("fromName", "老张");
		row.put("resId", 5901L);
		row.put("resName", "旅行攻略");
		row.put("type", 11L);
		row.put("reason", "好书");
		row.put("datetime", "2026-12-01 10:00:00");
		row.put("status", 2);
		app.backend.store.table("boxres").put("7101", row);
		Activity box = fromHome(main, R.id.ly_res_recommend);
		ListView got = ((PullToRefreshListView) box.findViewById(R.id.pull_refresh_acceptlistview)).getRefreshableView();
		// Waits until the row is drawn, since the list loads after the screen opens.
		app.waitFor("好书", () -> AppRunner.withText(got, "好书") != null);
		// the action bar's play setting: friends only, kept where the app reads it
		AppRunner.shown(findByClass(box.getWindow().getDecorView(), "ActionMenuItemView")).performClick();
		app.follow(250);
		AppRunner.clickText(dialog(), "仅接收好友的推荐");
		// Choosing friends only stores 0 under the key plus the user id; the default 1 given here
		// makes a missing key fail the check.
		assertEquals(0, new PreferenceStore(context).getInt("KEY_RECOMMEND_OPEN" + uid(), 1));
		// then the row's long-press menu deletes the recommendation
		int i = 0;
		// Headers come first; the loop stops at the first BoxResInfo row.
		while (!(got.getItemAtPosition(i) instanceof BoxResInfo)) {
			i++;
		}
		// The long press goes to the drawn row's resource box, which opens the row menu.
		AppRunner.longPress(AppRunner.drawn(got, i).findViewById(R.id.ly_resinfo));
		app.follow(250);
		AppRunner.clickText(dialog(), "删除");
		app.follow(2000);
		assertTrue(app.backend.store.table("boxres").isEmpty());
		// The delete empties the store's boxres table and removes the row from the list.
		assertEquals(null, AppRunner.withText(got, "好书"));
	}

	// ---------------------------------------------------------------- job 5: local resources

	@Test
	public void localDocumentsArePickedFromTheSdCard() throws Exception {
		// a phone with its SD card in (Robolectric's default storage state is "removed")
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		// Three files in the pangker folder; only the two documents should reach the documents
		// list.
		File dir = new File(Environment.getExternalStorageDirectory(), "pangker");
		file(dir, "notes.txt");
		file(dir, "plan.doc");
		file(dir, "song.mp3");
		Activity main = signUp();
		Activity local = fromHome(main, R.id.ly_res_local);
		local = app.tap(local, R.id.res_read, 1000);
		for (String name : new String[] { "notes.txt", "plan.doc" }) {
			// Overflow entry 2 opens the file picker, in which the pangker folder is opened before
			// a file is chosen.
			Activity picker = overflow(local, 2);
			ListView files = (ListView) picker.findViewById(R.id.lv_files);
			tapRow(files, "pangker");
			// a music file is not a document: the picker stays open
			tapRow(files, "song.mp3");
			// After the mp3 is tapped the picker is still not finishing, and the document is then
			// chosen in the same picker.
			assertFalse(picker.isFinishing());
			tapRow(files, name);
			app.handBack(picker, local, 1000);
		}
		ListView docs = (ListView) local.findViewById(R.id.res_docListView);
		assertTrue(row(docs, "notes.txt") >= 0);
		assertTrue(row(docs, "plan.doc") >= 0);
		// The list shows the two chosen documents and not the mp3.
		assertEquals(-1, row(docs, "song.mp3"));
		// "整理": plan.doc ticked and deleted is gone from the card and the list, also on a new visit
		overflow(local, 0);
		// In tidy mode a row tap ticks the row, and the confirm button of the documents edit bar
		// deletes it.
		tapRow(docs, "plan.doc");
		local.findViewById(R.id.doc_eidt).findViewById(R.id.local_conf).performClick();
		app.follow(1000);
		// The file is removed from the card and the row from the list.
		assertFalse(new File(dir, "plan.doc").exists());
		assertEquals(-1, row(docs, "plan.doc"));
		// The screen is destroyed and opened anew, and the deleted document is still absent.
		docs = (ListView) reopenLocal(main, local, R.id.res_read).findViewById(R.id.res_docListView);
		assertTrue(row(docs, "notes.txt") >= 0);
		assertEquals(-1, row(docs, "plan.doc"));
	}

	@Test
	public void openOnALocalDocumentsMenuOpensTheDocument() throws Exception {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		File dir = new File(Environment.getExternalStorageDirectory(), "pangker");
		File doc = file(dir, "周报.txt");
		Activity local = app.tap(fromHome(signUp(), R.id.ly_res_local), R.id.res_read, 1000);
		Activity picker = overflow(local, 2);
		ListView files = (ListView) picker.findViewById(R.id.lv_files);
		tapRow(files, "pangker");
		// The document is added through the picker first so the local list holds it.
		tapRow(files, "周报.txt");
		app.handBack(picker, local, 1000);
		// the row's menu: 打开文档 hands the file to a viewer
		longTapRow((ListView) local.findViewById(R.id.res_docListView), "周报.txt");
		AppRunner.clickText(dialog(), "打开文档");
		// The open entry starts a view intent, read back from the application's shadow.
		Intent opened = shadowOf(context).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, opened.getAction());
		// The intent's data points at the file on the card.
		assertEquals(doc.getPath(), opened.getData().getPath());
	}

	@Test
	public void autoSortKeepsTheCardsDocumentsInTheDocumentsList() throws Exception {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		// One document sits in a sub folder and one at the card's root, so the scan has to reach
		// both.
		file(Environment.getExternalStorageDirectory(), "跑步/训练计划.txt");
		file(Environment.getExternalStorageDirectory(), "比赛报名表.doc");
		Activity local = app.tap(fromHome(signUp(), R.id.ly_res_local), R.id.res_read, 1000);
		// the empty documents list's 自动整理: the scan of a card of two documents ends at once
		AppRunner.clickText(local.getWindow().getDecorView(), "自动整理");
		// The auto tidy action on the empty documents list opens the search screen.
		Activity search = app.follow(2000);
		ListView found = (ListView) search.findViewById(R.id.musicListView);
		assertTrue(row(found, "训练计划.txt") >= 0);
		assertTrue(row(found, "比赛报名表.doc") >= 0);
		// the action bar's 全选 is enabled, as the header's is, and ticks both
		View selectAll = findByClass(search.getWindow().getDecorView(), "ActionMenuItemView");
		// The action bar's select all is enabled and ticks both found rows, after which the header
		// label reads as invert selection.
		assertTrue(selectAll.isEnabled());
		AppRunner.shown(selectAll).performClick();
		assertEquals("反选", ((TextView) search.findViewById(R.id.iv_more)).getText().toString());
		app.tap(search, R.id.btn_back, 2000);
		// Back with both ticked, the two documents are handed to the local list.
		app.handBack(search, local, 1000);
		ListView docs = (ListView) local.findViewById(R.id.res_docListView);
		assertTrue(row(docs, "训练计划.txt") >= 0);
		assertTrue(row(docs, "比赛报名表.doc") >= 0);
	}

	/** Leaves the local resources (the platform destroys the screen) and opens them anew on the tab. */
	private Activity reopenLocal(Activity main, Activity local, int tab) throws Exception {
		// Finishing alone does not run onDestroy under Robolectric; calling it through the
		// instrumentation makes the next visit start from a destroyed screen.
		local.finish();
		org.robolectric.shadows.ShadowInstrumentation.getInstrumentation().callActivityOnDestroy(local);
		// The local resources are opened from the me tab again, on the given tab.
		return app.tap(fromHome(main, R.id.ly_res_local), tab, 1000);
	}

	@Test
	public void localPicturesArePickedFromTheSdCardAndOneIsChosen() throws Exception {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		File dir = new File(Environment.getExternalStorageDirectory(), "pangker");
		file(dir, "hill.jpg");
		file(dir, "lake.jpg");
		Activity main = signUp();
		Activity local = app.tap(fromHome(main, R.id.ly_res_local), R.id.res_pic, 1000);
		for (String name : new String[] { "hill.jpg", "lake.jpg" }) {
			Activity picker = overflow(local, 2);
			ListView files = (ListView) picker.findViewById(R.id.lv_files);
			tapRow(files, "pangker");
			// the picture's row shows its real size, 4 bytes
			TextView size = (TextView) files.getAdapter().getView(row(files, name), null, files).findViewById(R.id.tv_filesize);
			// The expected text is built with formatFileSize for 4 bytes, the size file() writes,
			// so it matches the locale's format.
			assertEquals("文件大小:" + android.text.format.Formatter.formatFileSize(picker, 4), size.getText().toString());
			tapRow(files, name);
			app.handBack(picker, local, 1000);
		}
		GridView grid = (GridView) local.findViewById(R.id.PicGridView);
		// The shadow builds the grid's child views so the two pictures can be read by child index.
		shadowOf(grid).populateItems();
		assertEquals(2, grid.getChildCount());
		// "整理": a tap on a picture chooses it
		overflow(local, 0);
		// In tidy mode a tap on cell 1 ticks its checkbox and the delete button shows a count of
		// 1.
		grid.performItemClick(grid.getChildAt(1), 1, 1);
		assertTrue(((CheckBox) grid.getChildAt(1).findViewById(R.id.Album_CheckBox)).isChecked());
		assertEquals("删除(1)", ((TextView) local.findViewById(R.id.pic_eidt).findViewById(R.id.local_conf)).getText().toString());
		// The name is read before the delete, because the grid no longer holds it afterwards.
		String chosen = ((DirInfo) grid.getItemAtPosition(1)).getDirName();
		local.findViewById(R.id.pic_eidt).findViewById(R.id.local_conf).performClick();
		app.follow(1000);
		// the deleted picture is gone from the card and the grid, also on a new visit
		assertFalse(new File(dir, chosen).exists());
		assertEquals(-1, row(grid, chosen));
		// A new visit after the screen is destroyed shows one picture, and not the deleted one.
		grid = (GridView) reopenLocal(main, local, R.id.res_pic).findViewById(R.id.PicGridView);
		assertEquals(1, grid.getCount());
		assertEquals(-1, row(grid, chosen));
	}
}
