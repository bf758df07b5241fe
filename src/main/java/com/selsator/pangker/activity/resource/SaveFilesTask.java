/*
 * Saves the files selected in the activity's document adapter as directory records of resource
 * type 11. A loading dialog is created in onPreExecute on the UI thread and dismissed in
 * onPostExecute. A record is inserted and cached in the application only when updateDirs returns
 * false for that path. Afterwards, result code 256 is set and the activity finishes.
 */
package com.selsator.pangker.activity.resource;

import android.os.AsyncTask;
import android.util.Log;

import com.selsator.pangker.entity.DirInfo;
import com.selsator.pangker.ui.dialog.LoadingDialog;

import java.io.File;
import java.util.List;

final class SaveFilesTask extends AsyncTask {

	final SdcardResSearchActivity activity;

	SaveFilesTask(SdcardResSearchActivity activity) {
		this.activity = activity;
	}

	private LoadingDialog loadingDialog;

	@Override
	protected Object doInBackground(Object... params) {
		List<File> files = activity.documentAdapter.getSelectedFiles();
		for (File file : files) {
			if (!activity.resourceLoader.updateDirs(activity.userId, file.getPath(),
					11)) {
				DirInfo dirInfo = new DirInfo();
				dirInfo.setPath(file.getPath());
				Log.w("isSelected", file.getPath());
				dirInfo.setDeal(5);
				dirInfo.setUid(activity.userId);
				dirInfo.setDirName(file.getName());
				dirInfo.setIsfile(1);
				dirInfo.setResType(11);
				// The file length in bytes is cast to int as the file count, so lengths above
				// Integer.MAX_VALUE wrap around.
				dirInfo.setFileCount((int) file.length());
				dirInfo.setRemark(0);
				activity.resourceLoader.insertDir(dirInfo);
				// the list that the manager shows again comes from the application's cache
				activity.mApplication.addDirInfo(11, dirInfo);
			}
		}
		return null;
	}

	@Override
	protected void onPostExecute(Object result) {
		super.onPostExecute((Void) result);
		loadingDialog.dismiss();

		activity.setResult(256);
		activity.finish();
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		loadingDialog = new LoadingDialog(activity);
		loadingDialog.setMessage("正在加载...");
		loadingDialog.show();
	}
}
