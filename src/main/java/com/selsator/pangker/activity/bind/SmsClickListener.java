/*
 * Routes clicks from the verification screen. The submit button sends the entered code. The resend
 * button is disabled, recolored and its countdown started before a new code is requested.
 */
package com.selsator.pangker.activity.bind;

import android.view.View;

import com.selsator.pangker.activity.R;

final class SmsClickListener implements View.OnClickListener {

	final SmsVerificationActivity activity;

	SmsClickListener(SmsVerificationActivity bindPhoneNumberActivity) {
		activity = bindPhoneNumberActivity;
	}

	public final void onClick(View v) {
		if (v == this.activity.submitButton) {
			this.activity.submitVerificationCode();
		}
		if (v == this.activity.resendButton) {
			this.activity.resendButton.setEnabled(false);
			this.activity.resendButton.setBackgroundColor(R.color.actionbar_background_top_p);
			this.activity.resendTimer.start();
			this.activity.resendVerificationCode();
		}
	}
}
