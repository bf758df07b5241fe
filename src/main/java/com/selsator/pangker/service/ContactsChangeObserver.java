/*
 * Content observer that reacts to each contacts change by starting a background sync on its
 * manager, then also syncs the phone book with false, but only if the app reports being bound.
 */
package com.selsator.pangker.service;

import android.database.ContentObserver;
import android.os.Handler;

/**
 * 通讯录变化观察者
 *
 */
final class ContactsChangeObserver extends ContentObserver {
	final ContactsSyncManager owner;

	ContactsChangeObserver(ContactsSyncManager owner,Handler handler) {
		super(handler);
		this.owner = owner;
	}

	@Override
	public final void onChange(boolean selfChange) {
		super.onChange(selfChange);
		owner.startBackgroundSync();
		if (owner.app.isBinded())
			owner.syncPhoneBook(false);
	}
}
