/*
 * Opens the profile page of a tapped recent visitor. If that visitor is the signed-in user, only a
 * toast is shown.
 */
package com.selsator.pangker.activity.pangker;

import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;

import com.selsator.pangker.activity.R;
import com.selsator.pangker.server.response.SimpleUserInfo;

final class RecentVisitorItemClickListener implements OnItemClickListener {
	private RecentVisitorActivity activity;
	
	RecentVisitorItemClickListener(RecentVisitorActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
		SimpleUserInfo visitor = (SimpleUserInfo) arg0.getItemAtPosition(arg2);
		String visitorId = visitor.getUserId();
		// Comparing ids rather than objects catches the current user even when the visitor row is
		// a separate object.
		if (visitorId.equals(activity.currentUserId)) {
			activity.showToast(R.string.isyourself);
			return;
		}
		RecentVisitorActivity.openUserWebSide(activity, visitor);
	}
	
}
