/*
 * Shows a map for one user, either the signed-in user or one passed in the intent, with a marker
 * at that user's location, and lets the signed-in user switch between locate mode (0), drifting
 * beside another user (1) and drifting to a map point (2). A long press places a draggable marker
 * whose point becomes pendingLocation. Drift, permission-check and end-drift requests go out
 * through SupportRequester and return to uiCallBack, told apart by request code. Successful
 * responses call applyDriftState, which writes mode, city code, drift user and location into the
 * application object, then notifies HomeActivity. Locate results arrive as broadcasts on a
 * receiver registered only when the shown user is the signed-in user.
 */
package com.selsator.pangker.activity.pangker;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Point;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.Toast;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdate;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.selsator.pangker.ApiUrls;
import com.selsator.pangker.activity.HomeActivity;
import com.selsator.pangker.activity.MainActivity;
import com.selsator.pangker.activity.R;
import com.selsator.pangker.activity.common.ActionBarPopActivity;
import com.selsator.pangker.entity.Location;
import com.selsator.pangker.entity.UserItem;
import com.selsator.pangker.map.AddressResolver;
import com.selsator.pangker.server.SupportCallback;
import com.selsator.pangker.server.SupportRequester;
import com.selsator.pangker.server.response.BaseResult;
import com.selsator.pangker.server.response.LocationQueryCheckResult;
import com.selsator.pangker.service.PangkerService;
import com.selsator.pangker.ui.dialog.PangkerDialog;
import com.selsator.pangker.util.CommonUtil;
import com.selsator.pangker.util.PreferenceStore;

import java.util.ArrayList;
import java.util.List;

import mobile.http.Parameter;
import mobile.json.JsonParser;

public class MapLocationActivity extends ActionBarPopActivity implements GestureDetector.OnGestureListener, SupportCallback {

	private MapView mapView;
	private AMap aMap;
	MapLocationCard locateHelper;//卡片帮助类
	UserItem targetUser;//地图上显示的用户
	private LocateStateReceiver locateReceiver;//刷新用户定位图标
	SupportRequester requestSender;//发送漂移数据
	Location currentLocation;//用户的位置
	/**
	 * Set by placeDriftMarker and applied by uiCallBack when a REQUEST_DRIFT succeeds while
	 * useSelectedLocation is true.
	 */
	Location pendingLocation;//从请求开始，到漂移成功或漂移失败
	AddressResolver mapOverlayHelper;//地址解析帮助类
	String driftUserId;
	Marker pressMarker;//长按时的Marker
	private Marker userMarker;//自己位置或用户位置的Marker

	private PangkerDialog driftDialog;//重新漂移对话框
	/**
	 * These three codes tag each request so uiCallBack can route the response; they must stay
	 * distinct.
	 */
	private final int REQUEST_CHECK_PERMISSION = 0x10c;
	private final int REQUEST_DRIFT = 0x20b;
	private final int REQUEST_END_DRIFT = 0x20c;
	/**
	 * Read from the "map_type" extra; in onCreate a value of 1 forces load type 0, so the follow
	 * icon on the first own-location marker is hidden.
	 */
	int mapType = 0;//1：以定位状态显示自己的图标
	boolean autoCenter = true;
	/**
	 * Defaults to true, so a successful drift applies the long-pressed point rather than
	 * currentLocation.
	 */
	boolean useSelectedLocation = true;//是否使用地图选择的位置
	private View.OnClickListener clickListener = new MapActionbarClickListener(this);
	AMap.InfoWindowAdapter infoWindowAdapter = new MapInfoWindowAdapter(this);
	private AMap.OnMapLoadedListener mapLoadedListener = new MapLoadedListener(this);
	private AMap.OnMapLongClickListener mapLongClickListener = new MapLongClickListener(this);

	/**
	 * 开始定位
	 */
	final void startLocating() {
		// Resets to locate mode and clears the drift user before the service is asked to locate;
		// the receiver registered in onCreate handles the ACTTION_LOCATE_STATE result.
		mApplication.setLocateType(0);
		mApplication.setDriftUser((UserItem) null);
		showToast("正在进行定位...");
		Intent serviceIntent = new Intent(this, PangkerService.class);
		serviceIntent.putExtra("SERVICE_INTENT", "LOCATE_INTENT");
		startService(serviceIntent);
	}

	/**
	 * 放置 漂移图标
	 * 
	 * @param tapLatLng
	 */
	void placeDriftMarker(LatLng tapLatLng) {
		// Location takes longitude first here, while LatLng takes latitude first.
		pendingLocation = new Location(tapLatLng.longitude, tapLatLng.latitude);
		autoCenter = true;
		// Removing the previous marker keeps at most one drift marker on the map.
		if (pressMarker != null) {
			pressMarker.remove();
		}
		MarkerOptions pressMarkerOptions = new MarkerOptions();
		pressMarkerOptions.title("MapLocationActivity");
		pressMarkerOptions.icon(BitmapDescriptorFactory.fromResource(R.drawable.line));
		pressMarkerOptions.draggable(true);
		pressMarkerOptions.position(tapLatLng);
		pressMarker = aMap.addMarker(pressMarkerOptions);
		// The info window content comes from the adapter set in onCreate.
		pressMarker.showInfoWindow();
		//或缩放+平移到指定的坐标
		CameraUpdate cu = CameraUpdateFactory
		.newLatLngZoom(new LatLng(tapLatLng.latitude, tapLatLng.longitude), 18f);
		// Animates to zoom 18, unlike showUserMarker, which jumps without animation.
		aMap.animateCamera(cu);
	}

	/**
	 * 处理定位结果广播
	 * 
	 * @param intent
	 */
	void onLocateStateReceived(Intent intent) {
		// Broadcasts are ignored while drifting (type 1 or 2), so a late locate result cannot
		// overwrite a drift.
		if (mApplication.getLocateType() == 0) {
			// A missing state extra defaults to 2, the preset-position case.
			int locateState = intent.getIntExtra("ACTTION_LOCATE_STATE", 2);
			Location location = (Location) intent.getSerializableExtra("Location");
			// State is applied before the toast, so the application holds the new location even if
			// the activity is finishing.
			applyDriftState(location, 0);
			// The message is chosen by state: 1 gives success, 3 the last-position text, 2 the
			// preset-position text; any other value, e.g. 4, falls through both and shows an empty
			// string.
			String presetMsg = locateState == 2
					? "定位失败! 获取的预先制定的位置信息("
					+ location.getLongitude() + "," + location.getLatitude() + ")" : "";
			String lastMsg = locateState == 3
					? "定位失败! 获取上一次的位置信息("
					+ location.getLongitude() + "," + location.getLatitude() + ")" : presetMsg;
			showToast(locateState == 1
					? "定位成功! (" + location.getLongitude() + ","
					+ location.getLatitude() + ")" : lastMsg);
			if (!isFinishing()) {
				showUserMarker(location, mApplication.getLocateType());
				// Fills the card's location text with the resolved address for this point.
				mapOverlayHelper.resolveAddress(location, this, locateHelper.locationText);
			}
		}
	}

	/**
	 * 漂移到地图选择的位置（漂移在用户身边时先确认）
	 * 
	 * @param location
	 */
	void handleDriftLocation(Location location) {
		// When already beside a user, confirm first through showDriftConfirm(true, …); otherwise
		// request straight away.
		if (mApplication.getLocateType() == 1) {
			showDriftConfirm(true, location);
		} else {
			requestDrift(location);
		}
	}

	/**
	 * 漂移到用户身边
	 * 
	 * @param user
	 */
	void driftToUser(UserItem user) {
		// Already drifting: if the shown user is the current drift user, only a toast; otherwise
		// confirm the switch in a dialog.
		if (mApplication.getLocateType() == 1) {
			UserItem driftUser = mApplication.getDriftUser();
			if (targetUser.getUserId().equals(driftUser.getUserId())) {
				showToast("您已经漂移在Ta身边!");
			} else {
				new PangkerDialog(new UserActionConfirmListener(this, user), this)
						.showMessage("您目前漂移在用户" + driftUser.getUserName()
						+ "身边，确定要漂移到用户"
						+ targetUser.getUserName() + "身边？", false);
			}
		} else if (new PreferenceStore(this)
				.getBoolean("sp_drift_set" + mApplication.getUserId2(), new Boolean[]{Boolean.valueOf(false)})) {
			verifyVisitPermission(user.getUserId());
		} else {
			// The tip dialog's listener receives the chosen user, so the flow can continue after
			// the user answers.
			PangkerDialog tipDialog = new PangkerDialog(new UserRemoveConfirmListener(this, user), this);
			tipDialog.setMessageStyle(17, 13);
			tipDialog.showCheckDialog(8193, String.format(getResources().getString(R.string.drift_show), user.getUserName()),
					getResourcesMessage(R.string.drift_tip), true);
		}
	}

	/**
	 * 设置漂移状态（本地修改，并不会改变服务端漂移状态）
	 * 
	 * @param loc
	 * @param driftState 0：定位，1：漂移到用户身边，2：地图选择位置
	 */
	private void applyDriftState(Location loc, int driftState) {
		// driftState 0 clears the drift user, 1 records targetUser as drift user, and 2 clears it
		// as well.
		mApplication.setLocateType(driftState);
		if (driftState == 1) {//漂移开始
			mApplication.setCityCode(loc.getCitycode());
			mApplication.setDriftUser(targetUser);
			// Drift positions go to the unicom-location field, while locate results (state 0) go
			// to the telecom-location field.
			mApplication.setUnicomLocation(loc);
		} else {
			mApplication.setDriftUser((UserItem) null);
		}
		//修改用户的位置
		if (driftState == 0) {
			mApplication.setTelecomLocation(loc);
			// The card and marker are redrawn only when viewing one's own map; on another user's
			// map they keep showing that user.
			if (mApplication.getUserId2().equals(targetUser.getUserId())) {
				locateHelper.refreshDriftView();
				locateHelper.bindUser(targetUser);
				showUserMarker(loc, mApplication.getLocateType());
			}

		} else if (driftState == 2) {//地图选择漂移成功
			mApplication.setCityCode(loc.getCitycode());
			mApplication.setUnicomLocation(loc);
			if (mApplication.getUserId2().equals(targetUser.getUserId())) {
				locateHelper.refreshDriftView();
				locateHelper.bindUser(targetUser);
				showUserMarker(loc, mApplication.getLocateType());
			}
		}

		//主界面显示和图标状态显示
		Message requestMsg = new Message();
		requestMsg.what = 9104;
		// Sent for every state so HomeActivity can update its display.
		mApplication.getApiManager().dispatchMessage(HomeActivity.class.getName(), requestMsg);
		if (driftState == 1) {
			// Only drifting beside a user (state 1) tells the service that a drift started.
			Intent serviceIntent = new Intent(this, PangkerService.class);
			serviceIntent.putExtra("SERVICE_INTENT", "DRIFT_START");
			startService(serviceIntent);
		}
	}

	/**
	 * 请求漂移用户的权限
	 * 
	 * @param uid
	 */
	void verifyVisitPermission(String uid) {
		// A separate requester with this activity as callback; the reply arrives in uiCallBack as
		// REQUEST_CHECK_PERMISSION.
		SupportRequester checkRequester = new SupportRequester(this, this);
		List<Parameter> parameters = new ArrayList<Parameter>();
		parameters.add(new Parameter("uid", uid));
		parameters.add(new Parameter("visituid", mApplication.getUserId2()));
		parameters.add(new Parameter("optype", 2 + ""));
		checkRequester.requestWithDialogCode(ApiUrls.locationQueryCheckUrl(), parameters, true, "权限校验中...",
				REQUEST_CHECK_PERMISSION);
	}

	/**
	 * 重新漂移对话框
	 * 
	 * @param driftedNear
	 * @param tapLocation
	 */
	void showDriftConfirm(boolean driftedNear, Location tapLocation) {
		// Kept in a field; the callback receives the flag and tapped point so it knows which
		// action to run on confirm.
		driftDialog = new PangkerDialog(
				new LocateDialogCallback(this, driftedNear, tapLocation), this);
		if (driftedNear) {
			// true asks about re-drifting away from a user; false asks about ending the drift in
			// order to locate.
			driftDialog.showSimpleDialog(null, "您现在漂移在其他用户身边，确认重新漂移?");
		} else {
			driftDialog.showSimpleDialog(null, "您现在处于漂移模式,只有结束漂移才能定位,确认结束漂移?");
		}
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		this.finish();
	}

	/**
	 * 设置用户图标
	 * 
	 * @param location
	 */
	final void showUserMarker(Location location, int loadType) {
		// A null location shows a toast and leaves the camera and any existing marker unchanged.
		if (location != null) {
			//或缩放+平移到指定的坐标
			CameraUpdate cu = CameraUpdateFactory.newLatLngZoom(new LatLng(location.getLatitude(),
					location.getLongitude()), 18f);
			aMap.moveCamera(cu);
			// Only one user marker exists at a time.
			if (userMarker != null) {
				userMarker.remove();
			}
			MarkerOptions markerOptions = new MarkerOptions().position(new LatLng(location
					.getLatitude(), location.getLongitude()));
			String uid = targetUser.getUserId();
			View customView = ((LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE))
					.inflate(R.layout.pop_location_userinfo, null);
			ImageView userIconImageV = (ImageView) customView.findViewById(R.id.iv_map_usericon);
			ImageView followImageV = (ImageView) customView.findViewById(R.id.iv_follow);
			// Load type 0 hides the follow image; every other value shows it.
			if (loadType == 0) {//隐藏
				followImageV.setVisibility(View.GONE);
			} else {
				followImageV.setVisibility(View.VISIBLE);
			}

			loadUserIcon(uid, userIconImageV);
			// The inflated view is turned into the marker bitmap by fromView.
			markerOptions.icon(BitmapDescriptorFactory.fromView(customView)).draggable(true);
			// The anchor is horizontally centred and 80% down the icon, so that point sits on the
			// coordinate.
			markerOptions.anchor(0.5f, 0.8f);
			userMarker = aMap.addMarker(markerOptions);
			userMarker.showInfoWindow();
		} else {
			Toast.makeText(this, "还无法获取您的位置信息!", Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * 请求结束漂移
	 */
	void requestEndDrift() {
		List<Parameter> paramList = new ArrayList<Parameter>();
		paramList.add(new Parameter("uid", mApplication.getUserId2()));
		// No progress dialog; the reply arrives as REQUEST_END_DRIFT.
		requestSender.requestWithCode(ApiUrls.driftEndUrl(), paramList, REQUEST_END_DRIFT);
	}

	/**
	 * 漂移用户到指定位置
	 * 
	 * @param location
	 */
	public final void requestDrift(Location location) {
		List<Parameter> paramList = new ArrayList<Parameter>();
		paramList.add(new Parameter("userid", mApplication.getUserId2()));
		// Coordinates are sent as decimal strings from String.valueOf.
		paramList.add(new Parameter("lon", String.valueOf(location
				.getLongitude())));
		paramList.add(new Parameter("lat", String.valueOf(location
				.getLatitude())));
		requestSender.requestWithDialogCode(ApiUrls.driftLocationUrl(), paramList, true,
				"正在进行漂移...", REQUEST_DRIFT);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Android requires window features to be requested before setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.maplocation);
		mapOverlayHelper = new AddressResolver(this.getApplicationContext());
		initCostomActionbar();
		requestSender = new SupportRequester(this, this);
		targetUser = (UserItem) this.getIntent().getSerializableExtra("userinfo");
		mapType = this.getIntent().getIntExtra("map_type", 0);
		// Without a "userinfo" extra, the map shows the signed-in user.
		if (targetUser == null) {
			targetUser = CommonUtil.toUserItem(mApplication.getUserInfo());
		}

		// The receiver is registered under this same check that onDestroy uses to unregister it.
		if (mApplication.getUserId2().equals(targetUser.getUserId())) {//为当前用户注册监听事件
			locateReceiver = new LocateStateReceiver(this, (byte) 0);
			IntentFilter filter = new IntentFilter();
			filter.addAction("ACTTION_LOCATE_STATE");
			registerReceiver(locateReceiver, filter);
		}

		String title = this.getIntent().getStringExtra("pager_title");
		// An explicit "pager_title" extra wins; otherwise the title depends on whose map this is.
		if (!CommonUtil.isBlank(title)) {
			mActionbarTitle.setText(title);
		} else {
			if (mApplication.getUserId2().equals(targetUser.getUserId())) {
				mActionbarTitle.setText("我的位置");
			} else {
				mActionbarTitle.setText("用户地图");
			}
		}
		mapView = (MapView) this.findViewById(R.id.atmapsView);
		mapView.setLongClickable(true);

		View locateFuncLayout = findViewById(R.id.ly_poi_drift);
		locateFuncLayout.setVisibility(View.VISIBLE);
		locateHelper = new MapLocationCard(this);
		//创建地图
		mapView.onCreate(savedInstanceState);
		// getMap is called only after mapView.onCreate has received the saved state.
		if (aMap == null) {
			aMap = mapView.getMap();
		}
		aMap.getUiSettings().setZoomControlsEnabled(true);
		aMap.getUiSettings().setTiltGesturesEnabled(false);
		aMap.getUiSettings().setRotateGesturesEnabled(false);
		aMap.getUiSettings().setMyLocationButtonEnabled(false);
		// Enables the map library's own location layer even though its button is hidden.
		aMap.setMyLocationEnabled(true);// 可触发定位并显示当前位置
		aMap.moveCamera(CameraUpdateFactory.zoomTo(18f));
		aMap.setOnMapLoadedListener(mapLoadedListener);
		aMap.setInfoWindowAdapter(infoWindowAdapter);
		aMap.setOnMapLongClickListener(mapLongClickListener);

		if (mApplication.getUserId2().equals(targetUser.getUserId())) {//为当前用户
			currentLocation = mApplication.getCurrentLocation();//获取当前位置
			int loadType = mApplication.getLocateType();
			// Example: with map_type 1 and locate type 2, the marker is drawn with load type 0.
			loadType = mapType == 1 ? 0 : loadType;
			showUserMarker(currentLocation, loadType);
		} else {
			// Another user's position comes from the "location" extra; without it a fixed
			// coordinate is used, with the marker styled by the user's icon type.
			currentLocation = (Location) this.getIntent().getSerializableExtra("location");
			if (currentLocation != null) {
				showUserMarker(currentLocation, targetUser.getLocateType());
			} else {//随意设置一个位置
				currentLocation = new Location();
				currentLocation.setLatitude(23.059323);
				currentLocation.setLongitude(113.404157);
				showUserMarker(currentLocation, targetUser.getIconType());
			}
		}
		// Runs after the marker is placed, binding the card to the shown user.
		locateHelper.bindUser(targetUser);
		locateHelper.refreshDriftView();

		// Posts GuideTipRunnable to the main thread 20 ms later, after onCreate returns.
		new Handler().postDelayed(new GuideTipRunnable(this), 20);

		mActionbarBack.setOnClickListener(clickListener);
		mActionbarTextMenu.setOnClickListener(clickListener);
		mActionbarCustomAction.setOnClickListener(clickListener);
		mActionbarCustomAction.setImageResource(R.drawable.actionbar_add);
		// Own map: an image button for locating; other users: a text button for drifting to them.
		if (mApplication.getUserId2().equals(targetUser.getUserId())) {//为当前人
			mActionbarImageMenu.setVisibility(View.VISIBLE);
			mActionbarImageMenu.setOnClickListener(clickListener);
			mActionbarTextMenu.setVisibility(View.GONE);
			mActionbarImageMenu.setImageResource(R.drawable.actionbar_locate);
		} else {
			mActionbarImageMenu.setVisibility(View.GONE);
			mActionbarTextMenu.setVisibility(View.VISIBLE);
			int loadType = mapType;
			mActionbarTextMenu.setText("漂移TA");
		}
	}

	@Override
	protected void onDestroy() {
		if (mApplication.getUserId2().equals(targetUser.getUserId())) {
			// Mirrors the registration condition in onCreate, so only a registered receiver is
			// unregistered.
			unregisterReceiver(locateReceiver);
		}
		super.onDestroy();
		// The map view is destroyed after the activity's own teardown.
		mapView.onDestroy();
	}

	@Override
	public boolean onDown(MotionEvent event) {

		// The other gesture callbacks return false and do nothing.
		return false;
	}

	@Override
	public boolean onFling(MotionEvent startEvent, MotionEvent endEvent, float velocityX, float velocityY) {

		return false;
	}

	@Override
	public void onLongPress(MotionEvent event) {
		int x = (int) event.getX();
		int y = (int) event.getY();
		// Converts the pressed screen pixel to map coordinates with the map's current projection.
		LatLng tapMapPoint = aMap.getProjection().fromScreenLocation(new Point(x, y));
		placeDriftMarker(tapMapPoint);
	}

	@Override
	protected void onPause() {
		super.onPause();
		mapView.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
		mapView.onResume();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		mapView.onSaveInstanceState(outState);
	}

	@Override
	public boolean onScroll(MotionEvent startEvent, MotionEvent endEvent, float distanceX, float distanceY) {

		return false;
	}

	@Override
	public void onShowPress(MotionEvent event) {

	}

	@Override
	public boolean onSingleTapUp(MotionEvent event) {

		return false;
	}

	@Override
	public void uiCallBack(Object response, int actionType) {
		// Responses failing the inherited HttpResponseStatus check are not handled here.
		if (HttpResponseStatus(response)) {
			if (actionType == REQUEST_CHECK_PERMISSION) {
				if (mActionbarTextMenu != null) {
					// The drift button is re-enabled once the check returns, whatever its result.
					mActionbarTextMenu.setEnabled(true);
				}
				LocationQueryCheckResult qResult = JsonParser.fromJson(response.toString(),
						LocationQueryCheckResult.class);
				// An error code of 1 means success for all three requests.
				if (qResult != null && qResult.getErrorCode() == 1) {
					showToast(String.format(getResources().getString(R.string.drift_sucess),
							targetUser.getUserName()));
					// Drifting beside a user uses currentLocation, which is that user's position
					// read in onCreate.
					applyDriftState(currentLocation, 1);
					locateHelper.refreshDriftView();
				} else {
					if (qResult != null) {
						showToast(qResult.errorMessage);
					} else {
						showToast("漂移失败!");
					}
				}
			}
			if (actionType == REQUEST_DRIFT) {
				BaseResult result = JsonParser.fromJson(response.toString(), BaseResult.class);
				if (result != null && result.getErrorCode() == 1) {
					showToast(result.errorMessage);
					// Stores driftUserId as the drift user id.
					mApplication.setDriftUserId(driftUserId);
					//使用地图选择的位置
					if (useSelectedLocation) {
						applyDriftState(pendingLocation, 2);
					} else {//使用当前位置
						applyDriftState(currentLocation, 2);
					}
					// The drift marker is removed after a successful drift; the user marker
					// redrawn by applyDriftState takes its place.
					if (pressMarker != null) {
						pressMarker.remove();
					}
				} else {
					showToast("漂移失败!");
				}

			}
			if (actionType == REQUEST_END_DRIFT) {
				BaseResult result = JsonParser.fromJson(response.toString(), BaseResult.class);
				if (result != null && result.getErrorCode() == 1) {
					// Leaving drift restarts locating, which resets the locate type to 0 so later
					// broadcasts are handled again.
					startLocating();
					locateHelper.refreshDriftView();
					//发送漂移状态改变信息
					Message requestMsg = new Message();
					requestMsg.what = 9104;
					// Both screens get the drift-state change, not only HomeActivity.
					mApplication.getApiManager().dispatchMessage(MainActivity.class.getName(), requestMsg);
					mApplication.getApiManager().dispatchMessage(HomeActivity.class.getName(), requestMsg);
				} else {
					showToast("结束漂移失败!");
				}
			}
		}
	}
}
