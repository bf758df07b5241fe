/*
 * Final step of a share-record upload. Once UploadInitTask has prepared the transfer entities, it
 * sends them with the parameters built in uploadShareRecord to the URL for the job's resource
 * type. The request is tagged with the job id, and UploadRequestCallback receives the reply.
 */
package com.selsator.pangker.service;

import com.selsator.pangker.entity.UploadJob;
import com.selsator.pangker.server.SupportCallback;
import com.selsator.pangker.server.SupportRequester;

import java.util.List;

import mobile.http.HttpTransfer;

final class UploadStartListener implements InitUploadListener {
	private final UploadJob job;
	private final List upLoadParams;
	final UploadJobHandler owner;

	UploadStartListener(UploadJobHandler handler, UploadJob job,
			List upLoadParams) {
		owner = handler;
		this.job = job;
		this.upLoadParams = upLoadParams;
	}

	@Override
	public final void onEntitiesReady(List<HttpTransfer> uploadFiles) {
		SupportCallback callback = new UploadRequestCallback(this, job);
		SupportRequester requester = new SupportRequester(owner.context,
				callback);
		requester.requestWithFiles(
				UploadJobHandler.getUploadUrl(job.getResType()),
				upLoadParams, uploadFiles, job.getId());
	}
}
