/*
 * Handles the recommend screen's dialog result: false opens the privacy manager screen, and true
 * does nothing.
 */
package com.selsator.pangker.activity.resource;

import android.content.Intent;

import com.selsator.pangker.activity.root.PrivacyManagerActivity;
import com.selsator.pangker.ui.dialog.ButtonResultListener;

final class RecommendPrivacyDialogListener implements ButtonResultListener {

    final RecommendReceiverAcitvity activity;

    RecommendPrivacyDialogListener(RecommendReceiverAcitvity activity) {
        this.activity = activity;
    }

    @Override
    public final void buttonResult(boolean button) {
        if (!button) {
            Intent intent = new Intent(activity, PrivacyManagerActivity.class);
            activity.startActivity(intent);
        }
    }
}
