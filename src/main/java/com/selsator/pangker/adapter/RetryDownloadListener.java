/*
 * Button handler for a job in status 8; it posts a RetryDownloadTask to the adapter's Handler,
 * which restarts the download through the service.
 */
package com.selsator.pangker.adapter;

import android.view.View;
import android.widget.TextView;

import com.selsator.pangker.entity.DownloadJob;

final class RetryDownloadListener extends JobButtonListener {

	private final DownloadJob job;
	final DownloadAdapter adapter5;

	RetryDownloadListener(DownloadAdapter adapter, TextView actionButton,
			DownloadJob job) {
		super(adapter, actionButton);
		adapter5 = adapter;
		this.job = job;
	}

	public void onClick(View arg0) {
		adapter5.handler
				.post((new RetryDownloadTask(this, job)));
	}

}
