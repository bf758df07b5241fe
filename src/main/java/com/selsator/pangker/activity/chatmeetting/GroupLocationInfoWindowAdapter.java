/*
 * Builds the custom info window for the group location marker. Each call inflates a fresh view and
 * keeps references to its address text and progress bar. It then either shows the stored address
 * at once or starts a reverse lookup, whose AddressCallbackImpl later hides the progress bar and
 * fills in the text.
 */
package com.selsator.pangker.activity.chatmeetting;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.model.Marker;
import com.selsator.pangker.activity.R;
import com.selsator.pangker.util.CommonUtil;

final class GroupLocationInfoWindowAdapter implements AMap.InfoWindowAdapter {
	final GroupLocationAcivity activity;
	/**
	 * These point into the most recently inflated window, so hideProgress and showAddress need
	 * getInfoWindow to have run first.
	 */
	private TextView addressView;
	private ProgressBar progressBar;
	private ImageView locationIcon;

	GroupLocationInfoWindowAdapter(GroupLocationAcivity grouplocationacivity) {
		activity = grouplocationacivity;
	}

	public final void hideProgress() {
		// 8 is View.GONE.
		progressBar.setVisibility(8);
	}

	public final void showAddress(String s) {
		// 0 is View.VISIBLE; the text view is made visible before its text is set.
		addressView.setVisibility(0);
		addressView.setText(s);
	}

	@Override
	public View getInfoContents(Marker marker) {
		// Null here; the whole window comes from getInfoWindow.
		return null;
	}

	@Override
	public View getInfoWindow(Marker marker) {
		View view = activity.getLayoutInflater().inflate(R.layout.pop_location_group, null);
		addressView = (TextView) view.findViewById(R.id.txtLocation);
		progressBar = (ProgressBar) view.findViewById(R.id.progress_bar);
		locationIcon = (ImageView) view.findViewById(R.id.img_location);
		// A blank stored address triggers the asynchronous lookup, and the progress bar stays
		// visible until the callback runs.
		if (CommonUtil.isBlank(activity.location.getAddress()))
			activity.mapManager.resolveAddress(activity.location, activity, new AddressCallbackImpl(this));
		else {
			hideProgress();
			showAddress(activity.location.getAddress());
		}
		return view;
	}
}
