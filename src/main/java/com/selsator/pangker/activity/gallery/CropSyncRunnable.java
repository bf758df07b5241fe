/*
 * Blocks the calling thread until a CropRefreshRunnable posted to the activity's handler has run,
 * then runs the activity's crop runnable on the calling thread. It must not run on the handler's
 * own thread, because there the posted refresh could never run.
 */
package com.selsator.pangker.activity.gallery;

import com.selsator.pangker.CrashHandler;

import java.util.concurrent.CountDownLatch;

final class CropSyncRunnable implements Runnable {

	final PictureCropAcitvity activity;

	CropSyncRunnable(PictureCropAcitvity pictureCropAcitvity) {
		this.activity = pictureCropAcitvity;
	}

	public final void run() {
		CountDownLatch countDownLatch = new CountDownLatch(1);
		activity.handler.post(new CropRefreshRunnable(this, countDownLatch));
		try {
			countDownLatch.await();
		} catch (InterruptedException e) {
			CrashHandler.getInstance().reportException(e, getClass());
			throw new RuntimeException(e);
		}
		activity.cropRunnable.run();
	}
}
