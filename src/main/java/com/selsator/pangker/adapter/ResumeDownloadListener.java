/*
 * Button handler for a failed job; it posts a ResumeDownloadTask to the adapter's Handler, which
 * checks the network before restarting the download.
 */
package com.selsator.pangker.adapter;

import android.view.View;
import android.widget.TextView;

import com.selsator.pangker.entity.DownloadJob;

final class ResumeDownloadListener extends JobButtonListener {

	private final DownloadJob job;
	final DownloadAdapter adapter3;

	ResumeDownloadListener(DownloadAdapter adapter, TextView actionButton,
			DownloadJob job) {
		super(adapter, actionButton);
		adapter3 = adapter;
		this.job = job;
	}

	// 继续下载
	public void onClick(View paramView) {
		adapter3.handler.post((new ResumeDownloadTask(this, job)));
	}
}
