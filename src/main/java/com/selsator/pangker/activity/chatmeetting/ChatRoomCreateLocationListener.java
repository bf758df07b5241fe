/*
 * Receives a resolved address and shows it in the activity's location text. A result that
 * CommonUtil.isBlank rejects leaves the previous text in place, and the GPS type is not used.
 */
package com.selsator.pangker.activity.chatmeetting;

import com.selsator.pangker.map.AddressCallback;
import com.selsator.pangker.util.CommonUtil;

final class ChatRoomCreateLocationListener implements AddressCallback {
	final ChatRoomCreateActivity activity;

	ChatRoomCreateLocationListener(ChatRoomCreateActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onAddressResolved(String result, String gpsType) {
		if (!CommonUtil.isBlank(result)) {
			activity.locationText.setText(result);
		}
	}
}
