/*
 * Answer handler for the discard prompt: a confirmed answer finishes FeedbackActivity, and a
 * declined one leaves it open with the text kept.
 */
package com.selsator.pangker.activity.about;

import com.selsator.pangker.ui.dialog.ButtonResultListener;

final class FeedbackExitListener implements ButtonResultListener {
	final FeedbackActivity activity;

	FeedbackExitListener(FeedbackActivity activity) {
		this.activity = activity;
	}

	public final void buttonResult(boolean confirm) {
		if (confirm) {
			activity.finish();
		}
	}
}
