/*
 * Broadcast receiver whose only work is to forward to PangkerService.checkStorageState.
 */
package com.selsator.pangker.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Hears the storage card being mounted or removed and has the service check the storage again.
 */
final class StorageReceiver extends BroadcastReceiver {

	private final PangkerService service;

	StorageReceiver(PangkerService service) {
		this.service = service;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		// The intent's action is not read, so every broadcast this receiver is registered for
		// triggers the same full check.
		service.checkStorageState();
	}
}
