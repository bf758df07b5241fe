/*
 * Handles the text submitted from the sign input dialog that HomeClickListener opens.
 */
package com.selsator.pangker.activity;

import com.selsator.pangker.ui.dialog.InputListener;
import com.selsator.pangker.util.CommonUtil;

final class SignChangeListener implements InputListener {

    final HomeClickListener parent;

    SignChangeListener(HomeClickListener homeConfirmListener) {
        this.parent = homeConfirmListener;
    }

    @Override
    public final void onSubmit(String result) {
        // A null result, or one equal to the stored sign, is ignored, so nothing is uploaded for
        // an unchanged sign.
        if (result != null && !result.equals(parent.activity.application.getUserInfo().getSign())) {
            parent.activity.sign = result;
            // The full text stays in the activity's sign field, while the label shows it cut by
            // CommonUtil.truncateGbk at a limit of 100.
            parent.activity.signText.setText(CommonUtil.truncateGbk(parent.activity.sign, 100));
            parent.activity.uploadSignature();
        }
    }
}
