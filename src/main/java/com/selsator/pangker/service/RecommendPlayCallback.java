/*
 * Handles the server's answer to a recommended-play report: the raw response is parsed as a
 * BaseResult and a non-success code is shown to the user as a toast.
 */
package com.selsator.pangker.service;

import com.selsator.pangker.server.SupportCallback;
import com.selsator.pangker.server.SupportRequestCode;
import com.selsator.pangker.server.response.BaseResult;

import mobile.json.JsonParser;

/**
 * Reply to the report that a recommended music is being played; a refusal of the server is shown.
 */
final class RecommendPlayCallback implements SupportCallback {
	final PangkerService owner;

	RecommendPlayCallback(PangkerService owner) {
		this.owner = owner;
	}

	@Override
	public final void uiCallBack(Object response, int tag) {
		// A null response or a SupportRequestCode carries no JSON body, so both are dropped
		// without a message.
		if (response == null || response instanceof SupportRequestCode) {
			return;
		}
		BaseResult result = JsonParser.fromJson(response.toString(), BaseResult.class);
		// Any code other than 1 shows the server's message; a response that parses to null is
		// ignored.
		if (result != null && result.errorCode != 1) {
			owner.showToast(result.getErrorMessage());
		}
	}
}
