/*
 * Opens the profile page of the user whose row was tapped, passing that user's id, name and sign
 * as intent extras.
 */
package com.selsator.pangker.activity.pangker;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;

import com.selsator.pangker.activity.UserWebSideActivity;
import com.selsator.pangker.server.response.SimpleUserInfo;

final class DriftUserItemClickListener implements OnItemClickListener {
	private DriftUserActivity activity;
	
	DriftUserItemClickListener(DriftUserActivity activity) {
		super();
		this.activity = activity;
	}
	

	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
		SimpleUserInfo item = (SimpleUserInfo) arg0.getItemAtPosition(arg2);
		Intent intent = new Intent(activity, UserWebSideActivity.class);
		// The same three extra keys are used when a relative's avatar is tapped, so the profile
		// screen is fed the same way from both places.
		intent.putExtra("userid", item.getUserId());
		intent.putExtra("username", item.getUserName());
		intent.putExtra("usersign", item.getSign());
		activity.startActivity(intent);
	}
	
}
