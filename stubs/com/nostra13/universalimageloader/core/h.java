/*
 * Stand-in for the shrunk name "core.h" under which the app holds Universal-Image-Loader's
 * ImageLoaderConfiguration (a final class in the served 1.9.5, so it is carried here).
 */
package com.nostra13.universalimageloader.core;

public final class h {

	final ImageLoaderConfiguration configuration;

	h(ImageLoaderConfiguration configuration) {
		this.configuration = configuration;
	}

	public ImageLoaderConfiguration getConfiguration() {
		return configuration;
	}
}
