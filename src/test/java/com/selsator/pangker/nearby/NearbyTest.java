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
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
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
import com.selsator.pangker.activity.pangker.PoiInfoActivity;
import com.selsator.pangker.activity.pangker.RecentVisitorActivity;
import com.selsator.pangker.activity.pangker.WIFINeighborActivity;
import com.selsator.pangker.entity.Location;
import com.selsator.pangker.entity.UserInfo;
import com.selsator.pangker.entity.UserItem;
import com.selsator.pangker.entity.WorldInfo;
import com.selsator.pangker.map.LocationCallback;
import com.selsator.pangker.map.MapLocationManager;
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
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** The nearby jobs (locate, nearby users, map, drift, visitors) through the app's own classes. */
@RunWith(RobolectricTestRunner.class)
public class NearbyTest {
	private static final String ME = "20001";
	private static final double LON = 113.3245, LAT = 23.1064;

	private final AppRunner app = new AppRunner();
	private PangkerApplication application;

	@Before
	public void start() throws Exception {
		app.startServers();
		application = (PangkerApplication) RuntimeEnvironment.getApplication();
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
		application.setLocateType(0);
	}

	@After
	public void stop() {
		app.stopServers();
		System.clearProperty("pangker.location");
	}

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
		row.put("lat", LAT + metersNorth / 111320.0);
		app.backend.store.table("locations").put(uid, row);
	}

	/** The device's location service reports the place. */
	private void deviceAt(double lon, double lat) {
		Application context = RuntimeEnvironment.getApplication();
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
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		application.startActivity(intent);
		app.follow(3000);
		String type = intent.getComponent().getClassName();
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
		ListView list = ((com.selsator.pangker.ui.PullToRefreshListView) a.findViewById(pullListId)).getRefreshableView();
		return rows(list);
	}

	/** The list's own rows, without the header and footer views that the screen adds. */
	private static ListAdapter rows(ListView list) {
		ListAdapter adapter = list.getAdapter();
		return adapter instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) adapter).getWrappedAdapter() : adapter;
	}

	private static String userIdAt(ListAdapter adapter, int position) {
		Object item = adapter.getItem(position);
		return item instanceof UserItem ? ((UserItem) item).getUserId() : ((SimpleUserInfo) item).getUserId();
	}

	@Test
	public void locatingTakesTheDevicePositionAndBroadcastsIt() throws Exception {
		deviceAt(LON, LAT);
		final Location[] found = new Location[1];
		new MapLocationManager(application).requestLocation(new LocationCallback() {
			@Override
			public void onLocated(Location location, int status) {
				found[0] = location;
			}
		});
		ShadowLooper.idleMainLooper();
		assertEquals(LON, found[0].getLongitude(), 1e-9);

		new LocationService(application).locateIfAvailable();
		ShadowLooper.idleMainLooper();
		assertEquals(LAT, application.getTelecomLocation().getLatitude(), 1e-9);
		Intent state = shadowOf(application).getBroadcastIntents().get(shadowOf(application).getBroadcastIntents().size() - 1);
		assertEquals("ACTTION_LOCATE_STATE", state.getAction());
		assertEquals(MapLocationManager.LOCATE_SUCCESS, state.getIntExtra("ACTTION_LOCATE_STATE", -1));
	}

	@Test
	public void nearbyUsersComeNearestFirstAndTheSearchKeepsMyPosition() throws Exception {
		application.setTelecomLocation(new Location(LON, LAT));
		placeUser("20002", "远的", 3000);
		placeUser("20003", "近的", 200);
		addUser("20004", "没位置", 1);

		Activity near = open(new Intent(application, NearUserActivity.class));
		ListAdapter users = listOf(near, R.id.pull_refresh_list_contacts);
		assertEquals(2, users.getCount());
		assertEquals("20003", userIdAt(users, 0));
		assertEquals("20002", userIdAt(users, 1));

		Map<String, Object> kept = app.backend.store.table("locations").get(ME);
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
		app.backend.store.table("groups").put(id, room);
	}

	@Test
	public void nearbyRoomsComeNearestFirst() throws Exception {
		application.setTelecomLocation(new Location(LON, LAT));
		placeUser("20002", "远的", 5000);
		placeUser("20003", "近的", 300);
		addRoom("501", "远处的直播室", "20002");
		addRoom("502", "附近的直播室", "20003");

		Activity rooms = open(new Intent(application, NearGroupActivity.class));
		ListAdapter groups = listOf(rooms, R.id.pull_refresh_list_contacts);
		assertEquals(2, groups.getCount());
		assertEquals("附近的直播室", ((GroupLbsInfo) groups.getItem(0)).getgName());
		assertEquals("远处的直播室", ((GroupLbsInfo) groups.getItem(1)).getgName());
	}

	@Test
	public void wifiNeighboursAreTheUsersSeenAtTheSameAccessPoint() throws Exception {
		addUser("20007", "邻居", 1);
		Map<String, Object> seen = new LinkedHashMap<String, Object>();
		seen.put("uid", "20007");
		seen.put("wifis", new java.util.ArrayList<String>(java.util.Arrays.asList("00:11:22:33:44:55")));
		app.backend.store.table("wifis").put("20007", seen);
		WifiManager wifi = (WifiManager) application.getSystemService(Context.WIFI_SERVICE);
		wifi.setWifiEnabled(true);
		ScanResult here = new ScanResult();
		here.SSID = "office";
		here.BSSID = "00:11:22:33:44:55";
		shadowOf(wifi).setScanResults(java.util.Collections.singletonList(here));

		Activity screen = open(new Intent(application, WIFINeighborActivity.class));
		ListAdapter neighbours = listOf(screen, R.id.pull_refresh_list_contacts);
		assertEquals(1, neighbours.getCount());
		assertEquals("20007", userIdAt(neighbours, 0));
	}

	@Test
	public void myMapShowsMyMarkerAndALongPressDriftsThere() throws Exception {
		application.setTelecomLocation(new Location(LON, LAT));
		Activity map = open(new Intent(application, MapLocationActivity.class));
		AMap aMap = mapOf(map);
		assertEquals(1, aMap.getMapScreenMarkers().size());
		assertEquals(LAT, aMap.getCameraPosition().target.latitude, 1e-9);

		aMap.longClickMap(new LatLng(LAT + 0.01, LON + 0.01));
		app.follow(1000);
		Marker press = aMap.getInfoWindowMarker();
		assertEquals("MapLocationActivity", press.getTitle());
		aMap.getInfoWindow().findViewById(R.id.btn_drift).performClick();
		app.follow(3000);

		Map<String, Object> drift = app.backend.store.table("drifts").get(ME);
		assertNotNull(drift);
		assertEquals(LAT + 0.01, ((Number) drift.get("lat")).doubleValue(), 1e-9);
		assertEquals(2, application.getLocateType());
		assertEquals(LON + 0.01, application.getUnicomLocation().getLongitude(), 1e-9);
	}

	@Test
	public void poiScreenMarksThePlaceWithItsAddress() throws Exception {
		Location poi = new Location(LON, LAT);
		poi.setName("广州塔");
		poi.setAddress("阅江西路222号");
		Intent intent = new Intent(application, PoiInfoActivity.class);
		intent.putExtra("PoiItem", poi);
		Activity screen = open(intent);
		AMap aMap = mapOf(screen);
		Marker marker = aMap.getInfoWindowMarker();
		assertEquals("PoiInfoActivity", marker.getTitle());
		assertEquals(LAT, marker.getPosition().latitude, 1e-9);
		assertEquals("阅江西路222号", ((TextView) aMap.getInfoWindow().findViewById(R.id.textViewLocation)).getText().toString());
	}

	/** Opens the map of another user and taps "drift to them" (the drift tip is switched off). */
	private MapLocationActivity driftTo(String uid, String name) throws Exception {
		new PreferenceStore(application).setBoolean("sp_drift_set" + ME, true);
		UserItem target = new UserItem();
		target.setUserId(uid);
		target.setUserName(name);
		Intent intent = new Intent(application, MapLocationActivity.class);
		intent.putExtra("userinfo", target);
		intent.putExtra("location", new Location(LON, LAT + 500 / 111320.0));
		MapLocationActivity map = (MapLocationActivity) open(intent);
		map.mActionbarTextMenu.performClick();
		app.follow(3000);
		return map;
	}

	@Test
	public void driftingNextToAUserPutsMeThereAndCountsAsAVisit() throws Exception {
		placeUser("20002", "小李", 500);
		driftTo("20002", "小李");
		Map<String, Object> drift = app.backend.store.table("drifts").get(ME);
		assertEquals("20002", drift.get("target"));
		assertEquals(1, application.getLocateType());
		assertEquals(LAT + 500 / 111320.0, application.getUnicomLocation().getLatitude(), 1e-9);
		assertNotNull(app.backend.store.table("visitors").get("20002:" + ME));
	}

	@Test
	public void recentVisitorsListTheUsersWhoLooked() throws Exception {
		addUser("20005", "访客", 1);
		Map<String, Object> visit = new LinkedHashMap<String, Object>();
		visit.put("uid", ME);
		visit.put("visitor", "20005");
		visit.put("time", System.currentTimeMillis());
		app.backend.store.table("visitors").put(ME + ":20005", visit);
		UserItem me = new UserItem();
		me.setUserId(ME);
		Intent intent = new Intent(application, RecentVisitorActivity.class);
		intent.putExtra("lookUser", me);
		Activity screen = open(intent);
		ListAdapter visitors = listOf(screen, R.id.my_speak_list);
		assertEquals("20005", userIdAt(visitors, 0));
	}

	@Test
	public void stoppingADriftTakesTheUserOffMyList() throws Exception {
		placeUser("20002", "小李", 500);
		Map<String, Object> drift = new LinkedHashMap<String, Object>();
		drift.put("uid", "20002");
		drift.put("lon", LON);
		drift.put("lat", LAT);
		drift.put("target", ME);
		drift.put("time", System.currentTimeMillis());
		app.backend.store.table("drifts").put("20002", drift);

		Activity screen = open(new Intent(application, DriftUserActivity.class));
		ListView list = ((com.selsator.pangker.ui.PullToRefreshListView) screen.findViewById(R.id.pull_refresh_list_members)).getRefreshableView();
		ListAdapter users = rows(list);
		assertEquals("20002", userIdAt(users, users.getCount() - 1));
		users.getView(users.getCount() - 1, null, list).findViewById(R.id.btn_termination).performClick();
		Dialog confirm = ShadowDialog.getLatestDialog();
		confirm.findViewById(R.id.btn_dialog_confirm).performClick();
		app.follow(3000);
		assertNull(app.backend.store.table("drifts").get("20002"));
	}

	@Test
	public void endingMyOwnDriftReturnsToLocating() throws Exception {
		Map<String, Object> drift = new LinkedHashMap<String, Object>();
		drift.put("uid", ME);
		drift.put("lon", LON);
		drift.put("lat", LAT);
		drift.put("target", "");
		app.backend.store.table("drifts").put(ME, drift);
		application.setLocateType(2);

		new LocationService(application).requestLocationOff();
		app.follow(3000);
		assertNull(app.backend.store.table("drifts").get(ME));
		assertEquals(0, application.getLocateType());
	}

	@Test
	public void driftingToAUserWithoutAPositionIsRefused() throws Exception {
		addUser("20006", "无位置", 1);
		driftTo("20006", "无位置");
		assertFalse(app.backend.store.table("drifts").containsKey(ME));
		assertEquals(0, application.getLocateType());
		assertEquals("还无法获取对方的位置", ShadowToast.getTextOfLatestToast());
	}
}
