/*
 * Click handler that finishes the AgreementActivity it was built with; that activity's back button
 * uses it.
 */
package com.selsator.pangker.activity.about;

import android.view.View;

/**
 * 返回监听器
 */
final class AgreementBackListener implements View.OnClickListener{
	final AgreementActivity activity;

	AgreementBackListener(AgreementActivity activity) {
		this.activity = activity;
	}

	public final void onClick(View v) {
		activity.finish();
	}
}
