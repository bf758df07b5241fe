package com.selsator.pangker.ui;

import android.view.View;

/**
 * Carries no arguments; the listener must read the new state itself.
 */
public interface OnPullRefreshListener<V extends View> {

	void onPullStateChanged();
}
