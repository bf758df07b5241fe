/*
 * A single-method callback; implementers react to a page change, identified by its index.
 */
package com.selsator.pangker.ui;

/**
 * Told which tab or screen (by index) a paged view has switched to.
 */
public interface TabChangeListener {
	void onTabChanged(int index);
}
