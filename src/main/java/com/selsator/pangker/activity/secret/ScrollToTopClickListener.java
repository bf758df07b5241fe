/*
 * Scrolls the activity's secret list back to its first item whenever the attached view is clicked.
 */
package com.selsator.pangker.activity.secret;

import android.view.View;

final class ScrollToTopClickListener implements View.OnClickListener {

	final SecretsActivity activity;
	
	 ScrollToTopClickListener(SecretsActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		activity.secretListView.setSelection(0);
	}

}
