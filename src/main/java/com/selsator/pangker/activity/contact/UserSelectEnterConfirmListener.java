/*
 * Completes the confirmation shown before joining a group room. On a positive answer it first logs
 * out of the current group through the chat message handler, when one exists, and only then joins
 * the named group with the stored user item. A negative answer leaves everything as it was.
 */
package com.selsator.pangker.activity.contact;

import com.selsator.pangker.entity.UserItem;
import com.selsator.pangker.ui.dialog.ButtonResultListener;

final class UserSelectEnterConfirmListener implements ButtonResultListener {
    final UserSelectActivity activity;
    private final String groupName;
    private final UserItem userItem;

    UserSelectEnterConfirmListener(UserSelectActivity userselectactivity,
            String s, UserItem searhitem) {
        super();
        activity = userselectactivity;
        groupName = s;
        userItem = searhitem;
    }

    @Override
    public final void buttonResult(boolean flag) {
        if (flag) {
            if (((UserSelectActivity) activity).mApplication.getChatMessageHandler() != null) {
                ((UserSelectActivity) activity).mApplication.getChatMessageHandler().logoutGroup(true, "");
            }
            activity.joinGroupRoom(groupName, userItem);
        }
    }
}
