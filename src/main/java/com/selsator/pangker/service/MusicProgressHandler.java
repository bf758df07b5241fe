/*
 * Handles only message 1, for which it shows a toast that the SD card is low on space.
 */
package com.selsator.pangker.service;

import android.os.Handler;
import android.os.Message;

final class MusicProgressHandler extends Handler {
	final MusicService owner;

	MusicProgressHandler(MusicService owner) {
		this.owner = owner;
	}

	@Override
	public final void handleMessage(Message msg) {
		if (msg.what == 1)
			owner.showToast("您的手机Sd卡空间不足，请释放一定空间！");
	}
}
