/*
 * Dispatches action bar clicks by comparing the clicked view with the activity's back, menu and
 * custom-action views. Back finishes the activity, the menu button toggles the invite menu, and
 * the custom action opens the secret editor.
 */
package com.selsator.pangker.activity.secret;

import android.content.Intent;
import android.view.View;

final class SecretActionBarClickListener implements View.OnClickListener {

	final SecretsActivity activity;

	SecretActionBarClickListener(SecretsActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		if (v == activity.mActionbarBack) {
			activity.finish();
		} else if (v == activity.mActionbarImageMenu) {
			if (activity.inviteMenu.isShowing()) {
				activity.inviteMenu.dismiss();
			} else {
				activity.inviteMenu.showAtView(activity.mActionbarImageMenu);
			}
		} else if (v == activity.mActionbarCustomAction) {
			Intent intentp=new Intent(activity, SecretEditActivity.class);
			// Started for a result with request code 10, the same code SecretsMenuListener uses
			// when it opens the editor.
			activity.startActivityForResult(intentp, 10);		
		}
	}

}
