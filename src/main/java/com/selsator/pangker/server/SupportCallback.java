/*
 * Receives, on the UI thread, either a server reply or a SupportRequestCode, together with the
 * caller's code.
 */
package com.selsator.pangker.server;

public interface SupportCallback {
	public void uiCallBack(Object obj, int callbackcode);
}
