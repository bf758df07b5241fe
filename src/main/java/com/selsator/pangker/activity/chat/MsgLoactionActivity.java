/*
 * Lets the user choose a place to send. The map centre is the chosen place, its address is looked
 * up in the background, and the address shows in a panel. Static helpers take the activity so that
 * the separate listener classes can work on its fields. Keyword search runs the platform Geocoder
 * off the UI thread and hands results to poiListController. Sending returns a Location under the
 * key "Location" with RESULT_OK, but only once an address is known. MapView lifecycle calls are
 * forwarded from each matching activity callback.
 */
package com.selsator.pangker.activity.chat;

import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.selsator.pangker.activity.R;
import com.selsator.pangker.activity.common.ActionBarPopActivity;
import com.selsator.pangker.entity.Location;
import com.selsator.pangker.map.AddressLookupTask;
import com.selsator.pangker.map.AddressResolver;
import com.selsator.pangker.util.CommonUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * 选择要发送的位置：地图中心点即所选位置，移动地图后解析其地址；可按关键字搜索地点。
 * 确定后把位置（entity.Location，键"Location"）返回给聊天界面。
 */
public class MsgLoactionActivity extends ActionBarPopActivity {

	AMap map;
	MapView mapView;
	/**
	 * The place that will be sent. It may be null until the app has a location or the map has
	 * moved.
	 */
	Location location;
	ProgressBar progressBar;
	TextView locationText;
	ImageView locationImage;
	int screenX, screenY;
	LocationSearchController poiListController;
	final AdapterView.OnItemClickListener itemClickListener = new MsgLocationPoiClickListener(this);
	/**
	 * Listeners are built once at field setup and kept for the activity's life.
	 */
	final AMap.OnCameraChangeListener cameraListener = new MsgLocationCameraListener(this);

	private View addressPanel;
	private AddressResolver addressResolver;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.msg_loaction);
		initCostomActionbar();
		mActionbarTitle.setText(R.string.chat_location);
		mActionbarBack.setOnClickListener(new MsgLocationBackListener(this));
		mActionbarTextMenu.setText(R.string.chat_send);
		mActionbarTextMenu.setVisibility(View.VISIBLE);
		mActionbarTextMenu.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				sendLocation();
			}
		});

		// Uses the application context so the resolver does not hold this activity.
		addressResolver = new AddressResolver(getApplicationContext());
		progressBar = (ProgressBar) findViewById(R.id.pb_location);
		locationText = (TextView) findViewById(R.id.tv_location);
		addressPanel = findViewById(R.id.pop_layout);
		locationImage = (ImageView) findViewById(R.id.img_location);
		locationImage.getViewTreeObserver().addOnPreDrawListener(new MsgLocationPreDrawListener(this));
		findViewById(R.id.btn_relocate).setOnClickListener(new MsgLocationRelocateListener(this));
		poiListController = new LocationSearchController(this);

		mapView = (MapView) findViewById(R.id.atmapsView);
		// MapView needs onCreate with the saved state before getMap is used. Its other lifecycle
		// calls are forwarded below.
		mapView.onCreate(savedInstanceState);
		map = mapView.getMap();
		// Starts from the app's last known position, which may be null. sendLocation refuses a
		// null location.
		location = mApplication.getCurrentLocation();
		map.setOnMapLoadedListener(new MsgLocationMapLoadedListener(this));
	}

	/** 地址已解析：显示地址栏 */
	static void showAddressPanel(MsgLoactionActivity activity) {
		activity.addressPanel.setVisibility(View.VISIBLE);
		if (activity.location != null) {
			// The address sent is whatever text the panel shows at that moment.
			activity.location.setAddress(activity.locationText.getText().toString());
		}
	}

	/** 地图移动时先收起地址栏 */
	static void hidePopup(MsgLoactionActivity activity) {
		activity.addressPanel.setVisibility(View.GONE);
	}

	/** 以地图中心为所选位置并解析其地址 */
	static void requestAddress(MsgLoactionActivity activity) {
		CameraPosition camera = activity.map.getCameraPosition();
		// Before the map has a camera target there is nothing to resolve, and the call returns
		// early.
		if (camera == null || camera.target == null) {
			return;
		}
		// Each lookup replaces location with a new object at the centre, without an address. The
		// constructor is given longitude first, the reverse of LatLng.
		activity.location = new Location(camera.target.longitude, camera.target.latitude);
		activity.progressBar.setVisibility(View.VISIBLE);
		// The location is passed as the task's single parameter, and MsgLocationAddressListener
		// receives the result.
		new AddressLookupTask(activity.addressResolver, new MsgLocationAddressListener(activity), activity, 0)
				.execute((Object[]) new Location[] { activity.location });
	}

	static void moveToLocation(MsgLoactionActivity activity, Location target) {
		activity.location = target;
		// Moves the camera without animation, then resolves the new centre. That lookup replaces
		// location with a fresh object.
		activity.map.moveCamera(CameraUpdateFactory.newLatLng(new LatLng(target.getLatitude(), target
				.getLongitude())));
		requestAddress(activity);
	}

	/** 回到本机当前位置 */
	static void relocate(MsgLoactionActivity activity) {
		Location current = activity.mApplication.getCurrentLocation();
		if (current != null) {
			moveToLocation(activity, current);
		} else {
			activity.showToast("暂时无法获得您的位置");
		}
	}

	static Location convertPoi(PoiItem item) {
		Location l = new Location(item.getLatLonPoint().getLongitude(), item.getLatLonPoint().getLatitude());
		// Address is the title alone when the snippet is blank, otherwise title, space, snippet.
		// For example, "Park" and "1 Main Rd" give "Park 1 Main Rd".
		l.setAddress(CommonUtil.isBlank(item.getSnippet()) ? item.getTitle() : item.getTitle() + " " + item.getSnippet());
		return l;
	}

	/** 按关键字搜索地点：本机的地理编码器按名称找出地点，列出其名称和地址；结果为空时显示空列表 */
	final void doSearchQuery(final String keyword) {
		// Hides the keyboard before results arrive so the list is not covered.
		hideSoftInput(locationText);
		new AsyncTask<Void, Void, List<PoiItem>>() {
			@Override
			protected List<PoiItem> doInBackground(Void... none) {
				List<PoiItem> pois = new ArrayList<PoiItem>();
				try {
					// Asks for at most 10 matches. Each gets an id equal to its index ("0", "1",
					// …), the feature name as title, and the first address line as snippet, or
					// null when the Address has no lines.
					for (Address a : new Geocoder(getApplicationContext(), Locale.CHINA).getFromLocationName(keyword, 10)) {
						pois.add(new PoiItem(String.valueOf(pois.size()), new LatLonPoint(a.getLatitude(), a.getLongitude()),
								a.getFeatureName(), a.getMaxAddressLineIndex() >= 0 ? a.getAddressLine(0) : null));
					}
				} catch (Exception e) {
					// no geocoder answer: nothing found
				}
				// On any failure, whatever was added before it is returned. If the lookup itself
				// throws, that is an empty list.
				return pois;
			}

			@Override
			protected void onPostExecute(List<PoiItem> pois) {
				// Runs on the UI thread. An empty list tells the controller to show the no-result
				// state.
				poiListController.poiAdapter.setPois(pois);
				poiListController.showSearchResult(pois.isEmpty());
			}
		}.execute();
	}

	@Override
	protected void onResume() {
		super.onResume();
		mapView.onResume();
	}

	@Override
	protected void onPause() {
		// The map is paused and destroyed before the activity's own teardown runs.
		mapView.onPause();
		super.onPause();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		mapView.onSaveInstanceState(outState);
	}

	@Override
	protected void onDestroy() {
		mapView.onDestroy();
		super.onDestroy();
	}

	private void sendLocation() {
		// Sending waits until an address has been copied in from the panel, so a bare position is
		// never returned.
		if (location == null || CommonUtil.isBlank(location.getAddress())) {
			showToast("正在获取位置，请稍候");
			return;
		}
		Intent data = new Intent();
		// MsgTalkActivity reads this extra when its request 258 comes back.
		data.putExtra("Location", location);
		setResult(RESULT_OK, data);
		finish();
	}
}
