/*
 * Dialog click handler that deletes the current track's downloaded file and, only if the delete
 * succeeds, calls MusicPlayActivity.downloadMusic for the activity.
 */
package com.selsator.pangker.activity;

import android.content.DialogInterface;

import com.selsator.pangker.AppConstants;
import com.selsator.pangker.util.FileUtil;

final class MusicPlayDeleteListener implements
		DialogInterface.OnClickListener {

	private final MusicPlayActivity activity;

	MusicPlayDeleteListener(MusicPlayActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(DialogInterface paramDialogInterface,
			int paramInt) {
		// Example: resName Song with format mp3 gives musicDownloadDir/Song.mp3. The button index
		// is not checked, so any button wired to this listener deletes.
		String str = activity.currentMusic.getResName() + "."
				+ activity.currentMusic.getFileFormat();
		String musicDir = AppConstants.musicDownloadDir;
		if (FileUtil.deleteFile(musicDir + "/" + str)) {
			MusicPlayActivity.downloadMusic(activity);
		}
	}

}
