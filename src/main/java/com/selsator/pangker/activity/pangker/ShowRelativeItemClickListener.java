package com.selsator.pangker.activity.pangker;

import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;

import com.selsator.pangker.entity.UserItem;

/**
 * Remembers the tapped relative as the current user and opens the chat with that user.
 */
final class ShowRelativeItemClickListener implements OnItemClickListener {
	private ShowRelativeActivity activity;
	
	ShowRelativeItemClickListener(ShowRelativeActivity activity) {
		super();
		this.activity = activity;
	}


	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
		// The item is read from the list's own adapter, so the position already accounts for any
		// header rows.
		activity.currentUser = (UserItem) arg0.getAdapter().getItem(arg2);
		ShowRelativeActivity.openChat(activity, activity.currentUser);
	}
	
}
