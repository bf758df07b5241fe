/*
 * AsyncTask that takes a file path and inserts the image into the media store in doInBackground.
 * It then shows a toast with the outcome in onPostExecute, on the UI thread.
 */
package com.selsator.pangker.image;

import android.app.Activity;
import android.os.AsyncTask;
import android.provider.MediaStore;
import android.widget.Toast;

import com.selsator.pangker.CrashHandler;

import java.io.File;

/**
 * Saves a picture file into the phone's album (the media store) off the UI thread and tells the
 * user whether it worked.
 */
public final class AlbumSaveTask extends AsyncTask<String, Void, Boolean> {

	private final Activity activity;

	public AlbumSaveTask(Activity activity) {
		this.activity = activity;
	}

	@Override
	protected Boolean doInBackground(String... paths) {
		try {
			// Only the first path is used; any further paths are ignored.
			File file = new File(paths[0]);
			if (!file.exists())
				return false;
			String url = MediaStore.Images.Media.insertImage(activity.getContentResolver(), file.getAbsolutePath(),
					file.getName(), null);
			// insertImage returns the new entry's URI string, or null when the insert failed; an
			// exception is reported to CrashHandler and also yields false.
			return url != null;
		} catch (Exception e) {
			CrashHandler.getInstance().reportException(e, getClass());
			return false;
		}
	}

	@Override
	protected void onPostExecute(Boolean saved) {
		Toast.makeText(activity, saved ? "已保存到相册" : "保存到相册失败", Toast.LENGTH_SHORT).show();
	}
}
