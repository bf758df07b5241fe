/*
 * Receives the resolved address for the map position. It hides the progress bar on every call,
 * then shows the address text and panel only for a usable value.
 */
package com.selsator.pangker.activity.chat;

import android.view.View;

import com.selsator.pangker.map.AddressCallback;
import com.selsator.pangker.util.CommonUtil;

final class MsgLocationAddressListener implements AddressCallback {

	final MsgLoactionActivity activity;

	MsgLocationAddressListener(MsgLoactionActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onAddressResolved(String value, String other) {
		activity.progressBar.setVisibility(View.GONE);

		// Blank values and the literal 未知 keep the label hidden; the second argument is not used.
		if (!CommonUtil.isBlank(value) && !"未知".equals(value)) {
			activity.locationText.setVisibility(View.VISIBLE);
			activity.locationText.setText(value);
			MsgLoactionActivity.showAddressPanel(activity);
		}
	}
}
