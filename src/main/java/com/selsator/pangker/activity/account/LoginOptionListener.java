package com.selsator.pangker.activity.account;

import android.content.Intent;

import com.selsator.pangker.ServerUrls;
import com.selsator.pangker.activity.root.SecurityCenterActivity;
import com.selsator.pangker.ui.dialog.ItemClickCallback;
import com.selsator.pangker.util.SmsUtil;

/**
 * Handles the forgot-password menu: item 0 opens the security center, item 1 opens phone recovery.
 */
final class LoginOptionListener implements ItemClickCallback {

	final LoginActivity activity;

	LoginOptionListener(LoginActivity loginActivity) {
		super();
		activity = loginActivity;
	}

	@Override
	public final void onClick(int which) {
		/* 安全中心 */
		if (which == 0) {
			Intent intent = new Intent(activity,SecurityCenterActivity.class);
			// The security center gets the server's page, the SIM subscriber id, plus a prompt and
			// title for its own back dialog.
			intent.putExtra("securityurl", ServerUrls.getSecurityCenterUrl());
			intent.putExtra("imsi", SmsUtil.getSubscriberId2(activity));
			intent.putExtra("tip", "确认放弃找回密码？");
			intent.putExtra("title", "安全中心");
			activity.startActivity(intent);
		}
		/* 通过手机找回密码 */
		if (which == 1) {
			/* 跳转至手机找回密码的界面 */
			Intent intent = new Intent(activity, PasswordMobileActivity.class);
			// Started without a result, so a recovered password does not close the login screen.
			activity.startActivity(intent);
		}
	}
}
