/*
 * Captures the crop view's current image matrix and inverts the stored scale (1.0 stays 1.0, 2.0
 * would become 0.5). It then posts a CropHighlightRunnable, which reads the matrix through this
 * owner.
 */
package com.selsator.pangker.activity.gallery;

import android.graphics.Matrix;

final class CropScaleRunnable implements Runnable {
	final PictureCropAcitvity activity;
	float scale;
	Matrix imageMatrix;

	CropScaleRunnable(PictureCropAcitvity pictureCropAcitvity) {
		this.activity = pictureCropAcitvity;
		scale = 1.0F;
	}

	public final void run() {
		imageMatrix = activity.cropImageView.getImageMatrix();
		scale = 1.0F / scale;
		activity.handler.post(new CropHighlightRunnable(this));
	}
}
