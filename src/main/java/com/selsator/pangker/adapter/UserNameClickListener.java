/*
 * On click, opens UserWebSideActivity for the owner of a collected item, with the same extras as
 * UserAvatarClickListener. CollectResAdapter attaches it to the user name view rather than the
 * avatar.
 */
package com.selsator.pangker.adapter;

import android.content.Intent;
import android.view.View;

import com.selsator.pangker.activity.UserWebSideActivity;
import com.selsator.pangker.server.response.CollectResInfo;

final class UserNameClickListener implements View.OnClickListener {

	private final CollectResInfo collectInfo;

	final CollectResAdapter adapter;

	UserNameClickListener(CollectResAdapter adapter, CollectResInfo collectInfo) {
		this.adapter = adapter;
		this.collectInfo = collectInfo;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(adapter.activity, UserWebSideActivity.class);
		// The uid is sent as a string, so the key and type match what the avatar listener sends.
		intent.putExtra("userid", String.valueOf(collectInfo.getUid()));
		intent.putExtra("username", collectInfo.getUserName());
		adapter.activity.startActivity(intent);
	}
}
