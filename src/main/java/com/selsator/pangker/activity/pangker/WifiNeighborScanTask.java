/*
 * Background task that shows a loading dialog, waits until wifi reports enabled, then dismisses
 * the dialog and loads neighbours on the UI thread.
 */
package com.selsator.pangker.activity.pangker;

import android.os.AsyncTask;

import com.selsator.pangker.CrashHandler;
import com.selsator.pangker.ui.dialog.LoadingDialog;

final class WifiNeighborScanTask extends AsyncTask<Void, Void, Boolean> {
	private WIFINeighborActivity activity;
	LoadingDialog progressDialog;
	WifiNeighborScanTask(WIFINeighborActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	protected Boolean doInBackground(Void... arg0) {
		try {
			// 等待WIFI开启完成
			while (!activity.wifiLocator.isWifiEnabled()) {
				Thread.sleep(1000);
			}
			Thread.sleep(1000);
		} catch (InterruptedException e) {
			// After an interruption, the exception is reported and the task still returns true, so
			// neighbours are loaded anyway.
			CrashHandler.getInstance().reportException(e, getClass());
		}
		return true;
	}

	protected void onPostExecute(Boolean result) {
		super.onPostExecute(result);
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
		// Loading runs with false only after the dialog is gone.
		activity.loadNeighbors(false);
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		if (progressDialog == null) {
			progressDialog = new LoadingDialog(activity);
		}
		progressDialog.showWaiting();
		progressDialog.show();
	}
	
}
