/*
 * Sends a choice from the picture source sheet to the activity that owns it: camera for tag 1,
 * gallery for tag 2, and no action for any other tag.
 */
package com.selsator.pangker.activity.camera;

import com.selsator.pangker.ui.DialogClickListener;

/**
 * Handles the picture source sheet (拍照, 相册获取, 还原默认背景) by the tag of the chosen item: 1
 * takes a photo with the camera, 2 picks one from the phone's gallery; the default background
 * (3) is left to the screen that shows the sheet.
 */
final class CameraCommonBarSheetListener implements DialogClickListener {

	/**
	 * The activity that every click acts on, fixed in the constructor.
	 */
	final CameraCommonActionbarActivity activity;

	CameraCommonBarSheetListener(CameraCommonActionbarActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(int tag) {
		switch (tag) {
		case 1:
			activity.startCamera();
			break;
		case 2:
			activity.startGalleryPick();
			break;
		// Tag 3 and any unknown tag end here with no effect.
		default:
			break;
		}
	}
}
