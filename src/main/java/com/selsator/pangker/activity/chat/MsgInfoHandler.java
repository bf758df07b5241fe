/*
 * Passes each MsgInfo carried in a message's obj field to the activity's postMessage.
 */
package com.selsator.pangker.activity.chat;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.selsator.pangker.entity.MsgInfo;

final class MsgInfoHandler extends Handler {

	final MsgInfoActivity activity;

	/**
	 * handleMessage runs on the thread of the given Looper, so postMessage runs there too.
	 */
	MsgInfoHandler(MsgInfoActivity activity, Looper looper) {
		super(looper);
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		// An obj that is not a MsgInfo throws ClassCastException; a null obj is passed on as null.
		MsgInfo info = (MsgInfo) msg.obj;
		activity.postMessage(info);
	}
}
