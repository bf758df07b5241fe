/*
 * Cancels cropping: it clears the crop view, recycles the bitmap and nulls the field, then
 * finishes with result 0.
 */
package com.selsator.pangker.activity.gallery;

import android.view.View;

final class CropCancelClickListener implements View.OnClickListener {

	final PictureCropAcitvity activity;

	CropCancelClickListener(PictureCropAcitvity pictureCropAcitvity) {
		this.activity = pictureCropAcitvity;
	}

	public final void onClick(View view) {
		activity.cropImageView.clear();
		activity.bitmap.recycle();
		// With the field nulled, later code cannot reach the recycled bitmap through the activity.
		activity.bitmap = null;
		activity.setResult(0);
		activity.finish();
	}
}
