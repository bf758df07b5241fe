/*
 * Moves SimpleDownloadHolder's transfer-state updates onto the handler's thread; only what 2
 * messages are acted on, and their arg1 is passed to showStatus.
 */
package com.selsator.pangker.downupload;

import android.os.Handler;
import android.os.Message;

final class TransferProgressHandler extends Handler {

    final SimpleDownloadHolder owner;

    TransferProgressHandler(SimpleDownloadHolder holder) {
        super();
        this.owner = holder;
    }

    @Override
    public final void handleMessage(Message msg) {
        int what = msg.what;
        if(what == 2) {
            int state = msg.arg1;
            owner.showStatus(state);
        }
    }
}
