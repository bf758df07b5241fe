/*
 * Passes the clicked marker's attached object, made a string by CommonUtil.toStringSafe, to the
 * activity's member-info display.
 */
package com.selsator.pangker.activity.chatmeetting;

import com.amap.api.maps.AMap.OnMarkerClickListener;
import com.amap.api.maps.model.Marker;
import com.selsator.pangker.util.CommonUtil;

final  class MapMarkerClickListener  implements
		OnMarkerClickListener {
	
	
	MapMarkerClickListener(
			GroupMapActivity paramGroupMapActivity) {
		this.activity = paramGroupMapActivity;
	}

	public final boolean onMarkerClick(
			Marker paramMarker) {
		this.activity.showMemberInfo(
				CommonUtil.toStringSafe(paramMarker.getObject()));
		// Returning false does not consume the click, so the map's own default handling still
		// runs.
		return false;
	}
	
	GroupMapActivity activity;
	

}
