/*
 * Acts on the confirm dialog's answer using the host's actionType. Code 352 deletes the selected
 * resource. Code 12 sends directory operation 12 for the selected directory. Cancel, or any other
 * code, does nothing. NetManagerItemActionListener sets these codes before it shows the delete
 * dialog.
 */
package com.selsator.pangker.activity.resource;

import com.selsator.pangker.ui.dialog.ButtonResultListener;

final class NetManagerDialogResultListener implements ButtonResultListener {
    final ResNetManagerActivity host;

    NetManagerDialogResultListener(ResNetManagerActivity activity) {
        super();
        this.host = activity;
    }

    @Override
    public final void buttonResult(final boolean isSure) {
        if (isSure) {
            if (this.host.actionType == 352) {
                this.host.deleteRes(this.host.selectedDir);
            } else if (this.host.actionType == 12) {
                this.host.sendDirOperation(12, this.host.selectedDir);
            }
        }
    }

}
