/*
 * Delayed task that hides the contact letter indexer by passing 4, the value of View.INVISIBLE,
 * but only while activity.selectState is 0.
 */
package com.selsator.pangker.activity;

final class ContactSelectDelayedRunnable implements Runnable {

    final ContactSelectActivity activity;

    private ContactSelectDelayedRunnable(ContactSelectActivity tmp) {
        activity = tmp;
    }

    /**
     * The byte argument is ignored; this constructor only delegates to the private one.
     */
    ContactSelectDelayedRunnable(ContactSelectActivity tmp, byte b) {
        this(tmp);
    }

    public final void run() {
        if (activity.selectState == 0)
            activity.contactIndexer.setLetterVisibility(4);
    }

}
