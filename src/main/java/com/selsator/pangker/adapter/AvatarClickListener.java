/*
 * Click handler for a comment's avatar: it opens UserWebSideActivity through the adapter's context
 * and passes the comment's uid under the extra "userid".
 */
package com.selsator.pangker.adapter;

import android.content.Intent;
import android.view.View;

import com.selsator.pangker.activity.UserWebSideActivity;
import com.selsator.pangker.server.response.SecretCommentInfo;

final class AvatarClickListener implements View.OnClickListener {

	final SecretCommentAdapter adapter;

	private final SecretCommentInfo info;

	AvatarClickListener(SecretCommentAdapter adapter,SecretCommentInfo info) {
		this.adapter=adapter;
		this.info = info;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(adapter.context, UserWebSideActivity.class);
		// String.valueOf turns the numeric uid into text, so the extra is always a String.
		intent.putExtra("userid", String.valueOf(info.getUid()));
		adapter.context.startActivity(intent);
	}

}
