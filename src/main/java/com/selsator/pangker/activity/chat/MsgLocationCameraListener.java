/*
 * Ties map camera movement to the address lookup: the popup is hidden while the camera moves, and
 * a new address is requested once it stops.
 */
package com.selsator.pangker.activity.chat;

import com.amap.api.maps.AMap;
import com.amap.api.maps.model.CameraPosition;

final class MsgLocationCameraListener implements AMap.OnCameraChangeListener {

	final MsgLoactionActivity activity;

	MsgLocationCameraListener(MsgLoactionActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onCameraChangeFinish(CameraPosition position) {
		// 再次获取位置
		MsgLoactionActivity.requestAddress(activity);
	}

	/**
	 * May run many times during a single move, so hidePopup can be called repeatedly.
	 */
	@Override
	public void onCameraChange(CameraPosition position) {
		MsgLoactionActivity.hidePopup(activity);
	}
}
