package com.selsator.pangker.service;

import com.selsator.pangker.entity.DownloadJob;
import com.selsator.pangker.ui.dialog.DialogResultListener;

/**
 * Handles the user's answer to the mobile-network download prompt of
 * {@link DownloadNetworkController}.
 */
final class DownloadPromptCallback implements DialogResultListener {

	/**
	 * Keeps the controller, the job and the download type the prompt was raised for.
	 */
	final DownloadNetworkController owner;
	private final DownloadJob job;
	private final int downloadMode;

	DownloadPromptCallback( DownloadNetworkController owner,
			final DownloadJob job, final int downloadMode) {
		this.owner = owner;
		this.job = job;
		this.downloadMode = downloadMode;
	}

	@Override
	public void onResult(boolean result) {
		// Yes starts the download over the current network; no stores the job to wait for WiFi.
		if (result) {
			// Download now over the current network
			owner.startDownload(job, downloadMode);
		} else {
			// Wait until WiFi is available
			owner.queueForWifi(job);
		}
	}
}
