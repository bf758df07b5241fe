/*
 * Puts the number the user picked from the contact's list into phoneView and closes the choice
 * dialog.
 */
package com.selsator.pangker.activity.chat;

import com.selsator.pangker.ui.DialogClickListener;

final class SmsPhoneNumPickListener implements DialogClickListener {

	final SmsActivity activity;

	SmsPhoneNumPickListener(SmsActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(int which) {
		// which indexes contact.getPhoneNums(); a position outside that list throws.
		activity.phoneView.setText((CharSequence) activity.contact.getPhoneNums().get(which));
		activity.phoneChoiceDialog.dismiss();
	}
}
