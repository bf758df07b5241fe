/*
 * Clickable text span that opens the licence page in EmbededWebActivity, taking the URL from index
 * 1 of EgoInfoActivity's policyIntroduce array, which therefore must hold at least two entries.
 */
package com.selsator.pangker.activity.account;

import android.content.Intent;
import android.text.style.ClickableSpan;
import android.view.View;

import com.selsator.pangker.activity.root.EmbededWebActivity;

/**
 * 
 * 用户协议注册协议服务
 */
final class UserPolicySpan extends ClickableSpan {

	final EgoInfoActivity activity;

	UserPolicySpan(EgoInfoActivity egoinfoactivity) {
		super();
		activity = egoinfoactivity;
	}

	@Override
	public final void onClick(View v) {
		Intent intent = new Intent(activity, EmbededWebActivity.class);
		intent.putExtra("title", "旁客软件许可及服务协议");
		intent.putExtra("url", activity.policyIntroduce[1]);
		activity.startActivity(intent);
	}
}
