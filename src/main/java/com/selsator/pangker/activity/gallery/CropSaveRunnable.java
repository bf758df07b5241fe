/*
 * Captures a bitmap and a destination path so that saving can be run as a Runnable; run only
 * delegates to the crop activity's static saveBitmap.
 */
package com.selsator.pangker.activity.gallery;

import android.graphics.Bitmap;

final class CropSaveRunnable implements Runnable {

	final PictureCropAcitvity activity;

	private final Bitmap bitmap;
	private final String path;

	CropSaveRunnable(PictureCropAcitvity activity,
			Bitmap bitmap, String path) {
		this.activity = activity;
		this.bitmap = bitmap;
		this.path = path;
	}

	public final void run() {
		PictureCropAcitvity.saveBitmap(this.activity,
				this.bitmap, this.path);
	}
}
