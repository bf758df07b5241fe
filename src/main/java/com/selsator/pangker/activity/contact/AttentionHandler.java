/*
 * A message handler bound to the attention activity. It passes each message to the base Handler
 * and keeps a reference to the activity.
 */
package com.selsator.pangker.activity.contact;

import android.os.Handler;
import android.os.Message;

final class AttentionHandler extends Handler {

    final ContactAttentionActivity activity;

    AttentionHandler(ContactAttentionActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void handleMessage(Message msg) {
        super.handleMessage(msg);
        int what = msg.what;
    }
}
