/*
 * Loads phone-contact data into the application in one background pass. It first loads the map of
 * contacts keyed by phone from the contacts store and publishes it on both the owner and the app,
 * then loads the full local contact list. The finally block runs whatever happens: it marks the
 * sync done on the app and the owner and refreshes the address view, so those steps still run
 * after a failure.
 */
package com.selsator.pangker.service;

import com.selsator.pangker.CrashHandler;
import com.selsator.pangker.entity.LocalContacts;

import java.util.List;

final class ContactLoadTask implements Runnable
{
    final ContactsSyncManager owner;

    private ContactLoadTask(ContactsSyncManager contactsSyncManager)
    {
        owner = contactsSyncManager;
    }

    ContactLoadTask(ContactsSyncManager contactsSyncManager, byte ignored)
    {
        this(contactsSyncManager);
    }

    @Override
    public final void run()
    {
        try
        {
            long startTime = System.currentTimeMillis();
            owner.pkContactsByPhone = owner.contactsStore.getPkContactMap();
            owner.app.setPkContactsMap(owner.pkContactsByPhone);
            long endTime = System.currentTimeMillis();
            String useTime1 = "加载旁客用户与通讯录之间的关系=" + String.valueOf(endTime - startTime);
            // The flag tells the store whether the phone map was loaded.
            List<LocalContacts>  localContacts = owner.contactsStore.getLocalContacts(owner.pkContactsByPhone != null);
            String useTime2 = "加载整个手机通讯录需要时间=" + String.valueOf(System.currentTimeMillis() - endTime);
            owner.app.setLocalContacts(localContacts);
        } catch (Exception e)
        {
            CrashHandler.getInstance().reportException(e,getClass());
        }finally {
	    	owner.app.markContactsSynced();
	        owner.markInitialSyncDone();
	        owner.refreshAddressFragment();
	    }
    }
}
