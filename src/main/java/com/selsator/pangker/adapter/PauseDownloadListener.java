/*
 * Pauses a running job directly in onClick, without posting to the Handler, and relabels its
 * button.
 */
package com.selsator.pangker.adapter;

import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.selsator.pangker.entity.DownloadJob;

final class PauseDownloadListener extends JobButtonListener {

    private final DownloadJob job;
    final DownloadAdapter adapter2;

    PauseDownloadListener(DownloadAdapter adapter, TextView actionButton,
	    DownloadJob job) {
	super(adapter, actionButton);
	this.adapter2 = adapter;
	this.job = job;
    }

    @Override
    public void onClick(View paramView) {
	// 暂停下载
	Log.e("DownloadAsyncTask", ">>>>>>>暂停下载");
	if (job.getmDownloadAsyncTask() != null) {
	    this.job.getmDownloadAsyncTask().pauseDownload();
	    // Status 2 makes the next bind of this row attach ContinueDownloadListener instead of this
	    // listener.
	    job.setStatus(2);
	}
	// The label changes even when no task exists, and the click handler stays this listener until
	// the adapter rebinds the row.
	getText().setText("继续");
    }
}
