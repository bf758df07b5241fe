/*
 * Handles the server's pre-upload check for a job and decides whether UploadJobHandler uploads it
 * now, drops it or queues it for later.
 */
package com.selsator.pangker.service;

import com.selsator.pangker.entity.UploadJob;
import com.selsator.pangker.server.SupportCallback;
import com.selsator.pangker.server.SupportRequestCode;
import com.selsator.pangker.server.response.BaseResult;

import mobile.json.JsonParser;

final class FileCheckCallback implements SupportCallback {
	private final UploadJob job;
	private final int operType;
	final UploadJobHandler owner;

	FileCheckCallback(UploadJobHandler handler, UploadJob job, int operType) {
		owner = handler;
		this.job = job;
		this.operType = operType;
	}

	@Override
	public final void uiCallBack(Object response, int tag) {
		if (response instanceof SupportRequestCode) {
			owner.queueForLater(job);
			return;
		}
		BaseResult result = JsonParser.parse(response.toString(),
				BaseResult.class);
		// errorCode 2 shows the server's message and removes the job from the manager, and the job
		// is not retried.
		if (result != null && result.errorCode == 2) {
			owner.showToast(result.errorMessage);
			owner.uploadManager.removeJob(job);
			return;
		}
		if (result != null
				&& (result.errorCode == 0 || result.errorCode == 1)) {
			// The code is kept on the job. uploadFileResource builds a file entity only when it is
			// 0, so a 1 sends the request without the file body.
			job.setFlagCheckFileExist(result.errorCode);
			owner.dispatchUpload(job, operType);
		} else {
			owner.queueForLater(job);
		}
	}
}
