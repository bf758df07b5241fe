/*
 * Completes the info window once an address lookup returns. It hides the spinner, shows the drift
 * button and the address, and stores the address and city code on the activity.
 */
package com.selsator.pangker.activity.pangker;

import android.view.View;

import com.selsator.pangker.map.AddressCallback;

final class LocationAddressCallback implements AddressCallback {
	final MapInfoWindowAdapter adapter;

	LocationAddressCallback(MapInfoWindowAdapter mapInfoWindowAdapter) {
		this.adapter = mapInfoWindowAdapter;
	}

	@Override
	public final void onAddressResolved(String address, String cityCode) {

		adapter.progressBar.setVisibility(View.GONE);
		adapter.driftButton.setVisibility(View.VISIBLE);
		adapter.locationText.setText(address);
		// The address is kept in driftUserId; MapInfoWindowAdapter and MapLocationCard show this
		// field directly instead of starting a new lookup.
		adapter.activity.driftUserId = address;
		adapter.activity.pendingLocation.setCitycode(cityCode);
	}

}
