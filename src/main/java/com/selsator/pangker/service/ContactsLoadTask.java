/*
 * A Runnable that loads the relation map and the phone's contact list from the owner's contacts
 * store, publishes both on the application object, and uploads the contact list once if a static
 * pending flag is set. The finally block marks contacts as synced, registers the contact observer
 * and refreshes the address fragment even when loading throws.
 */
package com.selsator.pangker.service;

import com.selsator.pangker.CrashHandler;
import com.selsator.pangker.entity.LocalContacts;

import java.util.List;

/**
 * Background load task: reads the Pangker user relations and the phone's local contacts.
 */
final class ContactsLoadTask implements Runnable {

	final ContactsSyncManager owner;

	ContactsLoadTask(ContactsSyncManager contactsSyncManager) {
		super();
		this.owner = contactsSyncManager;
	}

	@Override
	public void run() {
		boolean hasPkContacts = false;
		try {
			String perfMsg;
			long t1 = System.currentTimeMillis();
			owner.pkContactsByPhone = owner.contactsStore.getPkContactMap();
			owner.app.setPkContactsMap(owner.pkContactsByPhone);
			long t2 = System.currentTimeMillis();
			perfMsg = "加载旁客用户与通讯录之间的关系=" + String.valueOf(t2 - t1);

			// A null relation map is passed on as false, so the store loads the contacts without
			// it.
			hasPkContacts = (owner.pkContactsByPhone != null);
			List<LocalContacts> localContacts = owner.contactsStore.getLocalContacts(hasPkContacts);
			long t3 = System.currentTimeMillis();
			perfMsg = "加载整个手机通讯录需要时间=" + String.valueOf(t3 - t2);

			owner.app.setLocalContacts(localContacts);

			if (ContactsSyncManager.uploadPending) {
				// The flag is cleared before the upload starts, so a later run does not upload
				// again even if this upload throws.
				ContactsSyncManager.uploadPending = false;
				owner.uploadLocalContactsUnchecked(localContacts);
			}
		} catch (Exception e) {
			CrashHandler.getInstance().reportException(e, getClass());
		} finally {
			owner.app.markContactsSynced();
			owner.registerContactObserver();
			owner.refreshAddressFragment();
		}
	}
}
