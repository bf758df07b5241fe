/*
 * Maps the four resource tabs to the screen's tab index (documents 11, pictures 12, music 13, apps
 * 14), saves that index for the user and refreshes the tab.
 */
package com.selsator.pangker.activity.resource;

import android.widget.RadioGroup;

import com.selsator.pangker.activity.R;

final class ModeRadioListener implements RadioGroup.OnCheckedChangeListener {
	
	final ResLocalManagerActivity activity;

	ModeRadioListener(ResLocalManagerActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onCheckedChanged(RadioGroup group, int checkedId) {
		switch (checkedId) {
		case R.id.res_pic:
			activity.tabIndex = 12;
			break;
		case R.id.res_music:
			activity.tabIndex = 13;
			break;
		case R.id.res_app:
			activity.tabIndex = 14;
			break;
		case R.id.res_read:
			activity.tabIndex = 11;
			break;
		}
		// Adding the user id to the key keeps a separate saved tab for each user; an unmatched id
		// leaves tabIndex unchanged and saves it again.
		activity.settings.putInt2("RES_LOCAL_INDEX" + activity.userId, Integer.valueOf(activity.tabIndex));
		activity.refreshTab();
	}
}
