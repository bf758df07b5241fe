/*
 * Walks the external storage tree on a background thread and turns files whose name ends in
 * ".apk", in any letter case, into app info. Each found app goes to the UI thread, which adds it
 * to the activity's app adapter and shows its path. When the walk ends, the activity shows its
 * empty view.
 */
package com.selsator.pangker.activity.resource;

import android.os.AsyncTask;
import android.os.Environment;

import com.selsator.pangker.entity.LocalAppInfo;
import com.selsator.pangker.util.CommonUtil;

import java.io.File;

final class ApkScanTask extends AsyncTask<Object, LocalAppInfo, Object> {

	final SdcardResSearchActivity activity;

	ApkScanTask(SdcardResSearchActivity activity) {
		this.activity = activity;
	}

	private void scanForApks(File file) {
		if (file.isDirectory()) {
			if (file.listFiles() != null) {
				for (File child : file.listFiles()) {

					// Checked before each child, so setting finishRequested ends the walk once the
					// entry in progress returns.
					if (activity.finishRequested) {
						return;
					}
					if (activity.mApplication.isSdCardMounted()) {
						this.scanForApks(child);
					}
				}
			}
		} else {
			if (file.getName().toLowerCase().endsWith(".apk")) {
				// A null result is dropped without publishing.
				LocalAppInfo appInfo = CommonUtil.getApkInfo(activity, file.toString());
				if (appInfo != null) {
					publishProgress(new LocalAppInfo[] { appInfo });
				}
			}
		}
	}

	@Override
	protected Object doInBackground(Object... params) {
		scanForApks(Environment.getExternalStorageDirectory());
		return null;
	}

	@Override
	protected void onPostExecute(Object result) {
		super.onPostExecute(result);
		activity.showEmptyView();
	}

	@Override
	protected void onProgressUpdate(LocalAppInfo... values) {
		LocalAppInfo[] parameters = (LocalAppInfo[]) values;
		super.onProgressUpdate(parameters);
		LocalAppInfo appInfo = parameters[0];
		activity.appAdapter.addApp(appInfo);
		activity.pathView.setText(appInfo.getAppPath());
	}
}
