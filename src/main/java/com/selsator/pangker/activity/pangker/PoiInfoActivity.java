/*
 * Shows a point of interest on an AMap map and lets the user "drift", moving their position to
 * that point. onCreate configures the map and registers the map-loaded and info-window listeners.
 * showPoiLocation centres and marks the point, asks AddressResolver for its address and enables
 * the drift menu. requestDrift posts the coordinates, and on success uiCallBack copies the target
 * into the application's location state and notifies MainActivity and HomeActivity with message
 * 9104.
 */
package com.selsator.pangker.activity.pangker;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.view.Window;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdate;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.MyLocationStyle;
import com.selsator.pangker.ServerUrls;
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
import com.selsator.pangker.ui.dialog.PangkerDialog;

import java.util.ArrayList;
import java.util.List;

import mobile.http.Parameter;
import mobile.json.JsonParser;

public class PoiInfoActivity extends ActionBarPopActivity implements SupportCallback {
	/**
	 * Request code that uiCallBack matches for the drift answer.
	 */
	private final int moveRequestCode = 523;
	Location poiLocation;
	Location targetLocation;
	SupportRequester requester;
	private MapView mapView;
	AMap map;
	PangkerDialog dialog;

	private View.OnClickListener clickListener = new PoiInfoClickListener(this);
	private AMap.InfoWindowAdapter infoWindowAdapter = new PoiInfoWindowAdapter(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must come before setContentView, which the window feature API requires.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.maplocation);
		poiLocation = (Location) getIntent().getSerializableExtra(getResourcesMessage(R.string.intent_poi));
		requester = new SupportRequester(this, this);
		initCostomActionbar();
		mActionbarTitle.setText("地理位置信息");
		findViewById(R.id.ly_userinfo).setVisibility(View.GONE);
		mapView = (MapView) findViewById(R.id.atmapsView);
		mActionbarBack.setOnClickListener(clickListener);
		mActionbarTextMenu.setOnClickListener(clickListener);
		// The drift menu stays disabled until showPoiLocation has set targetLocation, which
		// uiCallBack reads.
		mActionbarTextMenu.setEnabled(false);
		mActionbarTextMenu.setText("漂移");
		mActionbarImageMenu.setVisibility(View.GONE);
		mActionbarCustomAction.setVisibility(View.GONE);
		mActionbarTextMenu.setVisibility(View.VISIBLE);
		mapView.onCreate(savedInstanceState);// 此方法必须重写

		if (map == null) {
			map = mapView.getMap();
		}
		MyLocationStyle myLocationStyle = new MyLocationStyle();// 初始化定位蓝点样式类

		myLocationStyle.myLocationIcon(BitmapDescriptorFactory.fromResource(R.drawable.map_placemark));

		myLocationStyle.strokeColor(Color.BLACK);

		myLocationStyle.strokeWidth(5);

		map.setMyLocationStyle(myLocationStyle);
		map.getUiSettings().setZoomControlsEnabled(true);
		map.getUiSettings().setTiltGesturesEnabled(false);
		map.getUiSettings().setRotateGesturesEnabled(false);
		map.getUiSettings().setMyLocationButtonEnabled(false);
		map.setMyLocationEnabled(true);// 显示我的位置

		map.moveCamera(CameraUpdateFactory.zoomTo(18));

		map.setOnMapLoadedListener(mapLoadedListener);
		map.setInfoWindowAdapter(infoWindowAdapter);
	}

	/**
	 * The field initializer runs at construction, before onCreate registers this listener with the
	 * map.
	 */
	private AMap.OnMapLoadedListener mapLoadedListener = new PoiMapLoadedListener(this);

	/**
	 * 请求漂移到指定位置
	 * 
	 * @param location
	 */
	void requestDrift(Location location) {
		List<Parameter> parameters = new ArrayList<Parameter>();
		parameters.add(new Parameter("userid", mApplication.getUserId2()));
		parameters.add(new Parameter("lon", String.valueOf(location.getLongitude())));
		parameters.add(new Parameter("lat", String.valueOf(location.getLatitude())));
		requester.requestWithDialogCode(ServerUrls.getDriftUrl(), parameters, true, "正在进行漂移...", moveRequestCode);
	}

	/**
	 * 已漂移时确认是否重新漂移
	 */
	void showDriftConfirmDialog() {
		// Built once on first use and reused for later confirmations.
		if (dialog == null) {
			dialog = new PangkerDialog(new DriftConfirmListener(this), this);
		}
		dialog.showMessage(null, "您现在漂移在其他用户身边，确认重新漂移?");
	}

	/**
	 * 地图加载完成后标注位置
	 */
	void showPoiLocation() {
		Location location = poiLocation;
		// A fresh Location holding only the point's coordinates; after a drift uiCallBack stores
		// it and its city code in the application.
		targetLocation = new Location(location.getLongitude(), location.getLatitude());
		new AddressResolver(this).requestAddress(targetLocation, this, new PoiCitycodeListener(this));
		mActionbarTextMenu.setEnabled(true);
		CameraUpdate update = CameraUpdateFactory.newLatLngZoom(new LatLng(targetLocation.getLatitude(),
				targetLocation.getLongitude()), 18);
		map.moveCamera(update);
		// The marker's info window is drawn by the adapter set in onCreate.
		map.addMarker(new MarkerOptions()
				.position(new LatLng(targetLocation.getLatitude(), targetLocation.getLongitude()))
				.icon(BitmapDescriptorFactory.fromResource(R.drawable.map_placemark)).title("PoiInfoActivity"))
				.showInfoWindow();
	}

	/**
	 * 方法必须重写
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// MapView needs each lifecycle call forwarded from the activity, as do onResume, onPause
		// and onSaveInstanceState below.
		mapView.onDestroy();
	}

	/**
	 * 方法必须重写
	 */
	@Override
	protected void onResume() {
		super.onResume();
		mapView.onResume();
	}

	/**
	 * 方法必须重写
	 */
	@Override
	protected void onPause() {
		super.onPause();
		mapView.onPause();
	}

	/**
	 * 方法必须重写
	 */
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		mapView.onSaveInstanceState(outState);
	}

	@Override
	public void uiCallBack(Object dataResult, int requestCode) {
		// A failed HTTP status is ignored here with no message to the user.
		if (HttpResponseStatus(dataResult)) {
			if (requestCode == moveRequestCode) {
				BaseResult result = JsonParser.fromJson(dataResult.toString(), BaseResult.class);
				// errorCode 1 is success; any other code or a null parse only toasts a failure.
				if (result != null && result.getErrorCode() == 1) {
					showToast(result.errorMessage);
					mApplication.setLocateType(2);
					// The cast picks the UserItem overload so that the drift user is cleared.
					mApplication.setDriftUser((UserItem) null);
					mApplication.setMobileLocation(targetLocation);
					mApplication.setCityCode(targetLocation.getCitycode());

					Message drfitMsg = new Message();
					// The same Message instance is dispatched to both activities.
					drfitMsg.what = 9104;
					mApplication.getApiManager().dispatchMessage(MainActivity.class.getName(), drfitMsg);
					mApplication.getApiManager().dispatchMessage(HomeActivity.class.getName(), drfitMsg);
				} else {
					showToast("漂移失败!");
				}
			}
		}
	}
}
