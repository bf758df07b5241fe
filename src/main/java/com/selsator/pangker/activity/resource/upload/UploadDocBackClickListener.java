package com.selsator.pangker.activity.resource.upload;

import android.view.View;
import android.view.inputmethod.InputMethodManager;

final class UploadDocBackClickListener implements View.OnClickListener {
	final UploadDocActivity activity;

	UploadDocBackClickListener(UploadDocActivity activity) {
		this.activity = activity;
	}

	/**
	 * Flag 2 hides the keyboard only when it was not forced open; the clicked view supplies the
	 * window token.
	 */
	public final void onClick(View view) {
		((InputMethodManager) this.activity.getSystemService("input_method"))
				.hideSoftInputFromWindow(
						view.getWindowToken(), 2);
		this.activity.onBackPressed();
	}
}
