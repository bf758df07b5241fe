/*
 * Opens the detail screen for a tapped secret in the list and passes the secret as an extra. When
 * the current user's id matches the world owner's uid, it also passes the world id as
 * adminworldid. An item of secret type 2 still becomes currentSecret but is not opened. The detail
 * screen is started for a result with request code 20.
 */
package com.selsator.pangker.activity.secret;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.selsator.pangker.entity.WorldSecretInfo;

/**
 * 圈子列表项点击监听
 * 
 * 
 */
final class SecretItemClickListener2 implements AdapterView.OnItemClickListener {
	final SecretsActivity activity;

	SecretItemClickListener2(SecretsActivity activity) {
		this.activity = activity;
	}

	/**
	 * 点击某个秘密，进入详细信息界面
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		activity.currentSecret = (WorldSecretInfo) parent.getItemAtPosition(position);
		if (activity.currentSecret.getSecretType() == 2)
			return;
		Intent intent = new Intent(activity, SecretInfoActivity.class);
		intent.putExtra("WorldSecretInfo", activity.currentSecret);
		if (activity.mApplication.getUserId2().equals(activity.mApplication.getWorldInfo()
				.getUid().toString()))
			intent.putExtra("adminworldid", activity.mApplication.getWorldInfo()
					.getId());
		activity.startActivityForResult(intent, 20);
	}

}
