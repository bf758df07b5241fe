package com.selsator.pangker.activity.secret;

import android.view.View;

import com.selsator.pangker.entity.WorldSecretInfo;

/**
 * 秘密名片点击监听
 *
 */
final class SecretCardClickListener implements View.OnClickListener {

	final SecretsActivity activity;

	SecretCardClickListener(SecretsActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		// The card view carries its WorldSecretInfo as its tag. It becomes currentSecret before
		// showMoreMenu runs.
		activity.currentSecret = (WorldSecretInfo) view.getTag();
		activity.showMoreMenu(view);
	}

}
