/*
 * Callback interface with one no-argument method that signals a download state change;
 * implementers must read the new state themselves.
 */
package com.selsator.pangker.downupload;

import java.util.EventListener;

/**
 * 下载状态改变时监听
 * 
 */
public interface DownloadStateListener extends EventListener {
	public void onChanged();
}
