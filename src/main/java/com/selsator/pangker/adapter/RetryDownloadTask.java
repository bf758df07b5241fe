/*
 * Starts PangkerService with the download command and this job's id, then relabels the button to
 * pause; unlike ResumeDownloadTask it does not check the network first.
 */
package com.selsator.pangker.adapter;

import android.content.Intent;
import android.util.Log;

import com.selsator.pangker.entity.DownloadJob;
import com.selsator.pangker.service.PangkerService;

final class RetryDownloadTask implements Runnable {

	final RetryDownloadListener listener;
	private final DownloadJob job;

	RetryDownloadTask(RetryDownloadListener listener, DownloadJob job) {
		this.listener = listener;
		this.job = job;
	}

	@Override
	public void run() {
		// 开启文件下载服务
		Intent intent = new Intent(listener.adapter5.activity,
				PangkerService.class);
		intent.putExtra("SERVICE_INTENT",
				"INTENT_DOWNLOAD");
		intent.putExtra("DOWNLOAD_JOB_ID", job.getId());
		listener.adapter5.activity.startService(intent);
		Log.e("DownloadAsyncTask", ">>>>>>>继续下载，停止后继续下载");
		// Only the label changes; the button's click handler stays RetryDownloadListener until the
		// row is rebound.
		listener.getText().setText("暂停");
	}

}
