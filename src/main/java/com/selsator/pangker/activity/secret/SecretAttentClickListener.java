package com.selsator.pangker.activity.secret;

import android.view.View;

import com.selsator.pangker.entity.WorldSecretInfo;

/**
 * 关注圈子点击监听
 * 
 * 
 */
final class SecretAttentClickListener implements View.OnClickListener {

	final SecretsActivity activity;

	SecretAttentClickListener(SecretsActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		// currentSecret is taken from the view's tag before favorSecret is called.
		activity.currentSecret = (WorldSecretInfo) view.getTag();
		activity.favorSecret();
	}
}
