/*
 * Stand-in for the shrunk name "core.e_2": Universal-Image-Loader's DisplayImageOptions.Builder
 * (served 1.9.5) with the short member names the app calls. e() builds the real
 * DisplayImageOptions (the app's "d_2" is that class: it is final, so callers name it directly).
 */
package com.nostra13.universalimageloader.core;

import android.graphics.Bitmap;

public class e_2 extends DisplayImageOptions.Builder {

	/** showImageOnLoading(resId) */
	public e_2 a(int imageRes) {
		showImageOnLoading(imageRes);
		return this;
	}

	/** showImageForEmptyUri(resId) */
	public e_2 b(int imageRes) {
		showImageForEmptyUri(imageRes);
		return this;
	}

	/** showImageOnFail(resId) */
	public e_2 c(int imageRes) {
		showImageOnFail(imageRes);
		return this;
	}

	/** cacheInMemory(true) */
	public e_2 a() {
		cacheInMemory(true);
		return this;
	}

	/** cacheOnDisk(true) */
	public e_2 b() {
		cacheOnDisk(true);
		return this;
	}

	/** considerExifParams(true) */
	public e_2 c() {
		considerExifParams(true);
		return this;
	}

	/** bitmapConfig(config) */
	public e_2 a(Bitmap.Config config) {
		bitmapConfig(config);
		return this;
	}

	/** build() */
	public DisplayImageOptions e() {
		return build();
	}
}
