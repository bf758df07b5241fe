/*
 * Quits the app through HomeActivity.quitApp when the confirm dialog returns true; a false result
 * does nothing.
 */
package com.selsator.pangker.activity;

import com.selsator.pangker.ui.dialog.ButtonResultListener;

final class HomeConfirmListener implements ButtonResultListener {

    final HomeActivity activity;

    HomeConfirmListener(HomeActivity homeActivity) {
        this.activity = homeActivity;
    }

    @Override
    public final void buttonResult(boolean result) {
        if (result) {
            activity.quitApp();
        }
    }
}
