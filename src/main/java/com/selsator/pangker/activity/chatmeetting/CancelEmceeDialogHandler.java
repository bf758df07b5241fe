/*
 * On confirmation, sets the chat room's emcee id to the current user's id and asks the activity to
 * request the emcee change; declining leaves everything untouched.
 */
package com.selsator.pangker.activity.chatmeetting;

import com.selsator.pangker.ui.dialog.ButtonResultListener;

final class CancelEmceeDialogHandler implements ButtonResultListener
{
    final ChatRoomMenuActivity activity;

    CancelEmceeDialogHandler(ChatRoomMenuActivity chatroommenuactivity)
    {
        activity = chatroommenuactivity;
    }

    @Override
    public final void buttonResult(boolean flag)
    {
        if(flag)
        {
            activity.emceeUid = activity.mApplication.getUserId2();
            activity.requestEmceeChange();
        }
    }
}
