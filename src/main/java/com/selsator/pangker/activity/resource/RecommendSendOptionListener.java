/*
 * Handles the send-option dialog. Option 10 sends a recommend operation for the current item, with
 * "0" when actionType is 0 or "1" when it is 1. Any other actionType sends nothing. Every choice
 * closes the dialog.
 */
package com.selsator.pangker.activity.resource;

import com.selsator.pangker.ui.DialogClickListener;

final class RecommendSendOptionListener implements DialogClickListener {
    final ResRecommendActivity host;

    RecommendSendOptionListener(ResRecommendActivity activity) {
        super();
        this.host = activity;
    }

    @Override
    public final void onClick(final int which) {
        if (which == 10) {
            if (this.host.actionType == 0)
                this.host
                        .sendRecommendOp(this.host.curBoxRes.getResId(), "0");
            if (this.host.actionType == 1)
                this.host
                        .sendRecommendOp(this.host.curBoxRes.getResId(), "1");
        }
        this.host.typeDialog.dismiss();
    }
}
