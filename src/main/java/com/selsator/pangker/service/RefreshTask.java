/*
 * Timer task that calls onResume on its contacts sync manager each time it fires.
 */
package com.selsator.pangker.service;

import java.util.TimerTask;

final class RefreshTask extends TimerTask
{
    final ContactsSyncManager owner;

    RefreshTask(ContactsSyncManager contactsSyncManager)
    {
        owner = contactsSyncManager;
    }

    @Override
    public final void run()
    {
        owner.onResume();
    }
}
