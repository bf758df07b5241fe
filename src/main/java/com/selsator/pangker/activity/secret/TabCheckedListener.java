/*
 * Keeps the pager and currentTab in step with the radio buttons. downloadsys shows screen 0 and
 * sets tab 1, and uploadsys shows screen 1 and sets tab 2. Secrets load only while that tab's
 * acceptPage or sendPage is still 0.
 */
package com.selsator.pangker.activity.secret;

import android.widget.RadioGroup;

import com.selsator.pangker.activity.R;

final class TabCheckedListener implements RadioGroup.OnCheckedChangeListener {

	final SecretsManagerActivity activity;

	TabCheckedListener(SecretsManagerActivity secretsManagerActivity) {
		activity = secretsManagerActivity;
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int check) {
		switch (check) {
		case R.id.downloadsys:
			activity.pager.setCurrentScreen(0);
			activity.currentTab = 1;
			if (activity.acceptPage == 0) {
				activity.loadSecrets();
			}
			break;
		case R.id.uploadsys:
			activity.pager.setCurrentScreen(1);
			activity.currentTab = 2;
			if (activity.sendPage == 0) {
				activity.loadSecrets();
			}
			break;

		default:
			break;
		}
	}

}
