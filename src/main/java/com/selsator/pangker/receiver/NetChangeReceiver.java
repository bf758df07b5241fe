/*
 * Listens for connectivity broadcasts after register and tells one listener when the network type
 * differs from the type seen on the previous broadcast. The first broadcast only records a
 * baseline type. Connected and disconnected reports are throttled separately, so each kind goes
 * out at most once in any 3000 ms. unregister acts only after a matching register.
 */
package com.selsator.pangker.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.selsator.pangker.util.NetworkUtil;

public class NetChangeReceiver extends BroadcastReceiver {
	private Context context;
	/**
	 * -2 marks that no broadcast has been seen yet, so the first broadcast sets the baseline and
	 * never notifies.
	 */
	private int lastNetType = -2;
	private boolean isRegistered = false;

	private NetChangeListener listener;
	/**
	 * Time of the last reported connect or disconnect; 0 means none yet, which turns the 3000 ms
	 * throttle off.
	 */
	private long lastConnectedTime = 0;
	private long lastDisconnectedTime = 0;

	public void unregister(Context context) {
		if (isRegistered == true) {
			context.unregisterReceiver(this);
			isRegistered = false;
		}
	}

	public void register(Context context, NetChangeListener listener) {
		this.context = context;
		IntentFilter filter = new IntentFilter();
		filter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
		context.registerReceiver(this, filter);
		this.listener = listener;
		isRegistered = true;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		if (action.equals("android.net.conn.CONNECTIVITY_CHANGE")) {
			int netType = NetworkUtil.getNetworkType(context);
			// Example: a type change from Wi-Fi to mobile notifies, but a second broadcast with
			// the same type does not.
			if (lastNetType != -2 && lastNetType != netType) {
				if (listener != null) {
					// Availability is checked with the context saved by register, not with the
					// context of the broadcast.
					boolean isNetAvailble = NetworkUtil.isNetworkAvailable(this.context);
					if (isNetAvailble == true) {
						// A throttled return skips the update at the end, so lastNetType keeps the
						// older type for the next comparison.
						if (lastConnectedTime > 0 && (System.currentTimeMillis() - lastConnectedTime < 3000)) {
							// 限定消息发送频率，3s以内只发送一条广播
							return;
						}
						listener.onNetworkChanged(true);
						lastConnectedTime = System.currentTimeMillis();
					} else {
						if (lastDisconnectedTime > 0 && (System.currentTimeMillis() - lastDisconnectedTime < 3000)) {
							// 限定消息发送频率，3s以内只发送一条广播
							return;
						}
						listener.onNetworkChanged(false);
						lastDisconnectedTime = System.currentTimeMillis();
					}
				}
			}
			lastNetType = netType;
		}
	}
}
