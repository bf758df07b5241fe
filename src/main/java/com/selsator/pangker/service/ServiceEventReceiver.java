/*
 * Ignores the intent's contents and passes every broadcast it receives to the service's handler
 * method.
 */
package com.selsator.pangker.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

final class ServiceEventReceiver extends BroadcastReceiver {
	final PangkerService owner;

	ServiceEventReceiver(PangkerService owner) {
		this.owner = owner;
	}

	@Override
	public final void onReceive(Context context, Intent intent) {
		owner.handleBroadcast();
	}
}
