/*
 * Opens the chat screen with the sender of a resource. It passes the sender's id, turned into a
 * string, and the sender's name as the extras "userid" and "username".
 */
package com.selsator.pangker.adapter;

import android.content.Intent;
import android.view.View;

import com.selsator.pangker.activity.chat.MsgTalkActivity;
import com.selsator.pangker.entity.BoxResInfo;

final class ResTalkClickListener implements View.OnClickListener {
	final BoxResAdapter adapter;
	private final BoxResInfo info;

	ResTalkClickListener(BoxResAdapter adapter, BoxResInfo info) {
		super();
		this.adapter = adapter;
		this.info = info;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent();
		intent.putExtra("userid", String.valueOf(info.getFromId()));
		intent.putExtra("username", info.getFromName());
		intent.setClass(adapter.activity, MsgTalkActivity.class);
		// Any chat activities held by the application's stack manager are finished first, and then
		// the new one is started from the adapter's activity.
		adapter.application.getActivityStackManager().finishActivities(MsgTalkActivity.class);
		adapter.activity.startActivity(intent);
	}
}
