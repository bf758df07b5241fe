/*
 * Runnable that closes the activity only when the captured Message has a what of 119; any other
 * message is ignored.
 */
package com.selsator.pangker.activity;

import android.os.Message;

final class ContactSelectFinishRunnable implements Runnable {

    final ContactSelectActivity activity;
    private final Message message;

    ContactSelectFinishRunnable(ContactSelectActivity tmp, Message tmp2) {
        activity = tmp;
        message = tmp2;
    }

    public final void run() {
        if (message.what == 119)
            activity.finish();
    }

}
