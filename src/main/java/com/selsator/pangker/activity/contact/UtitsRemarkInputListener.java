/*
 * Takes a submitted remark name. The activity's remarkName is set to the input first, even when
 * blank; then a blank value only shows a toast while any other value is saved through saveRemark.
 */
package com.selsator.pangker.activity.contact;

import com.selsator.pangker.activity.R;
import com.selsator.pangker.ui.dialog.InputListener;
import com.selsator.pangker.util.CommonUtil;

final class UtitsRemarkInputListener implements InputListener {
    final UtitsContactUserDetailActivity activity;

    UtitsRemarkInputListener(
            UtitsContactUserDetailActivity utitscontactuserdetailactivity) {
        super();
        activity = utitscontactuserdetailactivity;
    }

    @Override
    public final void onSubmit(String s) {
        activity.remarkName = s;
        if (CommonUtil.isBlank(s)) {
            activity.showToast(R.string.units_remark_cannot_null);
        } else {
            activity.saveRemark(s);
        }
    }
}
