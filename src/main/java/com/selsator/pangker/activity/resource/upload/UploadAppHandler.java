/*
 * Any message posted to this handler, whatever its what code, makes the activity rebuild its
 * directory info on the thread of the looper the handler was created on.
 */
package com.selsator.pangker.activity.resource.upload;

import android.os.Handler;
import android.os.Message;

/**
 * Description:处理消息，初始化目录信息
 */
final class UploadAppHandler extends Handler {

	final UploadAppActivity activity;

	UploadAppHandler(UploadAppActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		activity.initDirInfo();
	}
}
