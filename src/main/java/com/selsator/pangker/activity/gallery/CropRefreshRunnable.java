/*
 * Runs on the handler's thread for CropSyncRunnable: it refreshes the crop view, then releases the
 * latch that the syncing thread waits on.
 */
package com.selsator.pangker.activity.gallery;

import android.graphics.Bitmap;

import com.selsator.pangker.ui.ImageViewTouchBaseCrop;

import java.util.concurrent.CountDownLatch;

final class CropRefreshRunnable implements Runnable {

	final CropSyncRunnable owner;
	private final CountDownLatch latch;

	CropRefreshRunnable(
			CropSyncRunnable cropSyncRunnable,
			CountDownLatch countDownLatch) {
		this.owner = cropSyncRunnable;
		this.latch = countDownLatch;
	}

	public final void run() {
		Bitmap newBitmap = this.owner.activity.bitmap;
		if (newBitmap != owner.activity.bitmap && newBitmap != null) {
			((ImageViewTouchBaseCrop)this.owner.activity.cropImageView).setImageBitmapResetBase(newBitmap,
					true);
			this.owner.activity.bitmap.recycle();
			this.owner.activity.bitmap = newBitmap;
		}
		// The image is re-centred only at scale 1.0, so a zoomed view keeps its position.
		if (this.owner.activity.cropImageView
				.getScale() == 1.0F) {
			((ImageViewTouchBaseCrop)this.owner.activity.cropImageView).center(true,
					true);
		}
		// Counting down last lets the waiting thread go on only after the view work above is done.
		this.latch.countDown();
	}
}
