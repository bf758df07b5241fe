/*
 * Handles the server reply to a share-record upload, the multi-file request sent by
 * UploadStartListener, and records the outcome through the handler reached via that listener.
 */
package com.selsator.pangker.service;

import com.selsator.pangker.activity.R;
import com.selsator.pangker.entity.UploadJob;
import com.selsator.pangker.server.SupportCallback;
import com.selsator.pangker.server.SupportRequestCode;
import com.selsator.pangker.server.response.UploadResult;

import mobile.json.JsonParser;

final class UploadRequestCallback implements SupportCallback {
	private final UploadJob job;
	final UploadStartListener parent;

	UploadRequestCallback(UploadStartListener parent, UploadJob job) {
		this.parent = parent;
		this.job = job;
	}

	@Override
	public final void uiCallBack(Object response, int tag) {
		UploadJobHandler handler = parent.owner;
		// A null reply or any SupportRequestCode counts as a failure and is not parsed.
		boolean resultOk = !(response == null)
				&& !(response instanceof SupportRequestCode);

		if (resultOk)
		{
			UploadResult uploadResult = JsonParser.parse(
					response.toString(), UploadResult.class);
			// errorCode 1 is the only success and gives status 12 with the returned resource id,
			// which triggers the group notices in updateUploadStatus. Any other code, or a body
			// that does not parse, gives status 13 with no id.
			if ((uploadResult != null)
					&& (uploadResult.errorCode == 1)) {
				handler.showToast(job.getResName()
						+ handler.context.getString(R.string.upload_success));
				handler.updateUploadStatus(this.job,
						12,
						uploadResult.getResId());
			} else {
				handler.showToast(job.getResName()
						+ handler.context.getString(R.string.upload_fail));
				handler.updateUploadStatus(this.job,
						13, null);
			}
		} else
		{
			handler.showToast(job.getResName()
					+ handler.context.getString(R.string.upload_fail));
			handler.updateUploadStatus(this.job,
					13, null);
		}
	}
}
