/*
 * Clickable span set on the nickname in a system row's creator text. A tap opens
 * UserWebSideActivity for the uid in the application's world info, not for the row's own author.
 */
package com.selsator.pangker.activity.secret;

import android.content.Intent;
import android.text.style.ClickableSpan;
import android.view.View;

import com.selsator.pangker.activity.UserWebSideActivity;

/**
 * 昵称链接
 * 
 */
final class UserLinkSpan extends ClickableSpan {

	final SecretListAdapter adapter;

	UserLinkSpan(SecretListAdapter secretListAdapter) {
		adapter = secretListAdapter;
	}

	@Override
	public void onClick(View widget) {
		Intent intent = new Intent(adapter.context2, UserWebSideActivity.class);
		intent.putExtra("userid", String.valueOf(adapter.application.getWorldInfo().getUid()));
		adapter.context2.startActivity(intent);
	}

}
