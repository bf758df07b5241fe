/*
 * Opens the web side of the user behind a tapped list row, or shows a toast when that user is the
 * viewer.
 */
package com.selsator.pangker.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.selsator.pangker.entity.UserItem;

final class WebSideItemClickListener implements AdapterView.OnItemClickListener {
	final UserWebSideActivity activity;

	WebSideItemClickListener(UserWebSideActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int position,
			long arg3) {
		// The adapter must return UserItem rows, since the cast fails for any other type.
		UserItem item = (UserItem) arg0.getItemAtPosition(position);
		if (item.getUserId().equals(activity.myUserId)) {
			activity.showToast(R.string.isyourself);
		} else {
			Intent intent = new Intent(activity, UserWebSideActivity.class);
			intent.putExtra("userid", item.getUserId());
			intent.putExtra("username", item.getUserName());
			// START_FORM is 10 here, while the menu screen sends 11; no request code is given, so
			// no result comes back.
			intent.putExtra("START_FORM", 10);
			activity.startActivity(intent);
		}
	}
}
