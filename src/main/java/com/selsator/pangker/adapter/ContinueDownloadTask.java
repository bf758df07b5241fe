/*
 * Runnable posted by ContinueDownloadListener that resumes the job's existing download task and
 * sets the job to status 1, the status DownloadAdapter shows as downloading.
 */
package com.selsator.pangker.adapter;

import android.util.Log;

import com.selsator.pangker.entity.DownloadJob;

final class ContinueDownloadTask implements Runnable {

	final ContinueDownloadListener listener;
	private final DownloadJob job;

	ContinueDownloadTask(ContinueDownloadListener listener, DownloadJob job) {
		this.listener = listener;
		this.job = job;
	}

	@Override
	public void run() {
		// 继续下载
		if (job.getmDownloadAsyncTask() != null) {
			job.getmDownloadAsyncTask().resumeDownload();
			job.setStatus(1);
		}
		// Logs even when the job had no task and nothing was resumed.
		Log.e("DownloadAsyncTask", ">>>>>>>继续下载，暂停后继续下载");
	}

}
