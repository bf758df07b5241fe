/*
 * Supplies the map marker popup for the POI screen, built from the activity's poiLocation rather
 * than from the marker.
 */
package com.selsator.pangker.activity.pangker;

import android.view.View;
import android.widget.TextView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.model.Marker;
import com.selsator.pangker.activity.R;
import com.selsator.pangker.util.CommonUtil;

final class PoiInfoWindowAdapter implements AMap.InfoWindowAdapter {
    final PoiInfoActivity activity;

    PoiInfoWindowAdapter(PoiInfoActivity poiinfoactivity) {
        super();
        this.activity = poiinfoactivity;
    }

    @Override
    public final View getInfoContents(Marker marker) {
        // Returning null leaves the popup entirely to getInfoWindow.
        return null;
    }

    @Override
    public final View getInfoWindow(Marker marker) {
        TextView textview;
        View view = activity.getLayoutInflater().inflate(R.layout.pop_location_poi, null);
        textview = (TextView) view.findViewById(R.id.textViewLocation);
        TextView textview1 = (TextView) view.findViewById(R.id.trace_username);
        // A blank name hides the name line (8 is View.GONE); otherwise the name is cut by
        // truncateGbk with a limit of 40. The address is set either way.
        if (CommonUtil.isBlank(this.activity.poiLocation.getName()))
            textview1.setVisibility(8);
        else
            textview1.setText(CommonUtil.truncateGbk(this.activity.poiLocation.getName(), 40));
        textview.setText(this.activity.poiLocation.getAddress());
        return view;
    }
}
