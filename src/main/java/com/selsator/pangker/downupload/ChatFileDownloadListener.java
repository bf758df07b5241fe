/*
 * Turns transfer callbacks for a received chat file into messages on ReceivingFileItem's
 * uiHandler, so that ChatFileHandler updates the row on the handler's thread.
 */
package com.selsator.pangker.downupload;

import android.os.Message;

final class ChatFileDownloadListener implements MessageItemListener {

    final ReceivingFileItem owner;

    ChatFileDownloadListener(ReceivingFileItem owner) {
        this.owner = owner;
    }

    @Override
    public final void onProgress(int fileSize, int transferredSize) {
        // what=2 carries the transferred bytes in arg1 and the total in arg2, the order in which
        // ChatFileHandler reads them.
        Message msg = new Message();
        msg.what = 2;
        msg.arg1 = transferredSize;
        msg.arg2 = fileSize;
        owner.uiHandler.sendMessage(msg);
    }

    @Override
    public final void onStatusChanged(int state, String localPath) {
        // what=1 carries the final state and the local path.
        Message msg = new Message();
        msg.what = 1;
        msg.arg1 = state;
        msg.obj = localPath;
        owner.uiHandler.sendMessage(msg);
    }

}
