/*
 * Parses the chosen apk off the main thread while a waiting dialog is shown. onPreExecute opens
 * the dialog. doInBackground reads the package info for the activity's filePath and also stores it
 * on the activity. onPostExecute then closes the dialog and passes the result to the activity for
 * display.
 */
package com.selsator.pangker.activity.resource.upload;

import android.os.AsyncTask;

import com.selsator.pangker.entity.LocalAppInfo;
import com.selsator.pangker.ui.dialog.LoadingDialog;
import com.selsator.pangker.util.CommonUtil;

/**
 * Description:用异步任务方式分析apk文件,创建进度展示框
 */
final class LoadAppInfoTask extends AsyncTask<Object, Object, Object> {

	final UploadAppActivity activity;

	LoadAppInfoTask(UploadAppActivity activity) {
		this.activity = activity;
	}

	private LoadingDialog progressDialog;

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		progressDialog = new LoadingDialog(activity);
		progressDialog.showWaiting();
		progressDialog.show();
	}

	@Override
	protected LocalAppInfo doInBackground(Object... params) {
		activity.appInfo = CommonUtil.getApkInfo(activity, activity.filePath);
		return activity.appInfo;
	}

	@Override
	protected void onPostExecute(Object result) {
		LocalAppInfo appInfo = (LocalAppInfo) result;
		progressDialog.dismiss();
		activity.showAppInfo(appInfo);
		super.onPostExecute(appInfo);
	}
}
