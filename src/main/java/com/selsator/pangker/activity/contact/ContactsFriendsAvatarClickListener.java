/*
 * Handles a tap on a friend's avatar. It reads the UserItem stored as the view's tag, records the
 * tapped ImageView and the user on the activity, and opens UserWebSideActivity with that user's
 * id, display name and sign.
 */
package com.selsator.pangker.activity.contact;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import com.selsator.pangker.activity.UserWebSideActivity;
import com.selsator.pangker.entity.UserItem;

/**
 * 点击好友头像：记下头像并打开该好友的主页。
 */
final class ContactsFriendsAvatarClickListener implements View.OnClickListener {
	final ContactsFriendsActivity activity;

	ContactsFriendsAvatarClickListener(ContactsFriendsActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// The avatar view's tag must have been set to its UserItem; otherwise the cast fails or
		// user is null.
		UserItem user = (UserItem) v.getTag();
		activity.avatarView = (ImageView) v;
		activity.selectedUser = user;
		Intent intent = new Intent(activity.getActivity(), UserWebSideActivity.class);
		intent.putExtra("userid", user.getUserId());
		intent.putExtra("username", user.getAvailableName());
		// A null sign is sent as an empty string.
		intent.putExtra("usersign", user.getSign() != null ? user.getSign() : "");
		activity.startActivity(intent);
	}
}
