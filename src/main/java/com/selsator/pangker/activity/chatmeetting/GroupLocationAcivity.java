/*
 * Shows one position on an AMap view. onCreate reads a Location from the "location" intent extra
 * and hides the title, locate and popup views. It then sets the zoom to 18, animates the camera to
 * that point and adds a marker whose info window is drawn by the info window adapter. The other
 * overrides pass the activity lifecycle on to the MapView, which the map needs in order to render
 * and release its resources.
 */
package com.selsator.pangker.activity.chatmeetting;

import android.os.Bundle;
import android.view.Menu;
import android.view.View;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdate;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.MarkerOptions;
import com.selsator.pangker.activity.R;
import com.selsator.pangker.activity.common.ActionBarPopActivity;
import com.selsator.pangker.entity.Location;
import com.selsator.pangker.map.AddressResolver;

/**
 * 查看群成员位置
 */
public class GroupLocationAcivity extends ActionBarPopActivity {

	private AMap aMap;
	private MapView mapView;

	AddressResolver mapManager;
	Location location;// 位置

	private View.OnTouchListener touchListener = new GroupLocationTouchListener(this);
	private AMap.InfoWindowAdapter infoWindowAdapter = new GroupLocationInfoWindowAdapter(this);

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.msg_loaction);
		mapManager = new AddressResolver(getApplicationContext());
		// Its latitude and longitude place both the camera and the marker below.
		location = (Location) getIntent().getSerializableExtra("location");

		getCustomActionBar().setTitleResource(R.string.grouplocation);
		findViewById(R.id.title_layout).setVisibility(View.GONE);

		mapView = (MapView) findViewById(R.id.atmapsView);
		mapView.setOnTouchListener(touchListener);

		findViewById(R.id.img_location).setVisibility(View.GONE);
		findViewById(R.id.pop_layout).setVisibility(View.GONE);

		// MapView.onCreate has to run before getMap so that the map object exists for the settings
		// below.
		mapView.onCreate(savedInstanceState);// 此方法必须调用
		if (aMap == null) {
			aMap = mapView.getMap();
		}
		aMap.getUiSettings().setZoomControlsEnabled(false);
		aMap.getUiSettings().setTiltGesturesEnabled(false);
		aMap.getUiSettings().setRotateGesturesEnabled(false);
		aMap.getUiSettings().setMyLocationButtonEnabled(false);

		aMap.setMyLocationEnabled(true);// 可触发定位并显示当前位置
		// zoomTo only sets the level. The later animateCamera with newLatLng keeps that level and
		// moves the centre to the given point.
		aMap.moveCamera(CameraUpdateFactory.zoomTo(18));
		aMap.setInfoWindowAdapter(infoWindowAdapter);

		CameraUpdate update = CameraUpdateFactory.newLatLng(new LatLng(location
				.getLatitude(), location.getLongitude()));
		aMap.animateCamera(update);
		// showInfoWindow opens the bubble at once, so the adapter's view is visible without a tap.
		aMap.addMarker(
				new MarkerOptions().position(
						new LatLng(location.getLatitude(), location
								.getLongitude()))).showInfoWindow();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.base_title_menu, menu);
		menu.findItem(R.id.action_commend_type).setVisible(false);
		return true;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		mapView.onDestroy();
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

}
