/*
 * Receives the remark typed in the input dialog and saves it through
 * UserWebSideActivity.updateRemark. Null or blank text is ignored, so a remark cannot be cleared
 * through this path.
 */
package com.selsator.pangker.activity;

import com.selsator.pangker.ui.dialog.InputListener;
import com.selsator.pangker.util.CommonUtil;

final class RemarkResultListener implements InputListener {

    final RemarkClickListener parent;

    RemarkResultListener(RemarkClickListener tmp) {
        parent = tmp;
    }

    public void onSubmit(String s) {
        if(s != null && !CommonUtil.isBlank(s))
            UserWebSideActivity.updateRemark(parent.activity, s);
    }

}
