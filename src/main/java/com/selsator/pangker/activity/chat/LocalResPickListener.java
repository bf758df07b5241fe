/*
 * Turns a dialog choice into a local-resource picker launch from MsgTalkActivity: index 0 opens
 * the document picker under request code 11, index 1 the music picker under code 13, and any other
 * index does nothing.
 */
package com.selsator.pangker.activity.chat;

import android.content.DialogInterface;
import android.content.Intent;

import com.selsator.pangker.activity.resource.ResLocalActivity;
import com.selsator.pangker.activity.resource.ResLocalDocActivity;
import com.selsator.pangker.activity.resource.ResLocalMusicActivity;

final class LocalResPickListener implements DialogInterface.OnClickListener {
	final MsgTalkActivity activity;

	LocalResPickListener(MsgTalkActivity talkActivity) {
		activity = talkActivity;
	}

	public final void onClick(DialogInterface dialog, int i) {
		Intent intent = new Intent();
		// The mode flag is set before the switch so it travels with whichever picker class is
		// chosen.
		intent.putExtra("ResMiddleManager_Flag", ResLocalActivity.ResLocalModel.change);
		switch (i) {
		default:
			break;
		case 0:
			intent.setClass(activity, ResLocalDocActivity.class);
			activity.startActivityForResult(intent, 11);
			break;
		case 1:
			intent.setClass(activity, ResLocalMusicActivity.class);
			activity.startActivityForResult(intent, 13);
			break;
		}
	}
}
