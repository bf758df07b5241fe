/*
 * Acts on the confirm dialog for joining a group. On yes, it leaves the current chat group through
 * the chat message handler when one exists, then joins with null data.
 */
package com.selsator.pangker.activity.pangker;

import com.selsator.pangker.ui.dialog.ButtonResultListener;

final class NearGroupConfirmListener implements ButtonResultListener {
    final NearGroupActivity activity;

    @Override
    public final void buttonResult(boolean flag) {
        if (flag) {
            if (this.activity.mApplication.getChatMessageHandler() != null)
                this.activity.mApplication.getChatMessageHandler().logoutGroup(true, "");
            this.activity.joinGroup(null);
        }
    }

    NearGroupConfirmListener(NearGroupActivity nearGroupActivity) {
        super();
        this.activity = nearGroupActivity;
    }
}
