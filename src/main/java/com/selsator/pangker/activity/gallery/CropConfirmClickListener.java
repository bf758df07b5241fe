/*
 * Forwards a tap on the confirm button to the crop activity's cropAndSave, which does all of the
 * work.
 */
package com.selsator.pangker.activity.gallery;

import android.view.View;

final class CropConfirmClickListener implements View.OnClickListener {
	final PictureCropAcitvity activity;

	CropConfirmClickListener(PictureCropAcitvity pictureCropAcitvity) {
		this.activity = pictureCropAcitvity;
	}

	public final void onClick(View view) {
		activity.cropAndSave();
	}

}
