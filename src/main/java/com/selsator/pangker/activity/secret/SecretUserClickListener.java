/*
 * Opens the profile page of a secret's author when that row's user icon is tapped. The author's
 * uid is compared as a string with the current user id. A match shows a short notice instead of
 * opening the viewer's own page, and any other uid starts UserWebSideActivity with that uid as the
 * "userid" extra.
 */
package com.selsator.pangker.activity.secret;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import com.selsator.pangker.activity.R;
import com.selsator.pangker.activity.UserWebSideActivity;
import com.selsator.pangker.entity.WorldSecretInfo;

final class SecretUserClickListener implements View.OnClickListener {

	final SecretListAdapter adapter;
	private final WorldSecretInfo secret;

	SecretUserClickListener(SecretListAdapter secretListAdapter, WorldSecretInfo secret) {
		adapter = secretListAdapter;
		this.secret = secret;
	}

	@Override
	public void onClick(View v) {
		String uid =String.valueOf(secret.getUid()) ;
		if (uid.equals(adapter.application.getUserId2())) {// 如果是查看的自己,给出提示
			Toast.makeText(adapter.context2, R.string.user_webside_notice_yourself, Toast.LENGTH_SHORT).show();
		} else {
			Intent intent = new Intent(adapter.context2, UserWebSideActivity.class);
			intent.putExtra("userid", uid);
			adapter.context2.startActivity(intent);
		}
	}

}
