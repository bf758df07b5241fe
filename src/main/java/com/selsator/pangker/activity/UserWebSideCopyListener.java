/*
 * Handles a choice in the copy dialog. Index 1 copies the captured TextView's text to the
 * clipboard and confirms with a toast; blank text is skipped.
 */
package com.selsator.pangker.activity;

import android.content.Context;
import android.text.ClipboardManager;
import android.widget.TextView;

import com.selsator.pangker.ui.DialogClickListener;
import com.selsator.pangker.util.CommonUtil;

final class UserWebSideCopyListener implements DialogClickListener {

    final UserWebSideActivity activity;
    private final TextView textView;

    UserWebSideCopyListener(UserWebSideActivity paramUserWebSideActivity, TextView paramTextView) {
        this.activity = paramUserWebSideActivity;
        this.textView = paramTextView;
    }

    public final void onClick(int i) {
        if (i == 1) {
            String str = this.textView.getText().toString();
            if (!CommonUtil.isBlank(str)) {
                ClipboardManager clipboard = (ClipboardManager) this.activity.getSystemService(Context.CLIPBOARD_SERVICE);
                clipboard.setText(str);
                activity.showToast("复制成功");
            }
        }
        // The action dialog is dismissed for every index, so any other choice simply closes it.
        this.activity.actionDialog.dismiss();
    }
}
