/*
 * Receives a resolved address, stores it as the application's fixed location and shows it in
 * HomeActivity's drift text. The second argument is not used.
 */
package com.selsator.pangker.activity;

import com.selsator.pangker.map.AddressCallback;

final class MapLocationListener implements AddressCallback {

    final HomeActivity activity;

    MapLocationListener(HomeActivity homeActivity) {
        this.activity = homeActivity;
    }

    @Override
    public final void onAddressResolved(String address, String msg) {
        activity.application.setFixedLocation(address);
        activity.driftText.setText(address);
    }
}
