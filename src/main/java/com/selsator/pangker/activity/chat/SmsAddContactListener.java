/*
 * Adds the phone number picked from a contact's number list as a recipient token, unless that
 * number is already among the recipients.
 */
package com.selsator.pangker.activity.chat;

import com.selsator.pangker.entity.LocalContacts;
import com.selsator.pangker.ui.DialogClickListener;

final class SmsAddContactListener implements DialogClickListener {

	final SmsActivity activity;
	/**
	 * The contact whose getPhoneNums list the clicked position indexes into.
	 */
	private final LocalContacts contacts;

	SmsAddContactListener(SmsActivity activity, LocalContacts contacts) {
		this.activity = activity;
		this.contacts = contacts;
	}

	@Override
	public void onClick(int position) {
		// The dialog closes before the check, so it is gone whether or not the number is added.
		activity.resultPhoneDialog.dismiss();

		// 判断是否已经存在
		if (activity.containsPhone((String) contacts.getPhoneNums().get(position))) {
			activity.showToast("该号码已经存在了!");
		} else {
			// addedPhones and the token view are updated together; SmsTokenListener removes the
			// number again when the token is deleted.
			activity.addedPhones.add((String) contacts.getPhoneNums().get(position));
			// The token shows the number picked.
			contacts.setPhoneNum((String) contacts.getPhoneNums().get(position));
			activity.contactsView.addToken(contacts);
		}
	}
}
