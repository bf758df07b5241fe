/*
 * Row click handler for the user list. Tapping your own entry shows a toast; tapping any other
 * opens that user's profile screen with id, name and signature taken from the user captured when
 * the row was bound.
 */
package com.selsator.pangker.adapter;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import com.selsator.pangker.activity.R;
import com.selsator.pangker.activity.UserWebSideActivity;
import com.selsator.pangker.entity.UserItem;

final class NearUserListClickListener implements View.OnClickListener {

	final NearUserListAdapter owner;
	private final UserItem user;

	NearUserListClickListener(NearUserListAdapter nearUserListAdapter,
			UserItem u) {
		owner = nearUserListAdapter;
		this.user = u;
	}

	@Override
	public void onClick(View v) {
		if (user.getUserId().equals(owner.myUserId))
			Toast.makeText(owner.activity, R.string.isyourself, Toast.LENGTH_SHORT).show();
		else {
			Intent intent = new Intent(owner.activity, UserWebSideActivity.class);
			intent.putExtra("userid", user.getUserId());
			intent.putExtra("username", user.getUserName());
			intent.putExtra("usersign", user.getSign());
			owner.activity.startActivity(intent);
		}
	}
}
