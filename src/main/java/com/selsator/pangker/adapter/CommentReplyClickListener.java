/*
 * Opens the page of the user a reply was addressed to, using the comment's reply userid and reply
 * username rather than the author's. Tapping one's own name shows a toast instead of navigating.
 */
package com.selsator.pangker.adapter;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import com.selsator.pangker.PangkerApplication;
import com.selsator.pangker.activity.R;
import com.selsator.pangker.activity.UserWebSideActivity;
import com.selsator.pangker.server.response.Commentinfo;

final class CommentReplyClickListener implements View.OnClickListener {
	final CommentAdapter adapter;
	private final Commentinfo comment;

	CommentReplyClickListener(CommentAdapter adapter, Commentinfo comment) {
		this.adapter = adapter;
		this.comment = comment;
	}

	@Override
	public void onClick(View view) {
		String userid = comment.getReplyuserid();
		String username = comment.getReplyusername();

		if (userid.equals(((PangkerApplication) adapter.context3.getApplicationContext()).getUserId2())) {
			Toast.makeText(adapter.context3, R.string.user_webside_notice_yourself, Toast.LENGTH_SHORT).show();
			return;
		}
		Intent it = new Intent(adapter.context3, UserWebSideActivity.class);
		// The extras use the same "userid" and "username" keys as the other two listeners, so
		// UserWebSideActivity receives them the same way from all three.
		it.putExtra("userid", userid);
		it.putExtra("username", username);
		adapter.context3.startActivity(it);
	}

}
