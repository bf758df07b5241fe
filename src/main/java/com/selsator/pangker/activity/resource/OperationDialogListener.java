package com.selsator.pangker.activity.resource;

import com.selsator.pangker.ui.ActionItemClickListener;

final class OperationDialogListener implements ActionItemClickListener {
	
	final ResLocalManagerActivity activity;

	OperationDialogListener(ResLocalManagerActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(int position) {
		// The menu closes first so every option, even a refused delete, dismisses it.
		activity.actionMenu.dismiss();
		// Positions 1, 2 and 3 are the open, second and delete options; any other position only
		// dismisses the menu.
		if (position == 1) {
			switch (activity.tabIndex) {
			case 11:
				ResLocalManagerActivity.openFile(activity, activity.currentDir);
				break;
			case 12:
				ResLocalManagerActivity.openPic(activity, activity.currentDir);
				break;
			case 13:

				ResLocalManagerActivity.onMusicStart(activity, activity.currentMusic);
				break;
			case 14:
				ResLocalManagerActivity.showAppInfo(activity, activity.currentDir);
				break;
			}

		} else if (position == 2) {
			switch (activity.tabIndex) {
			case 11:
				ResLocalManagerActivity.shareDoc(activity, activity.currentDir);
				break;
			case 12:
				activity.onPicSecondOption();
				break;
			case 13:
				activity.onMusicSecondOption(activity.currentPlayIndex);
				break;
			case 14:
				ResLocalManagerActivity.openApp(activity, activity.currentDir);
				break;
			}

		} else if (position == 3) {
			switch (activity.tabIndex) {
			case 11:
				ResLocalManagerActivity.deleteDoc(activity, activity.currentDir);
				activity.docAdapter.notifyDataSetChanged();
				break;
			case 12:
				ResLocalManagerActivity.deletePic(activity, activity.currentDir);
				activity.picAdapter.notifyDataSetChanged();
				break;

			case 13: {
				// A track that is current and playing cannot be deleted; the user is told and
				// nothing changes.
				if (((ResLocalManagerActivity) activity).mApplication.isCurrentMusic(activity.currentMusic)
						&& activity.mediaPlayer.isPlaying()) {
					activity.showToast("该歌曲正在播播放，不能删除!");
					return;
				}

				// List and play index are only adjusted when the database delete succeeds.
				if (activity.musicDao.deleteMusicById(activity.currentMusic.getMusicId())) {
					int currentIndex = ((ResLocalManagerActivity) activity).mApplication.getPlayIndex();
					// Removing a row above the playing one shifts it up, for example play index 5
					// becomes 4 after row 2 is deleted.
					if (activity.currentPlayIndex < currentIndex) {
						currentIndex = currentIndex - 1;
						((ResLocalManagerActivity) activity).mApplication.setPlayIndex(currentIndex);
					} else if (((ResLocalManagerActivity) activity).mApplication.isCurrentMusic(activity.currentMusic) && activity.currentPlayIndex == currentIndex) {
						((ResLocalManagerActivity) activity).mApplication.setPlayIndex(-1);
					}
					// The adapter's highlight is synced to the new index before the row is
					// removed.
					activity.musicAdapter.setPlayIndex(((ResLocalManagerActivity) activity).mApplication.getPlayIndex());
					activity.musicAdapter.removeMusic(activity.currentMusic);
				}
			}
				break;
			case 14:
				ResLocalManagerActivity.deleteApp(activity, activity.currentDir);
				activity.appAdapter.notifyDataSetChanged();

				break;
			}
		}
	}
}
