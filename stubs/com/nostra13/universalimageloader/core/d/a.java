/*
 * Stand-in for the shrunk name "core.d.a": Universal-Image-Loader's ImageLoadingListener (served
 * 1.9.5) with the short callback names the app implements: a(uri) started, a(uri, bitmap)
 * complete, b(uri) failed, c(uri) cancelled.
 */
package com.nostra13.universalimageloader.core.d;

import android.graphics.Bitmap;
import android.view.View;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

public interface a extends ImageLoadingListener {

	void a(String imageUri);

	void a(String imageUri, Bitmap loadedImage);

	void b(String imageUri);

	void c(String imageUri);

	@Override
	default void onLoadingStarted(String imageUri, View view) {
		a(imageUri);
	}

	@Override
	default void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
		a(imageUri, loadedImage);
	}

	@Override
	default void onLoadingFailed(String imageUri, View view, FailReason failReason) {
		b(imageUri);
	}

	@Override
	default void onLoadingCancelled(String imageUri, View view) {
		c(imageUri);
	}
}
