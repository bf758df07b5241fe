/*
 * Callback fired when the watched text ends with an at sign.
 */
package com.selsator.pangker.input;

public interface AtSignListener {
	void onAtSign();
}
