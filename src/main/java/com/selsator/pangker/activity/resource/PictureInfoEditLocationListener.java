/*
 * Writes a resolved address into the edit screen, updating both the valueText field and the
 * valueView that shows it.
 */
package com.selsator.pangker.activity.resource;

import com.selsator.pangker.map.AddressCallback;

final class PictureInfoEditLocationListener implements AddressCallback {
    final PictureInfoEditActivity activity;

    PictureInfoEditLocationListener(PictureInfoEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onAddressResolved(String address, String oriString) {
        // A null address, or a valueView that is not set yet, leaves the current text unchanged.
        if (address != null && activity.valueView != null) {
            activity.valueText = address;
            activity.valueView.setText(activity.valueText);
        }
    }
}
