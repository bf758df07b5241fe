/*
 * Runnable carrying one Message for the blacklist screen; when run it finishes the activity if the
 * message's what code is 119 and otherwise does nothing.
 */
package com.selsator.pangker.activity.chatmeetting;

import android.os.Message;

final class BlackMessageRunnable
implements Runnable
{
    final GroupBlackActivity activity;
    private final Message message;

    BlackMessageRunnable(GroupBlackActivity groupblackactivity, Message message1)
    {
        activity = groupblackactivity;
        message = message1;
    }

    @Override
    public final void run()
    {
        if(message.what == 119)
            activity.finish();
    }
}
