/*
 * Calls a bound contact. With no phone list or an empty one it shows a toast, with exactly one
 * number it calls the contact directly, and with several it shows a choice dialog. The dialog is
 * kept in the activity's inputDialog so that UtitsPhoneSelectListener can dismiss it after a pick.
 */
package com.selsator.pangker.activity.contact;

import android.view.View;

import com.selsator.pangker.entity.LocalContacts;
import com.selsator.pangker.ui.ActionItem;
import com.selsator.pangker.ui.dialog.TextTableDialog;

final class UtitsPhoneClickListener implements View.OnClickListener {
    final UtitsContactUserDetailActivity activity;
    private final LocalContacts contact;

    UtitsPhoneClickListener(
            UtitsContactUserDetailActivity utitscontactuserdetailactivity,
            LocalContacts localcontacts) {
        super();
        activity = utitscontactuserdetailactivity;
        contact = localcontacts;
    }

    @Override
    public void onClick(View view) {
        if(contact.getPhoneNums()==null||contact.getPhoneNums().size()<=0){
        	activity.showToast("该用户没有电话号码！");
        	return;
        }else{
        	 if(contact.getPhoneNums().size()==1){
            	 activity.callContact(contact);
            }else{
            	// 多个号码时弹出选择框
            	activity.inputDialog = new TextTableDialog(activity);
        		activity.inputDialog.setItemListener(new UtitsPhoneSelectListener(this,contact));
        		// Item i gets id i and the i-th number, so a dialog position maps straight back to
        		// the list; with three numbers the items are 0, 1 and 2.
        		ActionItem[] actionItems = new ActionItem[contact.getPhoneNums().size()];
        		for (int i = 0; i < contact.getPhoneNums().size(); i++) {
        			actionItems[i] = new ActionItem(i, (String) contact.getPhoneNums().get(i));
        		}
        		activity.inputDialog.setItemsArray(actionItems);
        		activity.inputDialog.setTitleText("请选择电话号码");
        		activity.inputDialog.show();

        		return;
            }
        }

    }
}
