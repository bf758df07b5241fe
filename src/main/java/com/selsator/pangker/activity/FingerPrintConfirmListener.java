/*
 * Callback for the fingerprint prompt opened by FingerPrintLinkSpan. On confirmation it starts
 * FingerPrintActivity from the span's host activity; a declined dialog just returns.
 */
package com.selsator.pangker.activity;

import android.content.Intent;

import com.selsator.pangker.activity.root.FingerPrintActivity;
import com.selsator.pangker.ui.dialog.ButtonResultListener;

final class FingerPrintConfirmListener implements ButtonResultListener {

    final FingerPrintLinkSpan parent;

    FingerPrintConfirmListener(FingerPrintLinkSpan tmp) {
        parent = tmp;
    }

    public void buttonResult(boolean confirm) {
        if (confirm) {
            Intent intent = new Intent();
            // The context comes through parent.activity, so this listener relies on the span
            // holding its UserWebSideActivity.
            intent.setClass(parent.activity, FingerPrintActivity.class);
            parent.activity.startActivity(intent);
            return;
        } else {
            return;
        }
    }

}
