/*
 * Reads audio rows from the media store's external content on a background thread instead of
 * walking the file tree, so it sees only what the media store has indexed. Rows whose display name
 * ends in ".mp3" become MusicInfo objects, published one at a time. On the UI thread the path is
 * shown and the item is added to the music adapter. When the task is done, the activity shows its
 * empty view.
 */
package com.selsator.pangker.activity.resource;

import android.database.Cursor;
import android.os.AsyncTask;
import android.provider.MediaStore;

import com.selsator.pangker.server.response.MusicInfo;

final class MusicScanTask extends AsyncTask<Object, MusicInfo, Object> {

	final SdcardResSearchActivity activity;

	MusicScanTask(SdcardResSearchActivity activity) {
		this.activity = activity;
	}

	/**
	 * The order of these projection columns fixes the indexes 0 to 6 read in doInBackground.
	 * Adding or reordering a column means changing every getString and getInt index.
	 */
	String columns[] = new String[] { MediaStore.Audio.Media.DISPLAY_NAME, // 显示名称
			MediaStore.Audio.Media.ALBUM, // 专辑
			MediaStore.Audio.Media.ARTIST, // 歌手名称
			MediaStore.Audio.Media.DURATION, // 时长
			MediaStore.Audio.Media.SIZE, // 文件大小
			MediaStore.Audio.Media._ID, // ID
			MediaStore.Audio.Media.DATA, // 文件路径
	};

	@Override
	protected Object doInBackground(Object... params) {
		// If storage is not mounted, no query is made and the task goes straight to onPostExecute.
		if (activity.mApplication.isSdCardMounted()) {
			Cursor cursor = activity.getContentResolver()
					.query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
							columns, null, null, null);
			if (cursor != null) {
				try {
				// Rows are visited by count rather than by checking moveToNext, and the cursor is
				// closed in the finally block below.
				cursor.moveToFirst();
				for (int i = 0; i < cursor.getCount(); i++) {
					// The match is case sensitive, so a name ending in ".MP3" is skipped.
					if (cursor.getString(0).endsWith(".mp3")) {
						// Setting the relevant Music fields.
						MusicInfo info = new MusicInfo();
						info.setMusicName(cursor.getString(0));
						info.setMusicAlubm(cursor.getString(1));
						info.setSinger(cursor.getString(2));
						info.setDuration(cursor.getInt(3));
						info.setMusicSize(cursor.getInt(4));
						info.setMusicId(cursor.getInt(5));
						info.setMusicPath(cursor.getString(6));
						publishProgress(new MusicInfo[] { info });
					}
					cursor.moveToNext();
				}
				} finally {
					cursor.close();
				}
			}
		}
		return null;
	}

	@Override
	protected void onPostExecute(Object result) {
		super.onPostExecute(result);
		activity.showEmptyView();
	}

	@Override
	protected void onProgressUpdate(MusicInfo... values) {
		MusicInfo[] parameters = (MusicInfo[]) values;
		super.onProgressUpdate(parameters);
		MusicInfo music = parameters[0];
		activity.pathView.setText(music.getMusicPath());
		activity.musicAdapter.addMusic(music);
	}
}
