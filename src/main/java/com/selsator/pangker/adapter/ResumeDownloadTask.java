/*
 * Restarts a failed download by starting PangkerService with a download command and the job id,
 * but only when NetworkUtil reports a network.
 */
package com.selsator.pangker.adapter;

import android.content.Intent;
import android.util.Log;
import android.widget.Toast;

import com.selsator.pangker.entity.DownloadJob;
import com.selsator.pangker.service.PangkerService;
import com.selsator.pangker.util.NetworkUtil;

final class ResumeDownloadTask implements Runnable {

    final ResumeDownloadListener listener;
    private final DownloadJob job;

    ResumeDownloadTask(ResumeDownloadListener listener, DownloadJob job) {
	this.listener = listener;
	this.job = job;
    }

    @Override
    public void run() {

	if (!NetworkUtil
		.isNetworkAvailable(listener.adapter3.activity)) {
	    // With no network only a toast is shown; the button keeps its label and the job is left
	    // unchanged.
	    Toast.makeText(listener.adapter3.activity, "请检查您的网络!", Toast.LENGTH_LONG).show();
	} else {
	    // 开启文件下载服务
	    Intent intent = new Intent(listener.adapter3.activity,
		    PangkerService.class);
	    // RetryDownloadTask and StartDownloadServiceTask send these same two extras.
	    intent.putExtra("SERVICE_INTENT",
		    "INTENT_DOWNLOAD");
	    intent.putExtra("DOWNLOAD_JOB_ID", job.getId());
	    listener.adapter3.activity.startService(intent);
	    Log.e("DownloadAsyncTask", ">>>>>>>继续下载，停止后继续下载");
	    listener.getText().setText("暂停");
	}

    }

}
