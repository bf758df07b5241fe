/*
 * When run, shows the search helper's empty view if the activity's pending count is zero. With any
 * other pending count it does nothing.
 */
package com.selsator.pangker.activity.contact;

final class BindRetryRunnable implements Runnable {

    final BindContactsActivity activity;

    private BindRetryRunnable(BindContactsActivity activity) {
        this.activity = activity;
    }

    BindRetryRunnable(BindContactsActivity activity, byte byte0) {
        this(activity);
    }

    @Override
    public final void run() {
        if (activity.pendingCount == 0) {
            activity.searchHelper.setEmptyVisible(true);
        }
    }
}
