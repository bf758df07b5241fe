/*
 * Counts down 60 seconds on a login verification button, showing the whole seconds left on each
 * tick. When time runs out it relabels the button for a new code, enables it and restores its
 * colour.
 */
package com.selsator.pangker.activity.account;

import android.os.CountDownTimer;
import android.widget.Button;

import com.selsator.pangker.activity.R;

final class LoginCountDownTimer extends CountDownTimer {
	final LoginVerificationActivity activity;
	Button button;
	
	public LoginCountDownTimer(LoginVerificationActivity activity, Button button) {
		super(60000, 1000);
		this.activity = activity;
		this.button = button;
	}

	@Override
	public void onFinish() {
		button.setText("重新获取验证码");
		button.setEnabled(true);
		button.setBackgroundColor(activity.getResources().getColor(R.color.actionbar_background_top));
	}
	
	@Override
	public void onTick(long millisUntilFinished) {
		// Integer division truncates, so 4500 ms left shows as 4 seconds.
		button.setText("重新获取:" + millisUntilFinished/1000 +"秒");
	}
}
