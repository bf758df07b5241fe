/*
 * Runnable posted by RestartDownloadListener that hands a paused job with no download task to
 * PangkerService by id, with the same extras as RetryDownloadTask.
 */
package com.selsator.pangker.adapter;

import android.content.Intent;
import android.util.Log;

import com.selsator.pangker.entity.DownloadJob;
import com.selsator.pangker.service.PangkerService;

final class StartDownloadServiceTask implements Runnable {

	final RestartDownloadListener listener;
	private final DownloadJob job;

	StartDownloadServiceTask(RestartDownloadListener listener,
			DownloadJob downloadJob) {
		this.listener = listener;
		this.job = downloadJob;
	}

	@Override
	public void run() {
		// 开启文件下载服务
		Intent intent = new Intent(listener.adapter4.activity,
				PangkerService.class);
		intent.putExtra("SERVICE_INTENT",
				"INTENT_DOWNLOAD");
		intent.putExtra("DOWNLOAD_JOB_ID", job.getId());
		listener.adapter4.activity.startService(intent);
		Log.e("DownloadAsyncTask", ">>>>>>>继续下载，停止后继续下载");
		// The label is set right after startService returns, with no check on the outcome of the
		// service start.
		listener.getText().setText("暂停");
	}

}
