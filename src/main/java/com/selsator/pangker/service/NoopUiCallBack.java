/*
 * A SupportCallback that ignores its result and update tag and only writes an empty line to
 * standard error.
 */
package com.selsator.pangker.service;

import com.selsator.pangker.server.SupportCallback;

final class NoopUiCallBack implements SupportCallback {

	final PangkerService service;

	NoopUiCallBack(PangkerService service) {
		this.service = service;
	}

	@Override
	public final void uiCallBack(Object obj, int updateTag) {
		System.err.println();
	}
	
}
