/*
 * Carries out the choice made in the long-press action menu, acting on the entry that the item
 * listeners stored. The menu is dismissed first. Then position 1, 2 or 3 is combined with the tab
 * index (11 documents, 12 pictures, 13 music, 14 apps) to pick an open, upload or delete action.
 * Deleting music also keeps the application's play index pointing at the right track.
 */
package com.selsator.pangker.activity.resource;

import com.selsator.pangker.ui.DialogClickListener;

final class OperationDialogListener implements DialogClickListener {
	
	final ResLocalManagerActivity activity;

	OperationDialogListener(ResLocalManagerActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(int position) {
		activity.actionMenu.dismiss();
		// Any position other than 1, 2 or 3 only dismisses the menu.
		if (position == 1) {
			switch (activity.tabIndex) {
			case 11:
				activity.openDoc(activity.currentDir);
				break;
			case 12:
				// Pictures are reopened with the album position that the long press saved in
				// picIndex.
				activity.onPicItemClick(activity.currentDir, activity.picIndex);
				break;
			case 13:

				activity.playMusicAt(activity.currentPlayIndex);
				break;
			case 14:
				activity.onAppItemClick(activity.currentDir);
				break;
			}

		} else if (position == 2) {
			switch (activity.tabIndex) {
			case 11:
				activity.startUploadDoc(activity.currentDir);
				break;
			case 12:
				activity.startUploadPic(activity.currentDir);
				break;
			case 13:
				activity.startUploadMusic(activity.currentMusic);
				break;
			case 14:
				// For apps, position 2 runs the same action as position 1.
				activity.onAppItemClick(activity.currentDir);
				break;
			}

		} else if (position == 3) {
			switch (activity.tabIndex) {
			case 11:
				activity.deleteDoc(activity.currentDir);
				activity.docAdapter.notifyDataSetChanged();
				break;
			case 12:
				activity.deletePic(activity.currentDir);
				activity.picAdapter.notifyDataSetChanged();
				break;

			case 13: {
				// If the track is both current and playing, the delete is refused with a toast;
				// the menu is already closed and the list stays unchanged.
				if (((ResLocalManagerActivity) activity).mApplication.isCurrentMusic(activity.currentMusic)
						&& activity.mediaPlayer.isPlaying()) {
					activity.showToast("该歌曲正在播播放，不能删除!");
					return;
				}

				// The play index is adjusted only when the database delete succeeds. Removing a
				// row before the playing one moves the index back by one: deleting row 2 while row
				// 5 plays leaves index 4. Deleting the current track at its own index sets the
				// index to -1.
				if (activity.musicDao.deleteMusic(activity.currentMusic.getMusicId())) {
					int currentIndex = ((ResLocalManagerActivity) activity).mApplication.getMusicPlayIndex();
					if (activity.currentPlayIndex < currentIndex) {
						currentIndex = currentIndex - 1;
						((ResLocalManagerActivity) activity).mApplication.setMusicPlayIndex(currentIndex);
					} else if (((ResLocalManagerActivity) activity).mApplication.isCurrentMusic(activity.currentMusic) && activity.currentPlayIndex == currentIndex) {
						((ResLocalManagerActivity) activity).mApplication.setMusicPlayIndex(-1);
					}
					// The adapter's playing highlight is taken from the adjusted index before the
					// row is removed.
					activity.musicAdapter.setPlayingPosition(((ResLocalManagerActivity) activity).mApplication.getMusicPlayIndex());
					activity.musicAdapter.removeMusic(activity.currentMusic);
				}
			}
				break;
			case 14:
				activity.deleteApp(activity.currentDir);
				activity.appAdapter.notifyDataSetChanged();

				break;
			}
		}
	}
}
