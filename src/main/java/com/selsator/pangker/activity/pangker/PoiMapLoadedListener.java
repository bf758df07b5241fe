/*
 * Waits for the map to finish loading before asking the activity to show the POI location on it.
 */
package com.selsator.pangker.activity.pangker;

import com.amap.api.maps.AMap;

final class PoiMapLoadedListener implements AMap.OnMapLoadedListener {
    final PoiInfoActivity activity;

    PoiMapLoadedListener(PoiInfoActivity poiinfoactivity) {
        super();
        this.activity = poiinfoactivity;
    }

    @Override
    public final void onMapLoaded() {
        this.activity.showPoiLocation();
    }
}
