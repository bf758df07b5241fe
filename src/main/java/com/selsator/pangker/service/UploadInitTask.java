/*
 * Prepares a job's transfer entities through job.initUploads() and passes them to the listener, if
 * one is set. uploadShareRecord runs this on a new thread, so both the preparation and the
 * listener's request happen off the caller's thread.
 */
package com.selsator.pangker.service;

import com.selsator.pangker.entity.UploadJob;

import java.util.List;

import mobile.http.HttpTransfer;

final class UploadInitTask implements Runnable {
	final UploadJobHandler owner;

	private InitUploadListener listener;

	private UploadJob job;

	public UploadInitTask(UploadJobHandler uploadJobHandler,
			InitUploadListener listener, UploadJob job) {
		owner = uploadJobHandler;
		this.listener = listener;
		this.job = job;
	}

	@Override
	public final void run() {
		List<HttpTransfer> entities = job.initUploads();
		if (null != listener) {
			listener.onEntitiesReady(entities);
		}
	}
}
