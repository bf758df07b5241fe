/*
 * Receives the server reply to BoxResAdapter.markRead and discards it, so no response to that
 * request is acted on.
 */
package com.selsator.pangker.adapter;

import com.selsator.pangker.server.SupportCallback;

final class EmptyCallback implements SupportCallback {
	final BoxResAdapter adapter;

	EmptyCallback(BoxResAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public void uiCallBack(Object obj, int action) {}
}
