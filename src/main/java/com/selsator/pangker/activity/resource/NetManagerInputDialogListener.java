/*
 * Applies the pending visit type when the input dialog is confirmed. If the dialog has content and
 * the user pressed OK, setVisitType gets pendingVisitType and the entered text. Empty input or a
 * cancel leaves the visit type unchanged.
 */
package com.selsator.pangker.activity.resource;

import com.selsator.pangker.ui.dialog.ButtonResultListener;

final class NetManagerInputDialogListener implements ButtonResultListener {
    final ResNetManagerActivity host;

    NetManagerInputDialogListener(ResNetManagerActivity activity) {
        super();
        this.host = activity;
    }

    @Override
    public final void buttonResult(final boolean isSure) {
        if (this.host.moreDialog.hasContent() && isSure) {
            this.host.setVisitType(this.host.pendingVisitType, this.host.moreDialog.getContent());
        }
    }
}
