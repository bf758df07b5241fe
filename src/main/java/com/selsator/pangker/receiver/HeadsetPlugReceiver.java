/*
 * Registers itself for ACTION_HEADSET_PLUG together with the listener given to register; onReceive
 * maps the intent's "state" extra to a boolean, where 1 means connected and any other value means
 * not connected.
 */
package com.selsator.pangker.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

/**
 * Turns headset plug broadcasts into UiConnectionListener calls: connected when a headset is
 * plugged in, not connected when it is pulled out.
 */
public class HeadsetPlugReceiver extends BroadcastReceiver {

	private UiConnectionListener listener;

	public void register(Context context, UiConnectionListener listener) {
		this.listener = listener;
		context.registerReceiver(this, new IntentFilter(Intent.ACTION_HEADSET_PLUG));
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		// Broadcasts without a state extra, with another action, or with no listener are dropped
		// without a call.
		if (listener != null && Intent.ACTION_HEADSET_PLUG.equals(intent.getAction()) && intent.hasExtra("state")) {
			listener.onConnectionChanged(intent.getIntExtra("state", 0) == 1);
		}
	}
}
