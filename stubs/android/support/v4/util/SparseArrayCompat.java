/*
 * Stand-in for support-v4's android.support.v4.util.SparseArrayCompat, which the served support-v4 r7
 * does not have yet. On this platform level android.util.SparseArray does the same work, so the
 * stand-in is that class under the support name.
 */
package android.support.v4.util;

import android.util.SparseArray;

/**
 * This class is a SparseArray; the support class is not.
 */
public class SparseArrayCompat<E> extends SparseArray<E> {

	public SparseArrayCompat() {
		super();
	}

	public SparseArrayCompat(int initialCapacity) {
		super(initialCapacity);
	}
}
