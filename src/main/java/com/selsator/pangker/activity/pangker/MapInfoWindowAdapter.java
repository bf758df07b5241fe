/*
 * Supplies a custom AMap info window. Each request inflates a fresh drift popup and keeps its
 * widgets in fields that the click listener and address callback use. It then either starts an
 * address lookup or shows the stored address at once. Markers titled "A" get no custom window.
 */
package com.selsator.pangker.activity.pangker;

import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.model.Marker;
import com.selsator.pangker.activity.R;

final class MapInfoWindowAdapter implements AMap.InfoWindowAdapter {
	final MapLocationActivity activity;
	private View infoView;
	/**
	 * These fields are replaced on every getInfoWindow call, so the callbacks act on the most
	 * recently built popup.
	 */
	ImageButton closeButton;
	Button driftButton;
	TextView locationText;
	ProgressBar progressBar;
	/**
	 * One listener serves both buttons of every popup and tells them apart by comparing against
	 * the current button fields.
	 */
	private View.OnClickListener clickListener;

	MapInfoWindowAdapter(MapLocationActivity mapLocationActivity) {
		this.activity = mapLocationActivity;
		clickListener = new InfoWindowClickListener(this);
	}

	@Override
	public final View getInfoContents(Marker maker) {
		// Returning null here, and from getInfoWindow for "A", leaves the window to AMap's default
		// handling.
		return null;
	}

	@Override
	public final View getInfoWindow(Marker maker) {
		if (maker.getTitle().equals("A"))
			return null;
		String logText = (new StringBuilder())
				.append("getInfoWindow>>>>title:").append(maker.getTitle())
				.toString();

		infoView = activity.getLayoutInflater().inflate(
				R.layout.pop_location_drift, null);

		locationText = (TextView) infoView.findViewById(R.id.textViewLocation);
		progressBar = (ProgressBar) infoView.findViewById(R.id.progress_bar);
		driftButton = (Button) infoView.findViewById(R.id.btn_drift);
		closeButton = (ImageButton) infoView.findViewById(R.id.btn_close);

		driftButton.setOnClickListener(clickListener);
		closeButton.setOnClickListener(clickListener);

		// With autoCenter, the spinner stays visible until LocationAddressCallback hides it.
		// Otherwise driftUserId already holds the address text.
		if (activity.autoCenter) {
			activity.mapOverlayHelper.requestAddress(activity.pendingLocation, activity,
					new LocationAddressCallback(this));
		} else {
			progressBar.setVisibility(View.GONE);
			driftButton.setVisibility(View.VISIBLE);
			locationText.setText(activity.driftUserId);
		}

		return infoView;
	}
}
