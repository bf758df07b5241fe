/*
 * Button handler for a paused job with no download task; it posts a StartDownloadServiceTask so
 * the job is handed to PangkerService by id.
 */
package com.selsator.pangker.adapter;

import android.view.View;
import android.widget.TextView;

import com.selsator.pangker.entity.DownloadJob;

final class RestartDownloadListener extends JobButtonListener {

    private final DownloadJob job;
    final DownloadAdapter adapter4;

    RestartDownloadListener(DownloadAdapter adapter, TextView actionButton,
	    DownloadJob job) {
	super(adapter, actionButton);
	adapter4 = adapter;
	this.job = job;
    }

    public void onClick(View arg0) {
	adapter4.handler
		.post((new StartDownloadServiceTask(this, job)));
    }
}
