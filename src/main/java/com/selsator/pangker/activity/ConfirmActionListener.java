package com.selsator.pangker.activity;

import com.selsator.pangker.ui.dialog.ButtonResultListener;

final class ConfirmActionListener implements ButtonResultListener {

    final HomeActivity activity;
    private final String message;

    ConfirmActionListener(HomeActivity homeActivity, String command) {
        this.activity = homeActivity;
        this.message = command;
    }

    /**
     * Confirming uploads the picked head image at the stored path; declining reloads the old icon
     * (refresh code 257).
     */
    @Override
    public final void buttonResult(boolean result) {
        if (result) {
            HomeActivity.uploadHeadImage(activity, message);
        } else {
            HomeActivity.refreshHeadImages(activity, 257);
        }
    }
}
