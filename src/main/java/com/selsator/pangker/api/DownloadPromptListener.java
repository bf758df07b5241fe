/*
 * Handles the answer from the update dialog that VersionUpdateCheck shows. On a positive result it
 * opens the version's appurl with a VIEW intent, started from the checker's context. Any exception
 * from the launch is reported to CrashHandler instead of being thrown.
 */
package com.selsator.pangker.api;

import android.content.Intent;
import android.net.Uri;

import com.selsator.pangker.CrashHandler;
import com.selsator.pangker.server.response.VersionResult;
import com.selsator.pangker.ui.dialog.DialogResultListener;

final class DownloadPromptListener implements DialogResultListener {
	DownloadPromptListener(VersionUpdateCheck check, VersionResult version) {
		this.owner = check;
		this.result = version;
	}

	final VersionUpdateCheck owner;
	private final VersionResult result;

	@Override
	public void onResult(boolean result) {
		if (result) {
			Uri uri = Uri.parse(this.result.getAppurl());
			Intent intent = new Intent("android.intent.action.VIEW");
			intent.setData(uri);
			// NEW_TASK lets startActivity work even when the context is not an Activity.
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			try {
				owner.context.startActivity(intent);
			} catch (Exception e) {
				CrashHandler.getInstance().reportException(e, this.getClass());
			}
		}
	}
}
