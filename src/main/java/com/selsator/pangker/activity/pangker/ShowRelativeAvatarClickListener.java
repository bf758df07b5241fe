/*
 * Opens the profile page of a relative whose avatar was tapped and waits for a result under
 * request code 275.
 */
package com.selsator.pangker.activity.pangker;

import android.content.Intent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;

import com.selsator.pangker.activity.UserWebSideActivity;
import com.selsator.pangker.entity.UserItem;

final class ShowRelativeAvatarClickListener implements OnClickListener {
	private ShowRelativeActivity activity;
	
	ShowRelativeAvatarClickListener(ShowRelativeActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// The tapped image view is stored in avatarView before the profile screen starts, so it is
		// still available when the result for request 275 returns.
		activity.avatarView = (ImageView) v;
		UserItem user = (UserItem) v.getTag();
		Intent intent = new Intent(activity, UserWebSideActivity.class);
		intent.putExtra("userid", user.getUserId());
		intent.putExtra("username", user.getUserName());
		intent.putExtra("usersign", user.getSign() == null ? "" : user.getSign());
		intent.putExtra("state_key", user.getState());
		activity.startActivityForResult(intent, 275);
	}
	
}
