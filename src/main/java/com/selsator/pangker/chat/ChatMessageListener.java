/*
 * Four no-argument callbacks, one for each network or login state.
 */
package com.selsator.pangker.chat;

public interface ChatMessageListener {
	void onNoNetwork();

	void onLoggingIn();

	void onLoginSuccess();

	void onLoginFailed();
}
