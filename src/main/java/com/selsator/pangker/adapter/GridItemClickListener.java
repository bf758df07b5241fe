/*
 * Click handler for one avatar in a grid row. It looks up the user by absolute index in the
 * adapter's filteredUsers at click time, not at bind time. Clicking your own avatar shows the
 * isyourself toast. Clicking anyone else opens UserWebSideActivity with that user's id, name and
 * sign as extras.
 */
package com.selsator.pangker.adapter;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import com.selsator.pangker.PangkerApplication;
import com.selsator.pangker.activity.R;
import com.selsator.pangker.activity.UserWebSideActivity;
import com.selsator.pangker.group.P2PUserInfo;

final class GridItemClickListener implements View.OnClickListener {
	final NearUserGridAdapter2 adapter;
	/**
	 * Absolute index into filteredUsers (row * 3 + column), not the row index of the list view.
	 */
	private final int position;

	GridItemClickListener(NearUserGridAdapter2 adapter, int position) {
		this.adapter = adapter;
		this.position = position;
	}

	@Override
	public final void onClick(View view) {

		String user_id = ((PangkerApplication) adapter.context.getApplicationContext()).getUserId2();
		P2PUserInfo userInfo = adapter.filteredUsers.get(position);
		// UIDs are compared as strings because getUserId2 returns a String; a match means the
		// current user clicked their own avatar, so no page opens.
		if (String.valueOf(userInfo.getUID()).equals(user_id)) {
			Toast.makeText(adapter.context, R.string.isyourself, Toast.LENGTH_SHORT).show();
			return;
		}
		Intent intent = new Intent(adapter.context, UserWebSideActivity.class);
		intent.putExtra("userid", String.valueOf(userInfo.getUID()));
		intent.putExtra("username", userInfo.getUserName());
		intent.putExtra("usersign", userInfo.getSign());
		adapter.context.startActivity(intent);
	}
}
