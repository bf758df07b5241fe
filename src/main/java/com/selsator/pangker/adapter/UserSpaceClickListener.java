/*
 * Opens the sharer's personal space when the avatar is tapped, passing uid and nickname as extras.
 * Unlike openUserSpace, it has no check for the user's own id and sends no usersign extra.
 */
package com.selsator.pangker.adapter;

import android.content.Intent;
import android.view.View;

import com.selsator.pangker.activity.UserWebSideActivity;
import com.selsator.pangker.server.response.ResGroupshare;

/**
 * 进入个人空间事件
 */
final class UserSpaceClickListener implements View.OnClickListener {
	private final ResGroupshare groupshare;

	final ResGroupshareAdapter adapter;

	UserSpaceClickListener(ResGroupshareAdapter paramResGroupshareAdapter,
			ResGroupshare paramResGroupshare) {
		this.adapter = paramResGroupshareAdapter;
		this.groupshare = paramResGroupshare;
	}

	public final void onClick(View paramView) {
		Intent localIntent = new Intent(this.adapter.activity,
				UserWebSideActivity.class);
		// The uid is converted with String.valueOf, so it is always sent as a string extra.
		localIntent.putExtra("userid",String.valueOf(this.groupshare.getShareUid()));
		localIntent.putExtra("username", this.groupshare.getNickname());
		this.adapter.activity.startActivity(localIntent);
	}
}
