/*
 * Passes a choice from the photo options dialog on to the activity that owns it. The tag picks
 * camera capture, gallery pick or the app's stored pictures, and any other tag does nothing.
 */
package com.selsator.pangker.activity.camera;

import com.selsator.pangker.ui.DialogClickListener;

/**
 * Handles the options dialog (拍照, 本地相册, 手机收藏图片) by the tag of the chosen item: 1 takes
 * a photo with the camera, 2 picks one
 * from the phone's gallery, 3 from the pictures kept by the app.
 */
final class CameraCommonBarListener implements DialogClickListener {

	/**
	 * The activity that every click acts on, fixed in the constructor.
	 */
	final CameraCommonActionbarActivity activity;

	CameraCommonBarListener(CameraCommonActionbarActivity activity) {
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
		case 3:
			// The stored-picture choice is a static helper, so the held activity is passed to it
			// as an argument.
			CameraCommonActionbarActivity.pickLocalPicture(activity);
			break;
		default:
			break;
		}
	}
}
