/*
 * Download button of the version update dialog. It closes the dialog, then opens the stored URL
 * with an ACTION_VIEW intent in a new task. Any exception from starting the activity, such as no
 * app able to handle it, is reported to CrashHandler.
 */
package com.selsator.pangker.ui.dialog;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.selsator.pangker.CrashHandler;

final class UpdateDownloadClickListener implements View.OnClickListener {
	private final String url;
	final VersionUpdateDialog dialog;

	UpdateDownloadClickListener(VersionUpdateDialog dialog, String s) {
		super();
		this.dialog = dialog;
		this.url = s;
	}

	@Override
	public void onClick(View v) {
		dialog.dismiss();
		Uri uri = Uri.parse(url);
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setData(uri);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		try {
			dialog.activity.startActivity(intent);
		} catch (Exception e) {
			CrashHandler.getInstance().reportException(e, this.getClass());
		}
	}
}
