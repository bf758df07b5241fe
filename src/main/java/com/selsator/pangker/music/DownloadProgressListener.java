/*
 * Callback pair reporting download progress percentages and numeric download status codes.
 */
package com.selsator.pangker.music;

public interface DownloadProgressListener {

	void onBufferProgress(int percent);

	void onDownloadStatus(int status);

}
