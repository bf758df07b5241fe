/*
 * Handles the share-source choice on the music screen: 1 opens ResNetManagerActivity and 2 opens
 * ResShareActivity. Both carry the flag intent_share_music and request code 10, so the result
 * comes back to the music activity's onActivityResult.
 */
package com.selsator.pangker.activity.chatmeetting;

import android.content.Intent;

import com.selsator.pangker.activity.resource.ResNetManagerActivity;
import com.selsator.pangker.activity.resource.ResShareActivity;
import com.selsator.pangker.ui.DialogClickListener;

/**
 * 共享按钮选择监听
 * 
 */
final class ShareChoiceListener implements
		DialogClickListener {
	
	ShareChoiceListener(
			GroupMusicActivity paramGroupMusicActivity) {
		this.activity = paramGroupMusicActivity;
	}

	public final void onClick(int paramInt) {
		switch (paramInt) {
		default:
			break;
		case 1:
			Intent localIntent2 = new Intent(this.activity,
					ResNetManagerActivity.class);
			localIntent2.putExtra("intent_share_music", true);
			this.activity.startActivityForResult(localIntent2,
					10);
			break;
		case 2:
			Intent localIntent = new Intent(this.activity,
					ResShareActivity.class);
			localIntent.putExtra("intent_share_music", true);
			this.activity.startActivityForResult(localIntent,
					10);
		}

		// The add-type dialog is dismissed for every choice, including unknown ones.
		this.activity.addTypeDialog.dismiss();
	}
	
	GroupMusicActivity activity;

}
