/*
 * Click handler for the chat room info screen's action bar: the back view closes the activity and
 * the menu image toggles the action bar menu, shown anchored to that image. Other views are
 * ignored.
 */
package com.selsator.pangker.activity.chatmeetting;

import android.view.View;

final class ChatRoomInfoClickListener implements View.OnClickListener {
	final ChatRoomInfoActivity activity;

	ChatRoomInfoClickListener(ChatRoomInfoActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View view) {
		if (view == activity.mActionbarBack) {
			activity.finish();
		} else if (view == activity.mActionbarImageMenu) {
			if (activity.actionBarMenu.isShowing())
				activity.actionBarMenu.dismiss();
			else
				activity.actionBarMenu.show(activity.mActionbarImageMenu);
		}
	}
}
