/*
 * Keeps the two agreement checkboxes opposite each other: when tos_check changes, fromsCheck is
 * set to the inverse of tosCheck, and when froms_check changes, tosCheck is set to the inverse of
 * fromsCheck. Any other button id is ignored.
 */
package com.selsator.pangker.activity.secret;

import android.widget.CompoundButton;

import com.selsator.pangker.activity.R;

final class AgreementCheckListener implements CompoundButton.OnCheckedChangeListener {

	final SecretEditActivity activity;

	AgreementCheckListener(SecretEditActivity secretEditActivity) {
		this.activity=secretEditActivity;
	}

	@Override
	public void onCheckedChanged(CompoundButton button, boolean isChecked) {
		switch (button.getId()) {
		case R.id.tos_check:
			activity.fromsCheck.setChecked(!activity.tosCheck.isChecked());
			break;
		case R.id.froms_check:
			activity.tosCheck.setChecked(!activity.fromsCheck.isChecked());
			break;
		default:
			break;
		}
	}

}
