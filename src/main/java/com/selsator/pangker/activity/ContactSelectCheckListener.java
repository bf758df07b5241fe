/*
 * Confirmation callback that, when the user accepts, first leaves the current chat group if a chat
 * message handler exists, then enters the live room for the stored keyword. Declining does
 * nothing.
 */
package com.selsator.pangker.activity;

import com.selsator.pangker.ui.dialog.ButtonResultListener;

final class ContactSelectCheckListener implements ButtonResultListener {

    final ContactSelectActivity activity;
    private final String keyword;

    ContactSelectCheckListener(ContactSelectActivity tmp, String tmp2) {
        activity = tmp;
        keyword = tmp2;
    }

    public void buttonResult(boolean flag) {
        if (flag) {
            if (activity.mApplication.getChatMessageHandler() != null)
                activity.mApplication.getChatMessageHandler().logoutGroup(true, "");
            activity.enterLiveRoom(keyword);
        }
    }

}
