/*
 * Receives a resolved address and stores only the second value, the city code, on the activity's
 * target location; the first value is ignored.
 */
package com.selsator.pangker.activity.pangker;

import com.selsator.pangker.map.AddressCallback;

final class PoiCitycodeListener implements AddressCallback {
    final PoiInfoActivity activity;

    PoiCitycodeListener(PoiInfoActivity poiinfoactivity) {
        super();
        this.activity = poiinfoactivity;
    }

    @Override
    public final void onAddressResolved(String s, String s1) {
        this.activity.targetLocation.setCitycode(s1);
    }
}
