/*
 * After a number is picked in the choice dialog, stores that number as the contact's phoneNum,
 * calls the contact and dismisses the activity's inputDialog. For example, position 1 out of three
 * numbers selects the second one.
 */
package com.selsator.pangker.activity.contact;

import com.selsator.pangker.entity.LocalContacts;
import com.selsator.pangker.ui.DialogClickListener;

final class UtitsPhoneSelectListener implements DialogClickListener{
     final UtitsPhoneClickListener listener;
     private final LocalContacts contact;
	UtitsPhoneSelectListener(UtitsPhoneClickListener listener, LocalContacts contact) {
		super();
		this.listener = listener;
		this.contact = contact;
	}
	@Override
	public void onClick(int position) {
		contact.setPhoneNum((String) contact.getPhoneNums().get(position));
		listener.activity.callContact(contact);
		listener.activity.inputDialog.dismiss();
	}

}
