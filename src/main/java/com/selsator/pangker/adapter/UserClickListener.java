/*
 * Opens UserWebSideActivity for one user, passing the uid as a string under userid and the
 * nickname under username. It starts from the adapter's context; getUid must not be null, since
 * toString is called on it.
 */
package com.selsator.pangker.adapter;

import android.content.Intent;
import android.view.View;

import com.selsator.pangker.activity.UserWebSideActivity;
import com.selsator.pangker.server.response.UserStatus;

final class UserClickListener implements View.OnClickListener {

	private final UserStatus status;
	final UserStatusAdapter adapter;

	UserClickListener(UserStatusAdapter userStatusAdapter, UserStatus status) {
		this.adapter = userStatusAdapter;
		this.status = status;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(adapter.context, UserWebSideActivity.class);
		intent.putExtra("userid", status.getUid().toString());
		intent.putExtra("username", status.getNickname());
		adapter.context.startActivity(intent);
	}
}
