/*
 * Stand-in for the shrunk name "core.j": Universal-Image-Loader's ImageLoaderConfiguration.Builder
 * (served 1.9.5) with the short member names the app calls.
 */
package com.nostra13.universalimageloader.core;

import android.content.Context;

import com.nostra13.universalimageloader.cache.disc.naming.FileNameGenerator;
import com.nostra13.universalimageloader.cache.memory.MemoryCache;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;

public class j extends ImageLoaderConfiguration.Builder {

	public j(Context context) {
		super(context);
	}

	/** memoryCache(cache) */
	public j a(MemoryCache cache) {
		memoryCache(cache);
		return this;
	}

	/** denyCacheImageMultipleSizesInMemory() */
	public j a() {
		denyCacheImageMultipleSizesInMemory();
		return this;
	}

	/** diskCacheFileNameGenerator(generator) */
	public j a(FileNameGenerator generator) {
		diskCacheFileNameGenerator(generator);
		return this;
	}

	/** threadPriority(NORM_PRIORITY - 2): loading threads yield to the UI thread */
	public j b() {
		threadPriority(Thread.NORM_PRIORITY - 2);
		return this;
	}

	/** tasksProcessingOrder(type) */
	public j a(QueueProcessingType type) {
		tasksProcessingOrder(type);
		return this;
	}

	/** writeDebugLogs() */
	public j c() {
		writeDebugLogs();
		return this;
	}

	/** build() */
	public h d() {
		return new h(build());
	}
}
