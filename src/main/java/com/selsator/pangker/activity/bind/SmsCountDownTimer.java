/*
 * Counts down 60 seconds in 1-second ticks, showing the remaining seconds on the given button.
 * When it finishes, it restores the button's resend label, enabled state and blue background.
 */
package com.selsator.pangker.activity.bind;

import android.os.CountDownTimer;
import android.widget.Button;

import com.selsator.pangker.activity.R;

final class SmsCountDownTimer extends CountDownTimer {

	final SmsVerificationActivity activity;

	Button button;

	public SmsCountDownTimer(SmsVerificationActivity bindPhoneNumberActivity, Button button) {
		super(60000L, 1000L);
		activity = bindPhoneNumberActivity;
		this.button = button;
	}

	public final void onFinish() {
		this.button.setText("重新获取验证码");
		this.button.setEnabled(true);
		this.button.setBackgroundResource(R.drawable.btn_default_blue_selector);
	}

	public final void onTick(long millisUntilFinished) {
		// Integer division truncates, so 59999 ms left shows as 59.
		this.button.setText((new StringBuilder("重新获取:")).append(millisUntilFinished / 1000L).append("秒").toString());
	}
}
