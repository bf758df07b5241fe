/*
 * Passes a dialog's button result to the picture screen: only true calls onDialogConfirmed, and
 * false is ignored.
 */
package com.selsator.pangker.activity.resource;

import com.selsator.pangker.ui.dialog.ButtonResultListener;

final class PictureInfoDialogResultListener implements ButtonResultListener {

    final PictureInfoActivity activity;

    PictureInfoDialogResultListener(PictureInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void buttonResult(boolean connected) {
        if (connected)
            activity.onDialogConfirmed();
    }
}
