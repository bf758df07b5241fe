/*
 * Opens the picker chosen in the music source dialog and waits for its result.
 */
package com.selsator.pangker.activity.chatmeetting;

import android.content.Intent;

import com.selsator.pangker.activity.resource.ResNetManagerActivity;
import com.selsator.pangker.activity.resource.ResShareActivity;
import com.selsator.pangker.ui.DialogClickListener;

/**
 * 直播室音乐来源: 1 picks a music from the user's net disk, 2 from the shared resources; the pick
 * comes back to GroupMusicActivity (request 10) as "ShareInfo".
 */
final class AddResourceTypeListener implements DialogClickListener {
	final GroupMusicActivity activity;

	AddResourceTypeListener(GroupMusicActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(int type) {
		// Any type other than 1 opens the shared-resource screen, so 2 and unknown values behave
		// alike.
		Intent intent = new Intent(activity, type == 1 ? ResNetManagerActivity.class : ResShareActivity.class);
		// Marks the launch as a music share for whichever picker opens.
		intent.putExtra("intent_share_music", true);
		activity.startActivityForResult(intent, 10);
	}
}
