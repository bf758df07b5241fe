/*
 * Clickable text span on the user page that opens a confirmation dialog about fingerprint
 * settings. The dialog's answer goes to FingerPrintConfirmListener, which may open
 * FingerPrintActivity.
 */
package com.selsator.pangker.activity;

import android.text.style.ClickableSpan;
import android.view.View;

import com.selsator.pangker.R;
import com.selsator.pangker.ui.dialog.PangkerDialog;

final class FingerPrintLinkSpan extends ClickableSpan {

    final UserWebSideActivity activity;

    FingerPrintLinkSpan(UserWebSideActivity tmp) {
        super();
        activity = tmp;
    }

    public final void onClick(View view) {
        FingerPrintConfirmListener listener = new FingerPrintConfirmListener(this);
        PangkerDialog pkdialog = new PangkerDialog(listener, activity);
        // Text sizes, button labels and the two message strings are all set before
        // showConfirmDialog, so the dialog is shown with them.
        pkdialog.setTextSizes(17, 13);
        pkdialog.setButtonTextsById(R.string.pangker_number_set, R.string.pangker_number_iknow);
        String explainStr = activity.getResourcesMessage(R.string.finger_prompt);
        String prompStr = activity.getResourcesMessage(R.string.finger_attention);
        pkdialog.showConfirmDialog(explainStr, prompStr, false);
    }

}
