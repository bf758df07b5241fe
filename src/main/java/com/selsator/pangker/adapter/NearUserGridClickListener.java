/*
 * Click handler for one avatar in the user grid. Tapping your own entry shows a toast; tapping any
 * other opens that user's profile screen with id, name and signature extras.
 */
package com.selsator.pangker.adapter;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import com.selsator.pangker.activity.R;
import com.selsator.pangker.activity.UserWebSideActivity;
import com.selsator.pangker.entity.UserItem;

/**
 * 
 * 处理最前用户列表网格界面
 * 
 *
 */
final class NearUserGridClickListener implements View.OnClickListener {

	final NearUserGridAdapter owner;
	private final UserItem user;
	private final int position;

	NearUserGridClickListener(NearUserGridAdapter nearUserGridAdapter, UserItem user,int position) {
		owner = nearUserGridAdapter;
		this.user = user;
		this.position = position;
	}

	@Override
	public void onClick(View v) {
		// The self check uses the user captured at bind time, while the extras are read from the
		// adapter's list at the stored index, so that index must still hold the same user when
		// tapped.
		if (user.getUserId().equals(owner.myUserId))
			Toast.makeText(owner.context, R.string.isyourself, Toast.LENGTH_SHORT).show();
		else {

			Intent intent = new Intent(owner.context, UserWebSideActivity.class);
			intent.putExtra("userid", owner.users.get(position).getUserId());
			intent.putExtra("username", owner.users.get(position).getUserName());
			intent.putExtra("usersign", owner.users.get(position).getSign());
			owner.context.startActivity(intent);
		}
	}
}
