/*
 * Follows one page's network image load for PictureBrowsePagerAdapter. The progress bar, which the
 * adapter shows before the load starts, is hidden on each final callback: completion, failure or
 * cancellation.
 */
package com.selsator.pangker.activity.gallery;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ProgressBar;

import com.nostra13.universalimageloader.core.assist.FailReason;

final class ImageLoadingListener implements
		com.nostra13.universalimageloader.core.listener.ImageLoadingListener {

	final PictureBrowsePagerAdapter owner;
	private final ProgressBar progressBar;

	ImageLoadingListener(PictureBrowsePagerAdapter pictureBrowsePagerAdapter,
			ProgressBar progressBar) {
		this.owner = pictureBrowsePagerAdapter;
		this.progressBar = progressBar;
	}

	@Override
	public final void onLoadingStarted(String imageUri, View view) {
		String tag = owner.tag;
		String message = "onLoadingStarted=" + imageUri;
	}

	@Override
	public final void onLoadingComplete(String imageUri, View view, Bitmap bitmap) {
		this.progressBar.setVisibility(View.GONE);
		String tag = owner.tag;
		String message = "onLoadingComplete=" + imageUri;
	}

	@Override
	public final void onLoadingFailed(String imageUri, View view, FailReason failReason) {
		this.progressBar.setVisibility(View.GONE);
		String tag = owner.tag;
		String message = "onLoadingFailed=" + imageUri;
	}

	@Override
	public final void onLoadingCancelled(String imageUri, View view) {
		this.progressBar.setVisibility(View.GONE);
		String tag = owner.tag;
		String message = "onLoadingCancelled=" + imageUri;
	}

}
