/*
 * Stand-in for the shrunk name "core.a_2": Universal-Image-Loader's DefaultConfigurationFactory
 * (served 1.9.5). a(size) makes the default memory cache: an LRU cache of the given size in bytes,
 * or an eighth of the heap when size is 0.
 */
package com.nostra13.universalimageloader.core;

import com.nostra13.universalimageloader.cache.memory.MemoryCache;
import com.nostra13.universalimageloader.cache.memory.impl.LruMemoryCache;

public final class a_2 {

	private a_2() {
	}

	public static MemoryCache a(int memoryCacheSize) {
		if (memoryCacheSize == 0) {
			memoryCacheSize = (int) (Runtime.getRuntime().maxMemory() / 8);
		}
		return new LruMemoryCache(memoryCacheSize);
	}
}
