/*
 * Start screen whose register and login buttons share one WelcomeClickListener. Any child screen
 * that returns RESULT_OK closes it. The back key opens an exit confirmation dialog handled by
 * WelcomeExitListener instead of leaving right away.
 */
package com.selsator.pangker.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.selsator.pangker.R;
import com.selsator.pangker.activity.common.CommonPopActivity;
import com.selsator.pangker.ui.dialog.PangkerDialog;

public class WelcomeActivity extends CommonPopActivity {

	/**
	 * Initialized when the activity object is built, before onCreate, so it is ready when the
	 * buttons are wired.
	 */
	private View.OnClickListener clickListener = new WelcomeClickListener(this);

	Button registerButton;// 注册
	Button loginButton;// 登录

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pangker_start_layout);
		registerButton = (Button) findViewById(R.id.btn_register);
		loginButton = (Button) findViewById(R.id.btn_login_account);
		registerButton.setOnClickListener(clickListener);
		loginButton.setOnClickListener(clickListener);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// The request code is not checked; any OK result finishes this screen.
		if (resultCode == RESULT_OK) {
			String tag = this.tag;
			finish();
		}
	}

	@Override
	public void onBackPressed() {
		// super.onBackPressed is not called, so back never closes the screen by itself; the
		// dialog's listener decides.
		PangkerDialog alertDialog = new PangkerDialog(new WelcomeExitListener(
				this), this);
		alertDialog.setTitle("退出旁客");
		alertDialog.showSimpleDialog("", "是否确定退出?");
	}
}
