/*
 * Opens ImagePreviewActivity for the captured photo path, sent as the "photo_path" extra, and
 * starts it for a result under request code 12 so MsgTalkActivity receives the outcome.
 */
package com.selsator.pangker.activity.chat;

import android.content.Intent;

import com.selsator.pangker.activity.ImagePreviewActivity;

final class ImagePreviewRunnable implements Runnable {
	final MsgTalkActivity activity;
	private final String photoPath;

	ImagePreviewRunnable(MsgTalkActivity talkActivity, String s) {
		activity = talkActivity;
		photoPath = s;
	}

	public final void run() {
		Intent intent = new Intent(activity, ImagePreviewActivity.class);
		intent.putExtra("photo_path", photoPath);
		activity.startActivityForResult(intent, 12);
	}
}
