package com.selsator.pangker.ui;

/**
 * A LoadMoreListener that reloads through onCallback().
 */
public interface ReloadCallback extends LoadMoreListener {

	void onCallback();

	@Override
	default void onReload() {
		onCallback();
	}
}
