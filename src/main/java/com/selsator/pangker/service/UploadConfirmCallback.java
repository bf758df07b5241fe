/*
 * Acts on the answer to the upload confirmation dialog shown by dispatchUpload. Yes starts the
 * upload on the path for the job's resource type, and type 12 goes through uploadShareRecord. No
 * returns the job to the waiting list through queueForLater.
 */
package com.selsator.pangker.service;

import com.selsator.pangker.entity.UploadJob;
import com.selsator.pangker.ui.dialog.DialogResultListener;

final class UploadConfirmCallback implements DialogResultListener {
	private final UploadJob job;
	private final int operType;
	final UploadJobHandler owner;

	UploadConfirmCallback(UploadJobHandler handler, UploadJob job, int operType) {
		owner = handler;
		this.job = job;
		this.operType = operType;
	}

	@Override
	public final void onResult(boolean result) {
		if (result) {
			if (12 == job.getResType()) {
				owner.uploadShareRecord(job, operType);
			} else {
				owner.uploadFileResource(job, operType);
			}
		} else {
			owner.queueForLater(job);
		}
	}
}
