/*
 * Callback that receives each android.os.Message that MessageDispatcher routes to it.
 */
package com.selsator.pangker.api;

import android.os.Message;

public abstract interface MessageListener {
	public abstract void onMessageListener(Message message);
}
