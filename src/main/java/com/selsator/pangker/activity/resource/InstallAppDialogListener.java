/*
 * Handles the answer to a yes/no dialog about an app package. Yes launches the package through its
 * launch intent; no passes the stored message string to CommonUtil.installApk.
 */
package com.selsator.pangker.activity.resource;

import android.content.Intent;
import android.content.pm.PackageManager;

import com.selsator.pangker.ui.dialog.ButtonResultListener;
import com.selsator.pangker.util.CommonUtil;

final class InstallAppDialogListener implements ButtonResultListener {
	
	final ResLocalManagerActivity activity;
	private final String message;
	private final String packageName;

	InstallAppDialogListener(ResLocalManagerActivity activity, String s, String message2) {
		this.activity = activity;
		packageName = s;
		message = message2;
	}

	@Override
	public final void buttonResult(boolean isOk) {
		if (isOk) {
			PackageManager pm = activity.getPackageManager();
			Intent i = new Intent();
			// getLaunchIntentForPackage returns null when the package has no launch entry, and
			// then the start is skipped; either way, the Intent created on the line above is
			// replaced.
			i = pm.getLaunchIntentForPackage(packageName);
			if (null != i)
				activity.startActivity(i);
		} else {
			CommonUtil.installApk(activity, message);
		}
	}
}
