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
     * Confirming stops location with the stored message; declining posts refresh code 257.
     */
    @Override
    public final void buttonResult(boolean result) {
        if (result) {
            activity.stopLocation(message);
        } else {
            activity.sendRefreshHandler(257);
        }
    }
}
