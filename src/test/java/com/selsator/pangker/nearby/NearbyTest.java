/*
 * Robolectric tests that drive the app's nearby features against the servers AppRunner starts,
 * then check the screens, toasts and backend tables. Most tests seed rows straight into
 * app.backend.store, sign up through nearbyTab, walk the real screens and read back what the
 * backend keeps. A few tests skip sign-up by setting the user and world on the application in
 * signedInAsMe, then open one screen by intent. The servers start in @Before and stop in @After.
 * The sign-up helpers fill the field me, and imUser collects extra IM connections in others so
 * that stop can close them.
 */
package com.selsator.pangker.nearby;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;
import android.view.KeyEvent;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.view.View;
import android.widget.TextView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.selsator.pangker.AppRunner;
import com.selsator.pangker.PangkerApplication;
import com.selsator.pangker.R;
import com.selsator.pangker.activity.pangker.DriftUserActivity;
import com.selsator.pangker.activity.pangker.MapLocationActivity;
import com.selsator.pangker.activity.pangker.NearGroupActivity;
import com.selsator.pangker.activity.pangker.NearUserActivity;
import com.selsator.pangker.activity.pangker.NetGroupSearchActivity;
import com.selsator.pangker.activity.pangker.PoiInfoActivity;
import com.selsator.pangker.activity.pangker.RecentVisitorActivity;
import com.selsator.pangker.activity.pangker.WIFINeighborActivity;
import com.selsator.pangker.chat.OpenfireManager;
import com.selsator.pangker.entity.Location;
import com.selsator.pangker.entity.UserInfo;
import com.selsator.pangker.entity.UserItem;
import com.selsator.pangker.entity.WorldInfo;
import com.selsator.pangker.server.response.GroupLbsInfo;
import com.selsator.pangker.server.response.SimpleUserInfo;
import com.selsator.pangker.service.LocationService;
import com.selsator.pangker.util.PreferenceStore;

import java.util.LinkedHashMap;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The nearby jobs (locate and upload, nearby users and rooms, room search, map, places, drift, visitors), each
 * from the program's start as a new user reaches it, then the rules and error paths they rest on.
 */
@RunWith(RobolectricTestRunner.class)
public class NearbyTest {
	/**
	 * Fixed uid for the tests that use signedInAsMe; tests that sign up read their uid into me
	 * instead.
	 */
	private static final String ME = "20001";
	/**
	 * The place the simulated device reports; placeUser and the drift tests put other users and
	 * points at offsets from it.
	 */
	private static final double LON = 113.3245, LAT = 23.1064;

	/**
	 * One runner per test instance; it owns the servers, the backend tables, the list of opened
	 * screens and the follow/tap/waitFor helpers.
	 */
	private final AppRunner app = new AppRunner();
	private PangkerApplication application;
	private String me;
	/**
	 * Connections opened by imUser, kept so that stop can disconnect each of them.
	 */
	private final java.util.List<OpenfireManager> others = new java.util.ArrayList<OpenfireManager>();

	@Before
	public void start() throws Exception {
		app.startServers();
		// Read after the servers are up; the helpers and tests use this object to set and read the
		// signed-in user, world and locate type.
		application = (PangkerApplication) RuntimeEnvironment.getApplication();
	}

	/** For the rule tests that open one screen: ME is signed in to world 1 without going through the start. */
	private void signedInAsMe() {
		// The user row goes in the backend first, so server lookups of ME find the same uid, name
		// and account that are set locally below.
		addUser(ME, "老王", 0);
		UserInfo user = new UserInfo();
		user.setUserId(ME);
		user.setUserName("老王");
		user.setAccount("pk" + ME);
		application.setUserInfo(user);
		WorldInfo world = new WorldInfo();
		world.setId(1L);
		world.setType(0);
		world.setUid(10000L);
		application.setWorldInfo(world);
		// Locate type 0 is also the value the drift tests expect once a drift ends or is refused.
		application.setLocateType(0);
	}

	@After
	public void stop() {
		for (OpenfireManager m : others) {
			m.disconnect();
		}
		// The application's own connection is null when a test never signed in, as in the
		// signedInAsMe tests.
		if (application.getOpenfireManager() != null) {
			application.getOpenfireManager().disconnect();
		}
		app.stopServers();
		// System properties are JVM-wide, so clearing this one stops it from carrying into the
		// next test.
		System.clearProperty("pangker.location");
	}

	/**
	 * One users row keyed by uid; the account is "pk" plus the uid, matching what signedInAsMe
	 * sets for ME.
	 */
	private void addUser(String uid, String name, int sex) {
		Map<String, Object> user = new LinkedHashMap<String, Object>();
		user.put("uid", uid);
		user.put("account", "pk" + uid);
		user.put("nickname", name);
		user.put("sex", sex);
		user.put("iconType", 0);
		user.put("sign", "");
		app.backend.store.table("users").put(uid, user);
	}

	/** A user kept at a place north of ME, the given meters away. */
	private void placeUser(String uid, String name, double metersNorth) {
		addUser(uid, name, 1);
		Map<String, Object> row = new LinkedHashMap<String, Object>();
		row.put("uid", uid);
		row.put("lon", LON);
		// Divides meters by 111320, the meters in one degree of latitude; for example 500 m gives
		// about 0.00449°. Longitude stays the same, so the user lies straight north.
		row.put("lat", LAT + metersNorth / 111320.0);
		app.backend.store.table("locations").put(uid, row);
	}

	/** The device's location service reports the place. */
	private void deviceAt(double lon, double lat) {
		Application context = RuntimeEnvironment.getApplication();
		// Both location permissions are granted and GPS is enabled before the fix is simulated, so
		// the app's location requests can run.
		shadowOf(context).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
				Manifest.permission.ACCESS_COARSE_LOCATION);
		LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
		shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
		android.location.Location fix = new android.location.Location(LocationManager.GPS_PROVIDER);
		fix.setLongitude(lon);
		fix.setLatitude(lat);
		fix.setTime(System.currentTimeMillis());
		shadowOf(lm).simulateLocation(fix);
	}

	/** Opens the screen and returns it (not a guide screen it may open on top of itself). */
	private Activity open(Intent intent) throws Exception {
		// NEW_TASK is required because startActivity is called on the Application context, not on
		// an activity.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		application.startActivity(intent);
		app.follow(3000);
		String type = intent.getComponent().getClassName();
		// Walks the opened screens newest first and returns the last one of the intent's class. If
		// none of that class was opened, it returns whatever screen is current.
		for (int i = app.screens.size() - 1; i >= 0; i--) {
			if (app.screens.get(i).getClass().getName().equals(type)) {
				return app.screens.get(i);
			}
		}
		return app.current();
	}

	private static AMap mapOf(Activity a) {
		return ((MapView) a.findViewById(R.id.atmapsView)).getMap();
	}

	private static ListAdapter listOf(Activity a, int pullListId) {
		// The pull-to-refresh widget wraps a plain ListView, and getRefreshableView returns that
		// inner list.
		ListView list = ((com.selsator.pangker.ui.PullToRefreshListView) a.findViewById(pullListId)).getRefreshableView();
		return rows(list);
	}

	/** The list's own rows, without the header and footer views that the screen adds. */
	private static ListAdapter rows(ListView list) {
		ListAdapter adapter = list.getAdapter();
		// Once a ListView has header or footer views, its adapter is a HeaderViewListAdapter.
		// Unwrapping it makes position 0 the first data row.
		return adapter instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) adapter).getWrappedAdapter() : adapter;
	}

	private static String userIdAt(ListAdapter adapter, int position) {
		Object item = adapter.getItem(position);
		// Depending on the screen, rows hold UserItem or SimpleUserInfo. Any other item type fails
		// the cast.
		return item instanceof UserItem ? ((UserItem) item).getUserId() : ((SimpleUserInfo) item).getUserId();
	}

	/**
	 * A new user signs up with the device at the place, joins the first world that the main menu's
	 * "join world" lists, and opens the nearby tab of the main screen.
	 */
	private Activity nearbyTab(String phone) throws Exception {
		deviceAt(LON, LAT);
		// me is read only after sign-up, because the uid is assigned by the backend.
		Activity main = app.signUp(phone, "老王", "secret1");
		me = application.getUserId2();
		shadowOf(main).clickMenuItem(R.id.action_join_world);
		ListView worlds = pullList(app.follow(3000), R.id.my_speak_list);
		// List positions count header views, so the header count is the position of the first
		// world row.
		worlds.performItemClick(null, worlds.getHeaderViewsCount(), 0);
		app.follow(3000);
		// The radio_search tab button shows the nearby tab on the same main screen, which is why
		// main is returned.
		app.tap(main, R.id.radio_search, 2000);
		return main;
	}

	/** The newest screen of the type (a first-time guide may lie over it). */
	private <T extends Activity> T newest(Class<T> type) {
		// Same newest-first search as open, but it fails the test when the type was never reached.
		for (int i = app.screens.size() - 1; i >= 0; i--) {
			if (type.isInstance(app.screens.get(i))) {
				return type.cast(app.screens.get(i));
			}
		}
		throw new AssertionError(type.getSimpleName() + " not reached");
	}

	private static ListView pullList(Activity a, int id) {
		return ((com.selsator.pangker.ui.PullToRefreshListView) a.findViewById(id)).getRefreshableView();
	}

	/** Taps the row's own layout (the adapter's click target) and follows what it opens. */
	private Activity tapRow(ListView list, int position, int viewId) throws Exception {
		ListAdapter adapter = list.getAdapter();
		// The position is shifted by the header count because the raw adapter counts headers. The
		// row is built fresh with no convertView, and the click goes to the view that the adapter
		// listens on.
		View row = adapter.getView(position + list.getHeaderViewsCount(), null, list);
		row.findViewById(viewId).performClick();
		return app.follow(3000);
	}

	@Test
	public void nearbyUsersFromTheTabComeNearestFirstMoreOnTapAndMyPlaceIsUploaded() throws Exception {
		// Worked case: 20003 at 200 m, fourteen neighbours at 300 to 1600 m, and 20002 at 3000 m.
		// 20004 gets no locations row.
		placeUser("20002", "远的", 3000);
		placeUser("20003", "近的", 200);
		for (int i = 0; i < 14; i++) {
			placeUser(String.valueOf(20010 + i), "邻居" + i, 300 + i * 100);
		}
		addUser("20004", "没位置", 1);
		Activity main = nearbyTab("13800000021");
		// the tab's header: the joined world and its items
		assertEquals(application.getWorldInfo().getName(), ((TextView) main.findViewById(R.id.txt_worldName)).getText().toString());
		assertEquals("附近的人", ((TextView) main.findViewById(R.id.txt_near_people)).getText().toString());
		NearUserActivity near = (NearUserActivity) app.tap(main, R.id.lv_near_people_world, 3000);

		// a page of the 15 nearest, nearest first
		ListAdapter users = listOf(near, R.id.pull_refresh_list_contacts);
		// 15 is 20003 plus the fourteen neighbours. 20010, at 300 m, comes second, and 20002 at
		// 3000 m is left for the next page.
		assertEquals(15, users.getCount());
		assertEquals("20003", userIdAt(users, 0));
		assertEquals("20010", userIdAt(users, 1));
		// the footer brings the rest
		ListView list = pullList(near, R.id.pull_refresh_list_contacts);
		// Positions after the header and data rows are footers; only a footer holding the
		// load-more text is clicked.
		for (int i = list.getHeaderViewsCount() + users.getCount(); i < list.getAdapter().getCount(); i++) {
			View footer = list.getAdapter().getView(i, null, list);
			if (footer.findViewById(R.id.ly_loadmore_text) != null) {
				footer.performClick();
			}
		}
		app.follow(3000);
		users = listOf(near, R.id.pull_refresh_list_contacts);
		// The 16th row is 20002, the farthest. 20004 never appears because it has no place kept.
		assertEquals(16, users.getCount());
		assertEquals("20002", userIdAt(users, 15));

		// Signing up with the device at LON/LAT and opening the tab left my place in the locations
		// table, checked to 1e-9 degrees.
		Map<String, Object> kept = app.backend.store.table("locations").get(me);
		assertEquals(LON, ((Number) kept.get("lon")).doubleValue(), 1e-9);
		assertEquals(LAT, ((Number) kept.get("lat")).doubleValue(), 1e-9);
	}

	/** A room of the rooms part, owned by a user who is kept at a place. */
	private void addRoom(String id, String name, String owner) {
		Map<String, Object> room = new LinkedHashMap<String, Object>();
		room.put("groupId", id);
		room.put("groupSid", id);
		room.put("uid", owner);
		room.put("groupName", name);
		// The room id fills both groupId and groupSid.
		app.backend.store.table("groups").put(id, room);
	}

	@Test
	public void nearbyRoomsFromTheTabComeNearestFirst() throws Exception {
		placeUser("20002", "远的", 5000);
		placeUser("20003", "近的", 300);
		addRoom("501", "远处的直播室", "20002");
		// 502's owner is 300 m away and 501's is 5000 m, so 502 is expected first.
		addRoom("502", "附近的直播室", "20003");
		Activity main = nearbyTab("13800000022");
		Activity rooms = app.tap(main, R.id.ly_near_group_world, 3000);
		assertTrue(rooms instanceof NearGroupActivity);

		ListAdapter groups = listOf(rooms, R.id.pull_refresh_list_contacts);
		assertEquals(2, groups.getCount());
		assertEquals("附近的直播室", ((GroupLbsInfo) groups.getItem(0)).getgName());
		assertEquals("远处的直播室", ((GroupLbsInfo) groups.getItem(1)).getgName());
	}

	@Test
	public void aCategoryChosenUnderItsMenuListsOnlyThatCategorysNearbyRooms() throws Exception {
		placeUser("20002", "甲", 300);
		placeUser("20003", "乙", 500);
		addRoom("501", "交友角", "20002");
		addRoom("502", "夜听电台", "20003");
		// The two rooms get different category values, so choosing one category should keep
		// exactly one room.
		app.backend.store.table("groups").get("501").put("category", 1);
		app.backend.store.table("groups").get("502").put("category", 2);
		Activity rooms = app.tap(nearbyTab("13800000033"), R.id.ly_near_group_world, 3000);
		assertEquals(2, listOf(rooms, R.id.pull_refresh_list_contacts).getCount());
		// 分类 in the action bar opens the category rows; 音乐电台 is chosen
		View button = AppRunner.shown(AppRunner.withText(rooms.getWindow().getDecorView(), "分类"));
		// getItemData is reached by reflection because the view's declared type does not expose
		// it; the MenuItem it returns carries the category submenu.
		android.view.SubMenu sub = ((android.view.MenuItem) button.getClass().getMethod("getItemData").invoke(button)).getSubMenu();
		button.performClick();
		assertEquals(5, sub.size());
		assertEquals("音乐电台", sub.getItem(1).getTitle().toString());
		// The second submenu entry is chosen by item id. Only 502, in the other category, is
		// expected afterwards.
		sub.performIdentifierAction(sub.getItem(1).getItemId(), 0);
		app.follow(3000);
		assertEquals("附近的群(音乐电台)", rooms.getActionBar().getTitle().toString());
		ListAdapter groups = listOf(rooms, R.id.pull_refresh_list_contacts);
		assertEquals(1, groups.getCount());
		assertEquals("夜听电台", ((GroupLbsInfo) groups.getItem(0)).getgName());
	}

	@Test
	public void aNearbyRoomIsRebroadcastFromItsLongPressMenu() throws Exception {
		placeUser("20003", "近的", 300);
		addRoom("502", "附近的直播室", "20003");
		Activity main = nearbyTab("13800000031");
		Activity rooms = app.tap(main, R.id.ly_near_group_world, 3000);
		ListView list = pullList(rooms, R.id.pull_refresh_list_contacts);
		int row = list.getHeaderViewsCount();
		// The long-click listener is called directly, using the header-offset position as both
		// position and id.
		list.getOnItemLongClickListener().onItemLongClick(list, null, row, row);
		app.follow(500);
		AppRunner.clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "转播");
		app.follow(3000);
		assertEquals("转播成功", ShadowToast.getTextOfLatestToast());
		// kept as the room's own page keeps a 转播: a type-2 share of the room by me
		int shares = 0;
		// Counts my shares whose resid is "502" and whose type is the string "2"; exactly one is
		// expected.
		for (Map<String, Object> share : app.backend.store.where("shares", "userid", me)) {
			shares += "502".equals(share.get("resid")) && "2".equals(share.get("type")) ? 1 : 0;
		}
		assertEquals(1, shares);
	}

	@Test
	public void roomsOfAWorldThatIsNotALocationOneAreItsOwnersRooms() throws Exception {
		addUser("20002", "群主", 1);
		addUser("20003", "别人", 1);
		addRoom("501", "读书会", "20002");
		addRoom("502", "读书夜谈", "20003");
		// the world the join list shows first is made a type-11 world (not a location one) of 20002's
		Map<String, Object> world = app.backend.store.table("worlds").get("1");
		world.put("type", 11);
		world.put("uid", 20002L);
		Activity main = nearbyTab("13800000032");
		assertTrue(application.getWorldInfo().isUnlbsSearch());
		Activity rooms = app.tap(main, R.id.ly_near_group_world, 3000);
		assertTrue(rooms instanceof NearGroupActivity);
		ListAdapter groups = listOf(rooms, R.id.pull_refresh_list_contacts);
		// With no locations rows at all, the one room listed is the one owned by the world's
		// owner. 502 belongs to 20003 and is left out.
		assertEquals(1, groups.getCount());
		assertEquals("读书会", ((GroupLbsInfo) groups.getItem(0)).getgName());
	}

	@Test
	public void roomsAreSearchedByNameFromNearbyRoomsAndABlankNameIsRefused() throws Exception {
		placeUser("20002", "远的", 5000);
		addRoom("501", "周末读书会", "20002");
		addRoom("502", "读书夜谈", "20002");
		addRoom("503", "球迷之家", "20002");
		Activity main = nearbyTab("13800000027");
		Activity rooms = app.tap(main, R.id.ly_near_group_world, 3000);
		shadowOf(rooms).clickMenuItem(R.id.action_chatroom_search);
		Activity search = app.follow(2000);
		assertTrue(search instanceof NetGroupSearchActivity);
		// the room search shows its own field, not the resource search's field and type choice
		assertTrue(search.findViewById(R.id.et_query_name).isShown());
		// The search screen shares its layout with the resource search, so the other fields exist
		// but must stay hidden.
		assertFalse(search.findViewById(R.id.et_search_key).isShown() || search.findViewById(R.id.rg_search_type).isShown());

		// Two spaces count as blank: the expected toast shows the input is trimmed before the
		// emptiness check.
		AppRunner.type(search, R.id.et_query_name, "  ");
		app.tap(search, R.id.btn_reply, 2000);
		assertEquals("搜索条件不能为空!", ShadowToast.getTextOfLatestToast());

		AppRunner.type(search, R.id.et_query_name, "读书");
		app.tap(search, R.id.btn_reply, 3000);
		ListAdapter found = rows((ListView) search.findViewById(R.id.res_list));
		// Two of the three room names contain the query. They are compared as a set because the
		// test does not fix their order.
		assertEquals(2, found.getCount());
		java.util.Set<String> names = new java.util.HashSet<String>();
		for (int i = 0; i < found.getCount(); i++) {
			names.add(((GroupLbsInfo) found.getItem(i)).getgName());
		}
		assertEquals(new java.util.HashSet<String>(java.util.Arrays.asList("周末读书会", "读书夜谈")), names);
	}

	@Test
	public void theRoomSearchClosesOnBackAndOnTheBarsBackButton() throws Exception {
		Activity main = nearbyTab("13800000041");
		Activity rooms = app.tap(main, R.id.ly_near_group_world, 3000);
		shadowOf(rooms).clickMenuItem(R.id.action_chatroom_search);
		Activity search = app.follow(2000);
		assertTrue(search instanceof NetGroupSearchActivity);
		// A single ACTION_DOWN of the back key is enough to finish the screen.
		search.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertTrue(search.isFinishing());

		shadowOf(rooms).clickMenuItem(R.id.action_chatroom_search);
		search = app.follow(2000);
		assertTrue(search instanceof NetGroupSearchActivity);
		// android.R.id.home is the id the action bar's up button reports as a menu item.
		shadowOf(search).clickMenuItem(android.R.id.home);
		assertTrue(search.isFinishing());
	}

	@Test
	public void wifiNeighboursAreTheUsersSeenAtTheSameAccessPoint() throws Exception {
		signedInAsMe();
		addUser("20007", "邻居", 1);
		Map<String, Object> seen = new LinkedHashMap<String, Object>();
		seen.put("uid", "20007");
		// The BSSIDs that 20007 was seen at; neighbours are matched on this value, not on the
		// SSID.
		seen.put("wifis", new java.util.ArrayList<String>(java.util.Arrays.asList("00:11:22:33:44:55")));
		app.backend.store.table("wifis").put("20007", seen);
		WifiManager wifi = (WifiManager) application.getSystemService(Context.WIFI_SERVICE);
		// WiFi starts off, so the screen opens with its turn-on dialog.
		wifi.setWifiEnabled(false);
		ScanResult here = new ScanResult();
		here.SSID = "office";
		here.BSSID = "00:11:22:33:44:55";

		// WiFi is off: the screen asks to turn it on; the radio sees the access point only once it is up
		Activity screen = open(new Intent(application, WIFINeighborActivity.class));
		AppRunner.shown(ShadowDialog.getLatestDialog().findViewById(R.id.btn_dialog_confirm)).performClick();
		// The scan result is set only after the dialog is confirmed, so the listing depends on a
		// scan made once WiFi is up.
		shadowOf(wifi).setScanResults(java.util.Collections.singletonList(here));
		// Polls until the list holds exactly one row, because the scan and the server query finish
		// asynchronously.
		app.waitFor("neighbour listed", () -> listOf(screen, R.id.pull_refresh_list_contacts).getCount() == 1);
		assertEquals("20007", userIdAt(listOf(screen, R.id.pull_refresh_list_contacts), 0));
	}

	@Test
	public void myMapFromNearbyUsersShowsMeALongPressDriftsThereAndHomeStopsIt() throws Exception {
		Activity main = nearbyTab("13800000023");
		Activity near = app.tap(main, R.id.lv_near_people_world, 3000);
		shadowOf(near).clickMenuItem(R.id.near_action_location);
		app.follow(3000);
		Activity map = newest(MapLocationActivity.class);
		AMap aMap = mapOf(map);
		// The only marker is my own, and the camera is centred on my latitude.
		assertEquals(1, aMap.getMapScreenMarkers().size());
		assertEquals(LAT, aMap.getCameraPosition().target.latitude, 1e-9);

		aMap.longClickMap(new LatLng(LAT + 0.01, LON + 0.01));
		app.follow(1000);
		Marker press = aMap.getInfoWindowMarker();
		// The long-press marker's title is the screen's simple class name.
		assertEquals("MapLocationActivity", press.getTitle());
		// the place's window closes on its image button; a new long press opens it again
		assertNotNull(((android.widget.ImageButton) map.findViewById(R.id.btn_close)).getDrawable());
		app.tap(map, R.id.btn_close, 500);
		// After the close button, no info window remains, so the next long press has to open a new
		// one.
		assertNull(aMap.getInfoWindow());
		aMap.longClickMap(new LatLng(LAT + 0.01, LON + 0.01));
		app.follow(1000);
		app.tap(map, R.id.btn_drift, 0);
		// Drifting to a point on the map is expected to set locate type 2; the wait covers the
		// server round trip.
		app.waitFor("drift answered", () -> application.getLocateType() == 2);

		Map<String, Object> drift = app.backend.store.table("drifts").get(me);
		assertNotNull(drift);
		assertEquals(LAT + 0.01, ((Number) drift.get("lat")).doubleValue(), 1e-9);
		assertEquals(2, application.getLocateType());
		// The application keeps the drift point as its current location.
		assertEquals(LON + 0.01, application.getUnicomLocation().getLongitude(), 1e-9);

		// a second place
		aMap.longClickMap(new LatLng(LAT - 0.02, LON + 0.03));
		app.follow(1000);
		app.tap(map, R.id.btn_drift, 0);
		// The first drift put the longitude at LON + 0.01, so waiting for more than LON + 0.02
		// waits for the second point, LON + 0.03.
		app.waitFor("second drift answered", () -> application.getUnicomLocation().getLongitude() > LON + 0.02);
		assertEquals(LAT - 0.02, ((Number) app.backend.store.table("drifts").get(me).get("lat")).doubleValue(), 1e-9);
		assertEquals(LON + 0.03, application.getUnicomLocation().getLongitude(), 1e-9);

		// the drift ends from the home tab's stop button, after a confirm
		app.tap(main, R.id.radio_home, 2000);
		app.tap(main, R.id.btn_stop_drift, 1000);
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_dialog_confirm).performClick();
		app.follow(3000);
		// Confirming the stop deletes my drifts row and sets the locate type back to 0.
		assertNull(app.backend.store.table("drifts").get(me));
		assertEquals(0, application.getLocateType());
	}

	@Test
	public void theDriftLineOfAFirstDriftToAPlaceOpensTheMap() throws Exception {
		Activity main = nearbyTab("13800000033");
		app.tap(main, R.id.radio_home, 2000);
		app.tap(main, R.id.btn_location, 3000);
		Activity map = newest(MapLocationActivity.class);
		mapOf(map).longClickMap(new LatLng(LAT + 0.01, LON + 0.01));
		app.follow(1000);
		app.tap(map, R.id.btn_drift, 0);
		app.waitFor("drift answered", () -> application.getLocateType() == 2);
		app.tap(main, R.id.txt_drift, 2000);
		// Compared by identity: the drift line must open a new map screen, not return the one the
		// drift came from.
		assertTrue("no map opened", newest(MapLocationActivity.class) != map);
	}

	/** A user who writes to ME over the IM stand-in from a connection of their own. */
	private OpenfireManager imUser(String uid, String name) {
		addUser(uid, name, 1);
		// The account is added to the IM server first. The new OpenfireManager shares the
		// application but logs in on its own connection.
		app.im.addAccount(uid, "pw" + uid);
		OpenfireManager m = new OpenfireManager(application);
		assertTrue(m.registerProviders());
		assertTrue(m.login(uid, "pw" + uid));
		others.add(m);
		return m;
	}

	/**
	 * Writes a message of send type 18 to me. The content is the place text prefixed, and filepath
	 * holds latitude then longitude, for example "23.1064,113.3245".
	 */
	private void sendPlace(OpenfireManager from, int id, String address, double lon, double lat) {
		com.selsator.pangker.entity.ChatMessage m = new com.selsator.pangker.entity.ChatMessage();
		m.setId(id);
		m.setUserId(me);
		m.setMsgSendType(18);
		m.setContent("位置" + address);
		m.setFilepath(lat + "," + lon);
		m.setDirection("0");
		assertTrue(from.sendMessage(m));
	}

	/** Taps the message at the row of the talk screen and returns the place screen that it opens. */
	/** The talk screen's row of the place message that names the address. */
	private static int rowWith(Activity talk, String address) {
		ListView shown = (ListView) talk.findViewById(R.id.lv_message);
		// Scans from the last row back, so the newest message naming the address wins.
		// String.valueOf turns a null content into the text "null" rather than throwing.
		for (int i = shown.getAdapter().getCount() - 1; i >= 0; i--) {
			Object item = shown.getAdapter().getItem(i);
			if (item instanceof com.selsator.pangker.entity.ChatMessage
					&& String.valueOf(((com.selsator.pangker.entity.ChatMessage) item).getContent()).contains(address)) {
				return i;
			}
		}
		throw new AssertionError("no place message " + address);
	}

	private PoiInfoActivity openPlace(Activity talk, int row) throws Exception {
		ListView shown = (ListView) talk.findViewById(R.id.lv_message);
		// Builds the row's view afresh and clicks its message layout, which is what opens the
		// place screen.
		shown.getAdapter().getView(row, null, shown).findViewById(R.id.msg_layout).performClick();
		app.follow(2000);
		return newest(PoiInfoActivity.class);
	}

	@Test
	public void placesSentInChatOpenOnTheMapWithTheirAddress() throws Exception {
		Activity main = app.signUp("13800000028", "老王", "secret1");
		me = application.getUserId2();
		// Follows up to 160 times 250 ms, about 40 seconds, until the app's own IM connection is
		// logged in. Messages sent before then could be missed.
		for (int i = 0; i < 160 && (application.getOpenfireManager() == null || !application.getOpenfireManager().isLoggedIn()); i++) {
			app.follow(250);
		}
		OpenfireManager li = imUser("20002", "小李");
		sendPlace(li, 1, "阅江西路222号", LON, LAT);
		sendPlace(li, 2, "天河路208号", LON + 0.02, LAT + 0.01);
		ListView conversations = (ListView) main.findViewById(R.id.lv_msginfo);
		// Same bounded wait, this time for the first conversation to appear.
		for (int i = 0; i < 160 && conversations.getAdapter().getCount() == 0; i++) {
			app.follow(250);
		}
		conversations.performItemClick(conversations.getAdapter().getView(0, null, conversations), 0, 0);
		app.follow(2000);
		Activity talk = newest(com.selsator.pangker.activity.chat.MsgTalkActivity.class);
		AMap aMap = mapOf(openPlace(talk, rowWith(talk, "阅江西路222号")));
		assertEquals("PoiInfoActivity", aMap.getInfoWindowMarker().getTitle());
		assertEquals(LAT, aMap.getInfoWindowMarker().getPosition().latitude, 1e-9);
		// The info window shows the address that followed the prefix in the message content.
		assertEquals("阅江西路222号", ((TextView) aMap.getInfoWindow().findViewById(R.id.textViewLocation)).getText().toString());
		// a place's map shows no user card
		assertFalse(newest(PoiInfoActivity.class).findViewById(R.id.iv_usericon).isShown());

		aMap = mapOf(openPlace(talk, rowWith(talk, "天河路208号")));
		// The second place checks longitude, confirming that the second value in filepath is read
		// as longitude.
		assertEquals(LON + 0.02, aMap.getInfoWindowMarker().getPosition().longitude, 1e-9);
		assertEquals("天河路208号", ((TextView) aMap.getInfoWindow().findViewById(R.id.textViewLocation)).getText().toString());
	}

	/** Opens the map of another user and taps "drift to them" (the drift tip is switched off). */
	private MapLocationActivity driftTo(String uid, String name) throws Exception {
		// The preference key is "sp_drift_set" followed by the uid.
		new PreferenceStore(application).setBoolean("sp_drift_set" + ME, true);
		UserItem target = new UserItem();
		target.setUserId(uid);
		target.setUserName(name);
		Intent intent = new Intent(application, MapLocationActivity.class);
		intent.putExtra("userinfo", target);
		// The target's given location is 500 m north of LON/LAT.
		intent.putExtra("location", new Location(LON, LAT + 500 / 111320.0));
		MapLocationActivity map = (MapLocationActivity) open(intent);
		// mActionbarTextMenu is the action-bar text button that starts the drift.
		map.mActionbarTextMenu.performClick();
		app.follow(3000);
		return map;
	}

	/** From the nearby users, the user's row opens their page; their place on the map; "drift to them"; confirm. */
	private void driftFromNearbyUsers(Activity main, String uid, boolean confirm) throws Exception {
		Activity near = app.tap(main, R.id.lv_near_people_world, 3000);
		ListView list = pullList(near, R.id.pull_refresh_list_contacts);
		int row = 0;
		// Searches the unwrapped rows for the uid, since the nearby order depends on distance.
		while (!uid.equals(userIdAt(rows(list), row))) {
			row++;
		}
		Activity page = tapRow(list, row, R.id.ly_list_user_item);
		app.tap(page, R.id.btn_location, 3000);
		newest(MapLocationActivity.class).mActionbarTextMenu.performClick();
		// The confirm dialog is clicked only when one is expected; a refused drift shows a toast
		// and no dialog.
		if (confirm) {
			ShadowDialog.getLatestDialog().findViewById(R.id.btn_dialog_confirm).performClick();
		}
		app.follow(3000);
	}

	@Test
	public void driftingNextToNearbyUsersPutsMeThereAndCountsAsVisits() throws Exception {
		placeUser("20002", "小李", 500);
		placeUser("20003", "老张", 2000);
		Activity main = nearbyTab("13800000024");
		driftFromNearbyUsers(main, "20002", true);
		assertEquals("20002", app.backend.store.table("drifts").get(me).get("target"));
		// Drifting to a user is expected to set locate type 1, unlike type 2 for a map point.
		assertEquals(1, application.getLocateType());
		// My location becomes the target's kept place, 500 m north: LAT + 500/111320.
		assertEquals(LAT + 500 / 111320.0, application.getUnicomLocation().getLatitude(), 1e-9);
		// The drift also writes a visit under the target, with the key "target:visitor".
		assertNotNull(app.backend.store.table("visitors").get("20002:" + me));

		driftFromNearbyUsers(main, "20003", true);
		assertEquals("20003", app.backend.store.table("drifts").get(me).get("target"));
		assertEquals("20003", application.getDriftUser().getUserId());
		// The second drift replaces the first, so both the backend row and getDriftUser now name
		// 20003.
		assertEquals(LAT + 2000 / 111320.0, application.getUnicomLocation().getLatitude(), 1e-9);

		// drifting to the user I am already next to is refused
		driftFromNearbyUsers(main, "20003", false);
		assertTrue(ShadowToast.showedToast("您已经漂移在Ta身边!"));
		assertEquals("20003", app.backend.store.table("drifts").get(me).get("target"));
		// next to him, places picked on the map ask first: the first cancelled, the second confirmed is drifted to
		AMap aMap = mapOf(newest(MapLocationActivity.class));
		// For d = 0.01 the dialog is cancelled and for d = 0.02 it is confirmed, so only LAT +
		// 0.02 should be kept.
		for (double d : new double[] { 0.01, 0.02 }) {
			aMap.longClickMap(new LatLng(LAT + d, LON));
			app.follow(1000);
			AppRunner.shown(aMap.getInfoWindow().findViewById(R.id.btn_drift)).performClick();
			app.follow(250);
			AppRunner.clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), d < 0.02 ? "取消" : "确定");
		}
		app.follow(3000);
		assertEquals(LAT + 0.02, ((Number) app.backend.store.table("drifts").get(me).get("lat")).doubleValue(), 1e-9);
	}

	/**
	 * Visitor rows are keyed "uid:visitor", the same form the drift check above reads.
	 */
	private void visit(String uid, String visitor, long time) {
		Map<String, Object> row = new LinkedHashMap<String, Object>();
		row.put("uid", uid);
		row.put("visitor", visitor);
		row.put("time", time);
		app.backend.store.table("visitors").put(uid + ":" + visitor, row);
	}

	@Test
	public void recentVisitorsFromMyHomeTabListTheUsersWhoLooked() throws Exception {
		Activity main = nearbyTab("13800000025");
		addUser("20005", "访客", 1);
		addUser("20006", "老访客", 0);
		// 20006 visited a minute earlier than 20005, so 20005 is expected first.
		visit(me, "20006", System.currentTimeMillis() - 60000);
		visit(me, "20005", System.currentTimeMillis());
		app.tap(main, R.id.radio_home, 2000);
		Activity manager = app.tap(main, R.id.ly_res_manager, 3000);
		Activity screen = app.tap(manager, R.id.ly_visitors, 3000);
		assertTrue(screen instanceof RecentVisitorActivity);
		ListAdapter visitors = listOf(screen, R.id.my_speak_list);
		assertEquals(2, visitors.getCount());
		assertEquals("20005", userIdAt(visitors, 0));
		assertEquals("20006", userIdAt(visitors, 1));
		// a visitor's row has no 终止 button (that is the drift list's)
		View row = visitors.getView(0, null, pullList(screen, R.id.my_speak_list));
		// Both lists share a row layout, so the termination button exists here but must be GONE.
		assertEquals(View.GONE, row.findViewById(R.id.btn_termination).getVisibility());
	}

	/**
	 * A drifts row keyed by the drifting user, whose target field names the user drifted to.
	 */
	private void driftedToMe(String uid, String target) {
		Map<String, Object> drift = new LinkedHashMap<String, Object>();
		drift.put("uid", uid);
		drift.put("lon", LON);
		drift.put("lat", LAT);
		drift.put("target", target);
		drift.put("time", System.currentTimeMillis());
		app.backend.store.table("drifts").put(uid, drift);
	}

	@Test
	public void usersDriftingToMeAreSeenFromMyHomeTabAndStopped() throws Exception {
		Activity main = nearbyTab("13800000026");
		placeUser("20002", "小李", 500);
		placeUser("20003", "老张", 900);
		// Seeded after sign-up, so the rows exist before the drift list is first loaded.
		driftedToMe("20002", me);
		driftedToMe("20003", me);
		app.tap(main, R.id.radio_home, 2000);
		Activity influence = app.tap(main, R.id.ly_influence, 3000);
		Activity screen = app.tap(influence, R.id.dirfts_layout, 3000);
		assertTrue(screen instanceof DriftUserActivity);

		ListView list = pullList(screen, R.id.pull_refresh_list_members);
		ListAdapter users = rows(list);
		int li = -1, zhang = -1;
		for (int i = 0; i < users.getCount(); i++) {
			Object item = users.getItem(i);
			// Only user items are checked, since the list may hold other item types.
			if (item instanceof UserItem || item instanceof SimpleUserInfo) {
				li = "20002".equals(userIdAt(users, i)) ? i : li;
				zhang = "20003".equals(userIdAt(users, i)) ? i : zhang;
			}
		}
		assertTrue(li >= 0 && zhang >= 0);
		// one of them is stopped; the other still drifts next to me
		users.getView(zhang, null, list).findViewById(R.id.btn_termination).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_dialog_confirm).performClick();
		app.follow(3000);
		assertNull(app.backend.store.table("drifts").get("20003"));
		assertEquals(me, app.backend.store.table("drifts").get("20002").get("target"));
	}

	@Test
	public void endingMyOwnDriftReturnsToLocating() throws Exception {
		signedInAsMe();
		Map<String, Object> drift = new LinkedHashMap<String, Object>();
		drift.put("uid", ME);
		drift.put("lon", LON);
		drift.put("lat", LAT);
		drift.put("target", "");
		app.backend.store.table("drifts").put(ME, drift);
		// Locate type 2 matches the drift row seeded above, so the location service sees me as
		// drifting.
		application.setLocateType(2);

		// Turning location off with a drift in place is expected to end it. The 6000 ms follow
		// covers the server call.
		new LocationService(application).requestLocationOff();
		app.follow(6000);
		assertNull(app.backend.store.table("drifts").get(ME));
		assertEquals(0, application.getLocateType());
	}

	@Test
	public void driftingToAUserWithoutAPositionIsRefused() throws Exception {
		signedInAsMe();
		addUser("20006", "无位置", 1);
		driftTo("20006", "无位置");
		// 20006 has a users row but no locations row, so the drift must write nothing and leave
		// locate type 0.
		assertFalse(app.backend.store.table("drifts").containsKey(ME));
		assertEquals(0, application.getLocateType());
		assertEquals("还无法获取对方的位置", ShadowToast.getTextOfLatestToast());
	}
}
