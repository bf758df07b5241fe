package com.selsator.pangker.ui;

/**
 * Callback run when the user pulls, with no arguments passed.
 */
public interface OnPullListener {

	void onPull();
}
