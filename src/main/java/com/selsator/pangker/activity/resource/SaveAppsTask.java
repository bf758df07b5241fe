/*
 * Saves the apps checked in the activity's app adapter as directory records, behind a loading
 * dialog. For each app, updateDirs is tried first. Only when it returns false is a new DirInfo
 * with resource type 14 built, inserted through the resource loader and added to the application's
 * cache. When all apps are done, the dialog closes, result code 256 is set and the activity
 * finishes.
 */
package com.selsator.pangker.activity.resource;

import android.os.AsyncTask;

import com.selsator.pangker.entity.DirInfo;
import com.selsator.pangker.entity.LocalAppInfo;
import com.selsator.pangker.ui.dialog.LoadingDialog;

import java.util.List;

final class SaveAppsTask extends AsyncTask {

	final SdcardResSearchActivity activity;

	private LoadingDialog loadingDialog;

	SaveAppsTask(SdcardResSearchActivity activity) {
		this.activity = activity;
	}

	@Override
	protected Object doInBackground(Object... params) {
		List<LocalAppInfo> appInfos = activity.appAdapter.getCheckedApps();
		for (LocalAppInfo info : appInfos) {
			// APK if exits in db, not insert
			if (!activity.resourceLoader.updateDirs(activity.userId, info.appPath, 14)) {
				DirInfo dirInfo = new DirInfo();
				dirInfo.setPath(info.appPath);
				dirInfo.setDeal(5);
				dirInfo.setUid(activity.userId);
				dirInfo.setIsfile(1);
				dirInfo.setResType(14);
				dirInfo.setDirName(info.appName);
				// The app size is cast to int as the file count, so a value above
				// Integer.MAX_VALUE wraps around.
				dirInfo.setFileCount((int) info.size);
				activity.resourceLoader.insertDir(dirInfo);
				// the list that the manager shows again comes from the application's cache
				activity.mApplication.addDirInfo(14, dirInfo);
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
