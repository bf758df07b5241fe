/*
 * Copies text submitted from an input dialog into the edit screen's valueText and shows it in
 * valueView.
 */
package com.selsator.pangker.activity.resource;

import com.selsator.pangker.ui.dialog.InputListener;
import com.selsator.pangker.util.CommonUtil;

final class PictureInfoEditTextListener implements InputListener {

    final PictureInfoEditActivity activity;

    PictureInfoEditTextListener(PictureInfoEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onSubmit(String text) {
        // Input that CommonUtil.isBlank rejects is dropped, so the previous value stays.
        if (!CommonUtil.isBlank(text)) {
            activity.valueText = text;
            activity.valueView.setText(activity.valueText);
        }
    }
}
