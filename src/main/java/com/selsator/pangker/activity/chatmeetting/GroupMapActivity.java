/*
 * Displays the members of the current room on a map, together with a horizontal member list.
 * onCreate registers the activity as a network listener, makes sure the local user is in the
 * room's map list and calls refreshMembers. refreshMembers puts the members that have location
 * info into the adapter and, when needed, redraws all markers through addMarkers. Network messages
 * reach onMessageListener and are forwarded to the handler, and the click listeners and info panel
 * call back into the package-private methods here. leaveRoom and onDestroy unregister the
 * listener, and a saved "isJoin" flag makes a recreated instance finish straight away.
 */
package com.selsator.pangker.activity.chatmeetting;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdate;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.selsator.pangker.CrashHandler;
import com.selsator.pangker.activity.R;
import com.selsator.pangker.activity.common.ActionBarPopActivity;
import com.selsator.pangker.activity.root.LocateSettingActivity;
import com.selsator.pangker.adapter.P2PUserAdapter2;
import com.selsator.pangker.api.MessageListener;
import com.selsator.pangker.entity.Location;
import com.selsator.pangker.entity.UserItem;
import com.selsator.pangker.group.P2PUserInfo;
import com.selsator.pangker.map.AddressResolver;
import com.selsator.pangker.service.MeetRoomService;
import com.selsator.pangker.ui.HorizontalListView;
import com.selsator.pangker.util.CommonUtil;
import com.selsator.pangker.util.IteratorWrapper;
import com.selsator.pangker.util.PreferenceStore;

import java.util.ArrayList;
import java.util.List;

/**
 * 直播室成员位置
 */
public class GroupMapActivity extends ActionBarPopActivity implements
		MessageListener {

	AMap map;
	AddressResolver mapManager;
	private MapView mapView;
	UserInfoPanel tracker;
	String userId;
	private HorizontalListView memberListView;
	private P2PUserAdapter2 memberAdapter;

	List<P2PUserInfo> members = new ArrayList<P2PUserInfo>();

	private AMap.InfoWindowAdapter infoWindowAdapter = new GroupMapInfoWindowAdapter(this);

	private AMap.OnMapLoadedListener mapLoadedListener = new GroupMapLoadedListener(this);

	private Handler handler = new GroupMapHandler(this);

	private AdapterView.OnItemClickListener itemClickListener = new MapMemberClickListener(this);

	private AMap.OnMarkerClickListener markerClickListener = new MapMarkerClickListener(this);

	/**
	 * Expects "latitude,longitude": for example, "30.5,114.3" gives Location(30.5, 114.3). Null
	 * input, a missing field or an unparsable number is reported to CrashHandler and yields null.
	 */
	public static Location parseLocation(String locationinfo) {
		Location location = null;
		try {
			String[] items = locationinfo.split(",");
			double latitude = Double.parseDouble(items[0]);
			double longitude = Double.parseDouble(items[1]);
			location = new Location(latitude, longitude);
		} catch (Exception e) {
			CrashHandler.getInstance().reportException(e,
					"GroupMapActivity");
		}
		return location;
	}

	/**
	 * 离开当前房间
	 */
	final void leaveRoom() {
		// Unregistering before finish stops further network messages from reaching this finishing
		// screen.
		mApplication.getApiManager().removeListener(this);
		finish();
	}

	/**
	 * 将指定位置的成员移动到末尾
	 */
	final void moveMemberToEnd(int curposition) {
		// Rebuilds the map list with the entry at curposition moved last and redraws markers in
		// that order, so that member's marker is added after all the others. For example, [A,B,C]
		// with curposition 0 becomes [B,C,A].
		List<P2PUserInfo> users = new ArrayList<P2PUserInfo>();
		if (mApplication.getCurrentUserGroup().getMaplist().isEmpty())
			return;
		for (int i = 0; i < mApplication.getCurrentUserGroup().getMaplist().size(); i++) {
			if (i != curposition) {
				users.add(mApplication.getCurrentUserGroup().getMaplist().get(i));
			}
		}
		users.add(mApplication.getCurrentUserGroup().getMaplist().get(curposition));
		addMarkers(users);
	}

	/**
	 * 移动地图到指定位置
	 */
	final void moveToLocation(Location location) {
		CameraUpdate update = CameraUpdateFactory.newLatLngZoom(new LatLng(
				location.getLongitude(), location.getLatitude()), 18);
		map.animateCamera(update);
	}

	/**
	 * 查看成员信息
	 */
	final void showMemberInfo(String uid) {
		// Your own id only gets a toast. Other members are looked up by numeric id, so uid must
		// parse as a long.
		if (uid.equals(userId)) {
			showToast(R.string.isyourself);
		} else {
			P2PUserInfo memberInfo = mApplication.getCurrentUserGroup()
					.getP2PUserInfoById(Long.parseLong(uid));
			UserItem item = new UserItem();
			item.setUserName(memberInfo.getUserName());
			item.setUserId(uid);
		}
	}

	final void addMarkers(List<P2PUserInfo> members) {
		// Every marker is removed first, so the given list must hold all members that should stay
		// visible.
		map.clear();// 清除所有的标注
		// The room's map list grows on the room thread (UserGroup.addMapMember) while this runs on
		// the UI thread, so a copy is walked.
		IteratorWrapper<P2PUserInfo> itor = new IteratorWrapper<P2PUserInfo>(
				new ArrayList<P2PUserInfo>(members).iterator());
		synchronized (itor) {
			while (itor.hasNext()) {
				P2PUserInfo member = itor.next();
				// Members without location info get no marker, as refreshMembers leaves them out;
				// callers may pass the whole map list.
				if (CommonUtil.isBlank(member.getLocationInfo()))
					continue;
				MarkerOptions markeOptions = new MarkerOptions()
						.position(new LatLng(member.getLocation().getLatitude(),
								member.getLocation().getLongitude()));
				LayoutInflater layoutInflater = (LayoutInflater) this
						.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				// One view is inflated per member and turned into a bitmap icon. The view is
				// rotated by the member's angle before the bitmap is taken, so the icon shows that
				// heading.
				View snippetReader = layoutInflater.inflate(
						R.layout.pop_location_userinfo, null);
				snippetReader.setOnClickListener(new EmptyClickListener(this));
				ImageView iv_map_usericon = (ImageView) snippetReader
						.findViewById(R.id.iv_map_usericon);
				loadUserIcon(member.getUID(), iv_map_usericon);
				snippetReader.setRotation(member.getAngle());
				MarkerOptions markerOptions = markeOptions.icon(
						BitmapDescriptorFactory.fromView(snippetReader))
						.draggable(true);
				// Anchor (0.5, 0.8) puts the map point at the horizontal centre of the icon and
				// 80% of the way down it.
				markerOptions.anchor(0.5f, 0.8f);
				Marker marker = map.addMarker(markerOptions);
				marker.setSnippet(member.getUserName() + " ");
				// The UID is stored on the marker as a String, so a clicked marker can be traced
				// back to its member.
				marker.setObject(String.valueOf(member.getUID()));
				marker.showInfoWindow();
			}
		}
	}

	final void refreshMembers(List<P2PUserInfo> users, boolean zoomToSpan) {
		// The list is cleared before the empty check, so a null or empty users argument leaves
		// members empty and returns without touching markers.
		members.clear();
		if (users == null || users.size() == 0)
			return;
		synchronized (members) {
			for (P2PUserInfo user : users) {
				if (!CommonUtil.isBlank(user.getLocationInfo())) {
					members.add(user);
				}
			}
			memberAdapter.setUsers(members);
		}
		// Markers are redrawn in two cases: the first zoomToSpan call finds the panel closed, or
		// the panel's member has left the map list. In both cases the panel switches to the first
		// member with a location.
		if ((zoomToSpan && !tracker.isShowing())
				|| (tracker.isShowing() && !mApplication.getCurrentUserGroup().isInMapMember(
						tracker.userInfo.getUID()))) {
			tracker.showUser(members.get(0));
			addMarkers(members);
		}
		// Later refreshes keep the panel's member and redraw the whole map list with that member's
		// entry last, using findSelfIndex.
		if (!zoomToSpan) {
			moveMemberToEnd(findSelfIndex());
		}
	}

	/**
	 * Returns the map-list index of the member shown in the info panel by comparing UIDs, or 0
	 * when no entry matches.
	 */
	final int findSelfIndex() {
		int selfPosition = 0;
		for (int i = 0; i < mApplication.getCurrentUserGroup().getMaplist().size(); i++) {
			if (tracker.userInfo.getUID() == mApplication.getCurrentUserGroup().getMaplist().get(i)
					.getUID()) {
				selfPosition = i;
				break;
			}
		}
		return selfPosition;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// 352 is the request code used when LocateSettingActivity is opened from the menu.
		if (requestCode == 352 && resultCode == RESULT_OK) {
			PreferenceStore store = new PreferenceStore(this);
			// Defaults to true when no value is stored. Only an explicit false sends
			// MeetRoomService the 4162 command and leaves the room.
			boolean reallocate = store.getBoolean("GROUP_LOCATE_KEY" + userId,
					new Boolean[] { true });
			if (!reallocate) {
				Intent serviceIntent = new Intent(this, MeetRoomService.class);
				serviceIntent.putExtra("MEETING_ROOM_INTENT", 4162);
				startService(serviceIntent);
				leaveRoom();
			}
		}
	}

	@Override
	public void onBackPressed() {
		leaveRoom();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		boolean isJoin = false;
		// 从断连或系统回收中返回
		if (savedInstanceState != null
				&& savedInstanceState.getBoolean("isJoin")) {
			isJoin = true;
			showToast("您已经断开连接!");
		}

		// The activity also finishes when there is no current room, since everything below reads
		// from it.
		if (!isJoin && mApplication.getCurrentUserGroup() != null) {
			setContentView(R.layout.chat_group_mapmembers);
			getCustomActionBar().setTitle("直播室成员位置");

			mApplication.getApiManager().addListener(this);// 网络监听事件
			userId = mApplication.getUserId2();

			mapManager = new AddressResolver(getApplicationContext());
			mApplication.getCurrentUserGroup().initMapList();// 初始化成员列表
			// The self check runs after initMapList, so it tests the list that was just prepared.
			if (!mApplication.getCurrentUserGroup().isInMapMember(
					CommonUtil.parseLong(mApplication.getUserId2()))) {
				mApplication.getCurrentUserGroup().addMapMember(mApplication.getP2PUserInfo());
			}

			mapView = (MapView) findViewById(R.id.mapview);

			// 成员列表控件
			memberListView = (HorizontalListView) findViewById(R.id.horizontalListView);
			memberAdapter = new P2PUserAdapter2(this);
			memberListView.attachAdapter(memberAdapter);
			memberListView.setOnItemClickListener(itemClickListener);
			tracker = new UserInfoPanel(this);

			// The MapView must receive onCreate before getMap returns a usable map.
			mapView.onCreate(savedInstanceState);// 此方法必须调用
			if (map == null) {
				map = mapView.getMap();
			}
			map.getUiSettings().setZoomControlsEnabled(false);
			map.getUiSettings().setTiltGesturesEnabled(false);
			map.getUiSettings().setRotateGesturesEnabled(false);
			map.getUiSettings().setMyLocationButtonEnabled(false);
			map.setMyLocationEnabled(true);// 可触发定位并显示当前位置
			map.moveCamera(CameraUpdateFactory.zoomTo(18));

			map.setOnMapLoadedListener(mapLoadedListener);// 设置amap加载成功事件监听器
			map.setOnMarkerClickListener(markerClickListener);// 标记点击
			map.setInfoWindowAdapter(infoWindowAdapter);

			// true marks the first load: refreshMembers opens the panel on the first member and
			// draws all markers.
			refreshMembers(mApplication.getCurrentUserGroup().getMaplist(), true);
		} else {
			finish();
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.base_title_menu, menu);
		MenuItem settingMenuItem = menu.findItem(R.id.action_commend_type);
		settingMenuItem.setIcon(R.drawable.actionbar_setting);
		settingMenuItem.setTitle("定位设置");
		return true;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		mApplication.getApiManager().removeListener(this);
		// mapView stays null when onCreate finished early, hence the check.
		if (mapView != null)
			mapView.onDestroy();
	}

	/**
	 * 网络接收事件
	 */
	@Override
	public void onMessageListener(Message msg) {
		// Messages go through the handler instead of being handled on the caller's thread.
		handler.sendMessage(msg);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean result = true;
		int itemId = item.getItemId();
		if (itemId == R.id.action_commend_type) {
			Intent intent = getIntent();
			// Reuses this activity's own intent, extras included, to start the settings screen.
			intent.setClass(GroupMapActivity.this, LocateSettingActivity.class);
			startActivityForResult(intent, 352);
		} else if (itemId == android.R.id.home) {
			onBackPressed();
		} else {
			result = super.onOptionsItemSelected(item);
		}
		return result;
	}

	@Override
	protected void onPause() {
		super.onPause();
		mapView.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (mapView != null) {
			mapView.onResume();
		}
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);

		// The flag is saved only while joined. onCreate reads it back and finishes a recreated
		// instance.
		if (mApplication.getCurrentUserGroup().isJoin()) {
			outState.putBoolean("isJoin", true);
		}

		mapView.onSaveInstanceState(outState);
	}
}
