/*
 * Routes clicks on the chat room info screen's buttons and icons to the matching activity action
 * by comparing the clicked view with the activity's view fields. The owner and broadcaster icons
 * open a user page, passing a user id and a name in the intent, unless that id matches the
 * signed-in user, in which case only a toast is shown. The share button sends a UserGroup to the
 * group share screen, and the location views send the group's location to the group location
 * screen.
 */
package com.selsator.pangker.activity.chatmeetting;

import android.content.Intent;
import android.view.View;

import com.selsator.pangker.activity.R;
import com.selsator.pangker.activity.UserWebSideActivity;
import com.selsator.pangker.server.response.UserGroup;

final class ChatRoomInfoViewClickListener implements android.view.View.OnClickListener {

	final ChatRoomInfoActivity activity;

	ChatRoomInfoViewClickListener(ChatRoomInfoActivity chatroominfo) {
			activity = chatroominfo;
	}

	@Override
	public final void onClick(View view) {
		// Views are compared by identity, so only the exact view objects held by the activity
		// trigger an action; any other view does nothing.
		if(activity.joinButton == view)
			activity.enterRoom();
		else
		if(view == activity.favoriteButton)
			activity.favorite();
		else
		if(view == activity.recommendButton)
			activity.shareToContacts();
		else
		if(view == activity.forwardButton)
			activity.forwardGroup();
		else
		if(view == activity.ownerIcon)
		{
			String s;
			// The owner id comes from the loaded group details when present, otherwise from the
			// current group; if neither source has an id, the click is ignored.
			if(activity.groupInfo != null)
			{
				if(activity.mApplication.getUserId2().equals(activity.groupInfo.getUid()))
				{
					activity.showToast(R.string.user_webside_notice_yourself);
					return;
				}
				s = String.valueOf(activity.groupInfo.getUid());
			} else
			{
				if(activity.getCurrentGroup().getUid() == null)
					return;
				if(activity.mApplication.getUserId2().equals(activity.getCurrentGroup().getUid()))
				{
					activity.showToast(R.string.user_webside_notice_yourself);
					return;
				}
				s = activity.getCurrentGroup().getUid().toString();
			}
			Intent intent = new Intent();
			intent.putExtra("userid", s);
			// The name passed is always the current group's name, whichever source supplied the
			// id.
			intent.putExtra("username", activity.getCurrentGroup().getgName());
			intent.setClass(activity, UserWebSideActivity.class);
			activity.startActivity(intent);
		}
		else
		if(view == activity.broadcasterIcon)
		{
			// The broadcaster id always comes from the current group's share uid, while the name
			// comes from groupInfo.
			if(activity.mApplication.getUserId2().equals(activity.getCurrentGroup().getShareUid()))
			{
				activity.showToast(R.string.user_webside_notice_yourself);
				return;
			} else
			{
				Intent intent1 = new Intent();
				intent1.putExtra("userid", activity.getCurrentGroup().getShareUid());
				intent1.putExtra("username", activity.groupInfo.getReshareUserName());
				intent1.setClass(activity, UserWebSideActivity.class);
				activity.startActivity(intent1);
				return;
			}
		}
		else
		if(view == activity.shareButton)
		{
			Intent intent2 = new Intent();
			// With details loaded, the existing userGroup gets the emcee id copied in; otherwise a
			// fresh UserGroup carrying only the group id replaces it.
			if(activity.groupInfo != null)
			{
				activity.userGroup.setEmceeUid(activity.groupInfo.getEmceeUid());
			} else
			{
				activity.userGroup = new UserGroup();
				activity.userGroup.setGroupId(activity.getGroupId());
			}
			intent2.putExtra("UserGroup", activity.userGroup);
			intent2.setClass(activity, GroupShareActivity.class);
			activity.startActivity(intent2);
		}
		else
		if(view == activity.locationButton || view == activity.locationInfoLayout)
		{
			Intent intent3 = new Intent();
			intent3.putExtra("location", activity.groupInfo.getLocation());
			intent3.setClass(activity, GroupLocationAcivity.class);
			activity.startActivity(intent3);
		}
	}
}
