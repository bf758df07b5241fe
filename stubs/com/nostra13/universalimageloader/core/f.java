/*
 * Stand-in for the shrunk name "core.f" under which the app calls Universal-Image-Loader's
 * ImageLoader. It is the real ImageLoader (1.9.5, served) with the short member names the app
 * uses handed on to the real methods. init(...) also configures ImageLoader.getInstance(), which
 * other files call by the real name, so both share one configuration and memory cache.
 */
package com.nostra13.universalimageloader.core;

import android.graphics.Bitmap;
import android.widget.ImageView;

public class f extends ImageLoader {

	private static volatile f instance;

	protected f() {
	}

	/** getInstance() */
	public static f a() {
		if (instance == null) {
			synchronized (f.class) {
				if (instance == null) {
					instance = new f();
				}
			}
		}
		return instance;
	}

	@Override
	public synchronized void init(ImageLoaderConfiguration configuration) {
		super.init(configuration);
		ImageLoader shared = ImageLoader.getInstance();
		if (shared != this && !shared.isInited()) {
			shared.init(configuration);
		}
	}

	/** displayImage(uri, imageView, options) */
	public void a(String uri, ImageView imageView, DisplayImageOptions options) {
		displayImage(uri, imageView, options);
	}

	/** displayImage(uri, imageView, options, listener) */
	public void a(String uri, ImageView imageView, DisplayImageOptions options,
			com.nostra13.universalimageloader.core.d.a listener) {
		displayImage(uri, imageView, options, listener);
	}

	/** loadImageSync(uri, options) */
	public Bitmap a(String uri, DisplayImageOptions options) {
		return loadImageSync(uri, options);
	}

	/** clearMemoryCache() */
	public void c() {
		clearMemoryCache();
	}
}
