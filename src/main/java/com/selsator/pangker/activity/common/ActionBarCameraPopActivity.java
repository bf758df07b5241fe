/*
 * Turns the camera screen's path callback into the abstract doImageBitmap, so subclasses receive
 * only a path. showImageDialog opens the options dialog, and its three-argument form also sets
 * needCutZoom, which the two-argument form leaves as it was.
 */
package com.selsator.pangker.activity.common;

import com.selsator.pangker.activity.camera.CameraComActionbarPopActivity;
import com.selsator.pangker.ui.ActionItem;

/**
 * An action bar screen that takes a picture from the camera or the albums (and crops it when
 * asked); the picture's path comes to doImageBitmap.
 */
public abstract class ActionBarCameraPopActivity extends CameraComActionbarPopActivity {

	/** Receives the path of the picture taken or chosen. */
	public abstract void doImageBitmap(String imagePath);

	@Override
	public final void onPhotoPathReady(String path) {
		doImageBitmap(path);
	}

	public final void showImageDialog(String title, ActionItem[] items) {
		showOptionsDialog(title, items);
	}

	/** needCut: the picture is cropped before it comes back. */
	public final void showImageDialog(String title, ActionItem[] items, boolean needCut) {
		showOptionsDialog(title, items);
		// needCutZoom is set after the dialog is shown; the user picks later, when the flag is
		// already set.
		needCutZoom = needCut;
	}
}
