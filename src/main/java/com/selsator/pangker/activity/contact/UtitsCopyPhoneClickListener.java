/*
 * Dials the bound contact's phoneNum through the detail activity when it is not blank, and
 * otherwise shows a toast saying the number is empty.
 */
package com.selsator.pangker.activity.contact;

import android.view.View;

import com.selsator.pangker.entity.LocalContacts;
import com.selsator.pangker.util.CommonUtil;

final class UtitsCopyPhoneClickListener implements View.OnClickListener {
    final UtitsContactUserDetailActivity activity;
    private final LocalContacts contact;

    UtitsCopyPhoneClickListener(
            UtitsContactUserDetailActivity utitscontactuserdetailactivity,
            LocalContacts localcontacts) {
        super();
        activity = utitscontactuserdetailactivity;
        contact = localcontacts;
    }

    @Override
    public void onClick(View view) {
    	// The blank check keeps dialPhone from being called with an empty or missing number.
    	if(!CommonUtil.isBlank(contact.getPhoneNum())){
    		  activity.dialPhone(contact.getPhoneNum());
    	}else{
    		 activity.showToast("号码为空！");
    	}

    }
}
