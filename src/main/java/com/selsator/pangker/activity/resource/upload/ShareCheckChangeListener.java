/*
 * Forwards every change of the share checkbox, whether it was checked or unchecked, to the
 * activity's share option listener, which asks whether to remember the choice.
 */
package com.selsator.pangker.activity.resource.upload;

import android.widget.CompoundButton;

/**
 * Description:分享权限改变
 */
final class ShareCheckChangeListener implements CompoundButton.OnCheckedChangeListener {

	final UploadAppActivity activity;

	ShareCheckChangeListener(UploadAppActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		activity.shareOptionListener.onChecked();
	}
}
