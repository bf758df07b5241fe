/*
 * Server callback for locate requests that only builds a log string from the response and request
 * key. It changes no state.
 */
package com.selsator.pangker.service;

import com.selsator.pangker.server.SupportCallback;

/**
 * 定位反馈处理
 *
 */
final class LocateSupportCallback implements SupportCallback {
	final LocationService owner;

	LocateSupportCallback(LocationService owner) {
		this.owner = owner;
	}

	@Override
	public final void uiCallBack(Object supportResponse, int requestKey) {
		String log = "定位返回结果" + "supportResponse=" + supportResponse + ";requestKey=" + requestKey;
	}
}
