/*
 * Result handler for a two-button dialog on MainActivity: a true result opens
 * WebsiteNameSetActivity, and a false result does nothing.
 */
package com.selsator.pangker.activity;

import android.content.Intent;

import com.selsator.pangker.activity.root.WebsiteNameSetActivity;
import com.selsator.pangker.ui.dialog.ButtonResultListener;

final class MainWebsiteDialogCallback implements ButtonResultListener {

	private final MainActivity activity;

	MainWebsiteDialogCallback(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void buttonResult(boolean paramBoolean) {
		if (paramBoolean) {
			// setClass builds an explicit intent to that screen with no extras.
			Intent i = new Intent();
			i.setClass(activity, WebsiteNameSetActivity.class);
			activity.startActivity(i);
		}
	}

}
