/*
 * Saves the music selected in the activity's music adapter as directory records of resource type
 * 13. A record is inserted and cached only when updateDirs returns false for its path. Unlike the
 * app and file save tasks, it shows no loading dialog. On completion it sets result code 256 and
 * finishes the activity.
 */
package com.selsator.pangker.activity.resource;

import android.os.AsyncTask;

import com.selsator.pangker.entity.DirInfo;
import com.selsator.pangker.server.response.MusicInfo;

import java.util.List;

final class SaveMusicTask extends AsyncTask {

	final SdcardResSearchActivity activity;

	SaveMusicTask(SdcardResSearchActivity activity) {
		this.activity = activity;
	}

	@Override
	protected Object doInBackground(Object... params) {
		List<MusicInfo> files = activity.musicAdapter.getSelectedMusic();
		for (MusicInfo file : files) {
			// music if exits in db, not insert
			if (!activity.resourceLoader.updateDirs(activity.userId,
					file.getMusicPath(),
					13)) {
				DirInfo dirInfo = new DirInfo();
				// The media store ID becomes the record's local ID, and the singer is stored in
				// the appraisement field.
				dirInfo.setLocalid(file.getMusicId());
				dirInfo.setDeal(5);
				dirInfo.setUid(activity.userId);
				dirInfo.setIsfile(1);
				dirInfo.setPath(file.getMusicPath());
				dirInfo.setAppraisement(file.getSinger());
				dirInfo.setFileCount(file.getMusicSize());
				dirInfo.setDirName(file.getMusicName());
				dirInfo.setResType(13);
				activity.resourceLoader.insertDir(dirInfo);
				// the list that the manager shows again comes from the application's cache
				activity.mApplication.addDirInfo(13, dirInfo);
			}
		}
		return null;
	}

	@Override
	protected void onPostExecute(Object result) {
		super.onPostExecute((Void) result);
		activity.setResult(256);
		activity.finish();
	}
}
