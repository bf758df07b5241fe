/*
 * Handler that DownloadManager posts to after each finished download; every message it gets,
 * whatever it carries, shows a long toast built with the manager's context.
 */
package com.selsator.pangker.downupload;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

final class DownloadCompleteHandler extends Handler {
	final DownloadManager manager;

	DownloadCompleteHandler(DownloadManager downloadmanager) {
		super();
		manager = downloadmanager;
	}

	@Override
	public final void handleMessage(Message msg) {
		Object obj = msg.obj;
		Toast.makeText(manager.context,
				"下载完成!可以去\"主页-更多-上下载管理\"查看.",
				Toast.LENGTH_LONG).show();
	}
}
