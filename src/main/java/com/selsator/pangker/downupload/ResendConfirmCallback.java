package com.selsator.pangker.downupload;

import com.selsator.pangker.ui.dialog.ButtonResultListener;

final class ResendConfirmCallback implements ButtonResultListener {

    final ResendClickListener owner;

    ResendConfirmCallback(ResendClickListener listener) {
        super();

        this.owner = listener;
    }

    @Override
    public final void buttonResult(boolean btnResut) {
        if(btnResut)
            SimpleDownloadHolder.resendMessage(owner.owner);
    }

}
