/*
 * Wraps another MemoryCache through FuzzyKeyMemoryCache, which on put removes the keys the
 * comparator calls equal. remove is overridden to clear every size of a URI at once.
 */
package com.selsator.pangker.image;

import java.util.Comparator;

import android.graphics.Bitmap;

import com.nostra13.universalimageloader.cache.memory.MemoryCache;
import com.nostra13.universalimageloader.cache.memory.impl.FuzzyKeyMemoryCache;
import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.nostra13.universalimageloader.utils.MemoryCacheUtils;

/**
 * Memory cache whose keys are compared by the given comparator: putting a bitmap drops the ones
 * cached for the same image at other sizes, so only one size of each image stays in memory.
 */
public class KeyedBitmapCache extends FuzzyKeyMemoryCache {

	private final Comparator<String> keyComparator;

	public KeyedBitmapCache(MemoryCache cache, Comparator<String> keyComparator) {
		super(cache, keyComparator);
		this.keyComparator = keyComparator;
	}

	/**
	 * Drops every size kept for the image URI: the loader keys a bitmap by URI and size, the app
	 * removes by URI alone.
	 */
	@Override
	public Bitmap remove(String imageUri) {
		// A 0x0 size gives a key such as "a.jpg_0x0"; the fuzzy comparator ignores the size part,
		// so this key matches both "a.jpg_100x100" and "a.jpg_50x50".
		String anySize = MemoryCacheUtils.generateKey(imageUri, new ImageSize(0, 0));
		Bitmap removed = null;
		for (String key : keys()) {
			if (keyComparator.compare(anySize, key) == 0) {
				removed = super.remove(key);
			}
		}
		// Returns the bitmap of the last matching key removed, or null when no key matched.
		return removed;
	}

	/**
	 * Compares keys by their image URI only, ignoring the size suffix of the key.
	 */
	public static Comparator<String> createKeyComparator() {
		return MemoryCacheUtils.createFuzzyKeyComparator();
	}
}
