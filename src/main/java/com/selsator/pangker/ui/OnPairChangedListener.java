package com.selsator.pangker.ui;

/**
 * Callback fired when one user id in a pair is replaced by another.
 */
public interface OnPairChangedListener {

	public void onPairChanged(int removeUid, int addUid);
}
