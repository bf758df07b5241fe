/*
 * Restarts receiving a chat file when its action button is tapped.
 */
package com.selsator.pangker.downupload;

import android.view.View;

final class ChatFileRetryListener implements View.OnClickListener {

    final ReceivingFileItem owner;

    ChatFileRetryListener(ReceivingFileItem owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(View v) {
        // Only status 0 (not yet received) or status 9 (failed) restarts the transfer; a tap in
        // any other state is ignored.
        if (owner.chatMessage.getStatus() == 0
                        || owner.chatMessage.getStatus() == 9) {
            owner.showReceiving();
        }
    }

}
