/*
 * Shows a resolved address in the picture screen's location view; the second argument is ignored.
 */
package com.selsator.pangker.activity.resource;

import com.selsator.pangker.map.AddressCallback;

final class PictureInfoLocationListener implements AddressCallback {

    final PictureInfoActivity activity;

    PictureInfoLocationListener(PictureInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onAddressResolved(String address, String orig) {
        activity.locationView.setText(address);
    }
}
