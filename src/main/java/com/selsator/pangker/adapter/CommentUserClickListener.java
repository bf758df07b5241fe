/*
 * Opens the user page activity for a comment tip's author when the name in a non-anonymous row is
 * tapped; the tip and adapter are fixed at construction.
 */
package com.selsator.pangker.adapter;

import android.content.Intent;
import android.view.View;

import com.selsator.pangker.activity.UserWebSideActivity;
import com.selsator.pangker.entity.CommentTip;
import com.selsator.pangker.util.CommonUtil;

final class CommentUserClickListener implements View.OnClickListener {

	private final CommentTip tip;
	final CommentTipAdapter owner;

	CommentUserClickListener(CommentTipAdapter adapter, CommentTip item) {
		this.owner = adapter;
		this.tip = item;
	}

	@Override
	public final void onClick(View v) {
		// 没有用户ID时不打开用户主页
		if (!CommonUtil.isBlank(tip.getUserId())) {
			// Passes the tip's user id and name as the userid and username extras, starting from
			// the adapter's activity.
			Intent intent = new Intent(owner.activity, UserWebSideActivity.class);
			intent.putExtra("userid", tip.getUserId());
			intent.putExtra("username", tip.getUserName());
			owner.activity.startActivity(intent);
		}
	}
}
