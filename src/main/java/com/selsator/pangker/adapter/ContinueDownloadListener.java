/*
 * Click handler for the button of a paused job that still has its download task; it posts a
 * ContinueDownloadTask to the adapter's Handler instead of resuming inside onClick.
 */
package com.selsator.pangker.adapter;

import android.view.View;

import com.selsator.pangker.entity.DownloadJob;

final class ContinueDownloadListener implements View.OnClickListener{

	private final DownloadJob job;
	final DownloadAdapter adapter;
	
	ContinueDownloadListener(DownloadAdapter adapter2, DownloadJob downloadJob) {
		this.adapter=adapter2;
		this.job=downloadJob;
	}

	@Override
	public void onClick(View arg0) {
		adapter.handler.post((new ContinueDownloadTask(this,job)));
	}
}
