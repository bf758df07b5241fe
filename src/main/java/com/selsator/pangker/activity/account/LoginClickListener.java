/*
 * Dispatches LoginActivity clicks by comparing the clicked view with its buttons: forgot-password
 * shows a dialog, submit calls login, and register starts RegisterMobileActivity for a result with
 * request code 0.
 */
package com.selsator.pangker.activity.account;

import android.content.Intent;
import android.view.View;

/**
 * 
 * 点击事件监听
 */
final class LoginClickListener implements View.OnClickListener {

	final LoginActivity activity;

	LoginClickListener(LoginActivity loginActivity) {
		super();
		activity = loginActivity;
	}

	@Override
	public final void onClick(View v) {

		if (v == activity.forgetPasswordButton) { // 找回密码
			activity.showGetPasswordDialog();
		} else if (v == activity.submitButton) {// 登录按钮
			activity.login();
		} else if (v == activity.registerButton) { // 注册旁客账号
			Intent intent = new Intent(activity, RegisterMobileActivity.class);
			activity.startActivityForResult(intent, 0);
		}

	}

}
