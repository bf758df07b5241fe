/*
 * Callback run when DoubleClickListener sees two clicks close together.
 */
package com.selsator.pangker.input;

public interface DoubleClickCallback {
	void onDoubleClick();
}
