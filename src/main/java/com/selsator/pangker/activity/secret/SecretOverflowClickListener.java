/*
 * Routes clicks on overflow menu views by the Integer stored under tag_menu_id. A value of 0
 * refreshes the guide topic for that view, 1 opens secret sending, and 2 makes the tagged secret
 * current and shares it.
 */
package com.selsator.pangker.activity.secret;

import android.view.View;

import com.selsator.pangker.activity.R;
import com.selsator.pangker.entity.WorldSecretInfo;

final class SecretOverflowClickListener implements View.OnClickListener {

	final SecretsActivity activity;

	SecretOverflowClickListener(SecretsActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		int menuid = (Integer) view.getTag(R.id.tag_menu_id);
		if (menuid == 0) {
			activity.refreshGuideTopic(view);
		} else if (menuid == 1) {
			activity.toSendSecret();
		} else if (menuid == 2) {
			activity.currentSecret = (WorldSecretInfo) view.getTag(R.id.tag_menu_content);
			activity.shareSecret(18);
		}
	}

}
