package com.selsator.pangker.service;

import android.os.Handler;
import android.os.Message;

/**
 * Receives the completion message posted by StateRunnable.run. For code 1 it marks that runnable
 * finished (state 4) before calling its onWorkDone on this handler's thread.
 */
final class StateHandler extends Handler {
	StateHandler() {
	}

	@Override
	public final void handleMessage(Message msg) {
		StateRunnable runnable = (StateRunnable) msg.obj;
		switch (msg.what) {
		case 1:
			// Work has finished
			runnable.state.set(4);

			runnable.onWorkDone();
			break;
		default:
			break;
		}
	}
}
