/*
 * Callback run when a watched control becomes checked.
 */
package com.selsator.pangker.input;

public interface CheckedCallback {
	void onChecked();
}
