/*
 * Passes the bound contact's current phoneNum to the activity's sendSms with an empty text. It
 * first checks that the number is not blank and then that CommonUtil.isPhoneNumber accepts it;
 * each failed check shows its own toast and stops.
 */
package com.selsator.pangker.activity.contact;

import android.view.View;

import com.selsator.pangker.entity.LocalContacts;
import com.selsator.pangker.util.CommonUtil;
import com.selsator.pangker.util.SmsUtil;

final class UtitsSmsClickListener implements View.OnClickListener {
    final UtitsContactUserDetailActivity activity;
    private final LocalContacts contact;

    UtitsSmsClickListener(
            UtitsContactUserDetailActivity utitscontactuserdetailactivity,
            LocalContacts localcontacts) {
        super();
        activity = utitscontactuserdetailactivity;
        contact = localcontacts;
    }

    @Override
    public void onClick(View view) {
    	if(CommonUtil.isBlank(contact.getPhoneNum())){
    		activity.showToast("号码为空！");
    		return;
    	}
        // The blank test runs first, so isPhoneNumber only ever sees a non-blank value.
        if (!CommonUtil.isPhoneNumber(contact.getPhoneNum())) {
            activity.showToast("非手机号码，无法发送短信！");
            return;
        } else {
            activity.sendSms(contact.getPhoneNum(), "");
        }
    }
}
