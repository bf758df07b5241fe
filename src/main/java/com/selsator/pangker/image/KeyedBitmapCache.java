package com.selsator.pangker.image;

import java.util.Comparator;

import com.nostra13.universalimageloader.cache.memory.MemoryCache;
import com.nostra13.universalimageloader.cache.memory.impl.FuzzyKeyMemoryCache;
import com.nostra13.universalimageloader.utils.MemoryCacheUtils;

/**
 * Memory cache whose keys are compared by the given comparator: putting a bitmap drops the ones
 * cached for the same image at other sizes, so only one size of each image stays in memory.
 */
public class KeyedBitmapCache extends FuzzyKeyMemoryCache {

	public KeyedBitmapCache(MemoryCache cache, Comparator<String> keyComparator) {
		super(cache, keyComparator);
	}

	/**
	 * Compares keys by their image URI only, ignoring the size suffix of the key.
	 */
	public static Comparator<String> createKeyComparator() {
		return MemoryCacheUtils.createFuzzyKeyComparator();
	}
}
