/*
 * Pages MsgHistoryActivity's history with its next and previous buttons, keeping currentPage
 * within 1..pageCount and loading the new page, or showing a toast at either end; with pageCount
 * 3, next on page 3 only toasts.
 */
package com.selsator.pangker.activity.chat;

import android.view.View;

import com.selsator.pangker.activity.R;

final class PageNavClickListener implements View.OnClickListener {
	final MsgHistoryActivity activity;

	PageNavClickListener(MsgHistoryActivity historyActivity) {
		activity = historyActivity;
	}

	public final void onClick(View v) {
		if (v == activity.nextButton) {
			if (activity.currentPage + 1 <= activity.pageCount) {
				activity.currentPage = activity.currentPage + 1;
				activity.loadPage(activity.currentPage);
			} else {
				activity.showToast(R.string.toonext);
			}
		} else if (v == activity.lastButton) {
			if (activity.currentPage - 1 > 0) {
				activity.currentPage = activity.currentPage - 1;
				activity.loadPage(activity.currentPage);
			} else {
				activity.showToast(R.string.toolast);
			}
		}
	}
}
