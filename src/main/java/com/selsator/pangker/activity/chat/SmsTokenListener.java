/*
 * Keeps addedPhones in step with the recipient tokens and adds a separator after each new token.
 */
package com.selsator.pangker.activity.chat;

import android.text.Editable;

import com.selsator.pangker.entity.LocalContacts;
import com.selsator.pangker.ui.token.TokenListener;

final class SmsTokenListener implements TokenListener {

	final SmsActivity activity;

	SmsTokenListener(SmsActivity activity) {
		this.activity = activity;
	}

	@Override
	public void remove(Object token) {
		LocalContacts contact = (LocalContacts) token;
		// Removes by the phone number the token was given when it was added.
		activity.addedPhones.remove(contact.getPhoneNum());
	}

	@Override
	public void onTokenAdded() {
		Editable editable = activity.contactsView.getText();
		// The 、 separator is appended at the end of the text, after the new token.
		editable.insert(editable.toString().length(), "、");
	}
}
