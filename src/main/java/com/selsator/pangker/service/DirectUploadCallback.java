/*
 * Handles the server reply to the single-request upload sent by
 * UploadJobHandler.uploadFileResource, and turns it into a toast and a final job status through
 * the handler.
 */
package com.selsator.pangker.service;

import com.selsator.pangker.activity.R;
import com.selsator.pangker.entity.UploadJob;
import com.selsator.pangker.server.SupportCallback;
import com.selsator.pangker.server.SupportRequestCode;
import com.selsator.pangker.server.response.UploadResult;

import mobile.json.JsonParser;

final class DirectUploadCallback implements SupportCallback {
	private final UploadJob job;
	final UploadJobHandler owner;

	DirectUploadCallback(UploadJobHandler handler, UploadJob job) {
		owner = handler;
		this.job = job;
	}

	@Override
	public final void uiCallBack(Object response, int tag) {
		// A null reply or any SupportRequestCode is treated as a failure without parsing.
		boolean resultOk = !(response == null)
				&& !(response instanceof SupportRequestCode);
		if (resultOk) {
			UploadResult result = JsonParser.parse(response
					.toString(), UploadResult.class);
			// Only errorCode 1 counts as success and records status 12 with the returned resource
			// id, which also lets updateUploadStatus notify the group. Any other code, or a body
			// that does not parse, records status 13.
			if ((result != null)
					&& (result.errorCode == 1)) {
				owner.showToast(job.getResName()
						+ owner.context.getString(R.string.upload_success));
				owner.updateUploadStatus(job, 12,
						result.getResId());
			} else {
				owner.showToast(job.getResName()
						+ owner.context.getString(R.string.upload_fail));
				owner.updateUploadStatus(job, 13,
						null);
			}
		} else {
			owner.showToast(job.getResName()
					+ owner.context.getString(R.string.upload_fail));
			owner.updateUploadStatus(job, 13, null);
		}
	}
}
