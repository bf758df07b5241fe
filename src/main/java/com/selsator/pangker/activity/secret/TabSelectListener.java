/*
 * Mirrors a pager move back onto the radio buttons. Screen 0 checks downloadsys and screen 1
 * checks uploadsys, the same pairing TabCheckedListener uses, and other screens are ignored.
 */
package com.selsator.pangker.activity.secret;

import com.selsator.pangker.activity.R;
import com.selsator.pangker.ui.TabChangeListener;

final class TabSelectListener implements TabChangeListener {

	final SecretsManagerActivity activity;

	TabSelectListener(SecretsManagerActivity secretsManagerActivity) {
		activity = secretsManagerActivity;
	}

	@Override
	public void onTabChanged(int pager) {
		switch (pager) {
		case 0:
			activity.tabRadioGroup.check(R.id.downloadsys);
			break;
		case 1:
			activity.tabRadioGroup.check(R.id.uploadsys);
			break;
		default:
			break;
		}
	}
}
