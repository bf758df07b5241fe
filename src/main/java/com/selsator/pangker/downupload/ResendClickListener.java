/*
 * Click handler for SimpleDownloadHolder's resend action. It opens a confirmation dialog whose
 * answer goes to ResendConfirmCallback, which reaches the holder through this listener.
 */
package com.selsator.pangker.downupload;

import android.view.View;

import com.selsator.pangker.ui.dialog.PangkerDialog;

final class ResendClickListener implements View.OnClickListener {

    final SimpleDownloadHolder owner;

    ResendClickListener(SimpleDownloadHolder holder) {
        owner = holder;
    }

    @Override
    public final void onClick(View v) {
        new PangkerDialog(new ResendConfirmCallback(this), owner.activity).showSimpleDialog("\u786e\u5b9a\u91cd\u65b0\u53d1\u9001\u6b64\u6d88\u606f?", false);
    }
}
