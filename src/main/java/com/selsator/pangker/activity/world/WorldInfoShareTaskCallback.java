/*
 * Runs as a loading task in two steps. doInBackground fetches the world's background picture
 * synchronously through the activity's image loader and writes it as a PNG into the cache
 * directory. onResult then passes the file's path to WorldInfoActivity.shareToUsers.
 */
package com.selsator.pangker.activity.world;

import android.graphics.Bitmap;

import com.selsator.pangker.ServerUrls;
import com.selsator.pangker.util.LoadingAsyncTask;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Sharing a world to Pangker friends: the world's picture is saved to a file first, then the
 * friend chooser opens with it.
 */
final class WorldInfoShareTaskCallback implements LoadingAsyncTask.Callback {
	final WorldInfoActivity activity;

	WorldInfoShareTaskCallback(WorldInfoActivity activity) {
		this.activity = activity;
	}

	@Override
	public Object doInBackground(String... params) {
		try {
			Bitmap cover = activity.getImageLoader().loadImageSync(ServerUrls.getWorldBackgroundUrl() + activity.worldInfo.getId(),
					activity.displayOptions);
			if (cover == null) {
				// Both a missing picture and any exception end in null, so onResult hands
				// shareToUsers a null path.
				return null;
			}
			// The file name holds the world id, so sharing the same world again overwrites the
			// same file.
			File file = new File(activity.getCacheDir(), "world_" + activity.worldInfo.getId() + ".png");
			FileOutputStream out = new FileOutputStream(file);
			try {
				cover.compress(Bitmap.CompressFormat.PNG, 100, out);
			} finally {
				// Closed in finally, so the stream is released even when compress throws.
				out.close();
			}
			return file.getAbsolutePath();
		} catch (Exception e) {
			return null;
		}
	}

	@Override
	public void onResult(Object filePath) {
		WorldInfoActivity.shareToUsers(activity, (String) filePath);
	}
}
