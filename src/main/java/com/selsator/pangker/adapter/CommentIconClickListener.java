/*
 * Handles a tap on a comment author's avatar. If the author's userid matches the signed-in id from
 * PangkerApplication, it shows a toast and stops; otherwise it opens UserWebSideActivity with the
 * author's userid and username as extras.
 */
package com.selsator.pangker.adapter;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import com.selsator.pangker.PangkerApplication;
import com.selsator.pangker.activity.R;
import com.selsator.pangker.activity.UserWebSideActivity;
import com.selsator.pangker.server.response.Commentinfo;

final class CommentIconClickListener implements View.OnClickListener {
	final CommentAdapter adapter;
	private final Commentinfo comment;

	CommentIconClickListener(CommentAdapter adapter, Commentinfo comment) {
		this.adapter = adapter;
		this.comment = comment;
	}

	@Override
	public void onClick(View view) {
		String userid = comment.getUserid();
		String username = comment.getUsername();	

		if (userid.equals(((PangkerApplication) adapter.context3.getApplicationContext()).getUserId2())) {
			Toast.makeText(adapter.context3, R.string.user_webside_notice_yourself, Toast.LENGTH_SHORT).show();
			return;
		}
		// The activity is started from the adapter's context, which the adapter's constructor
		// requires to be an Activity.
		Intent it = new Intent(adapter.context3, UserWebSideActivity.class);
		it.putExtra("userid", userid);
		it.putExtra("username", username);
		adapter.context3.startActivity(it);
	}

}
