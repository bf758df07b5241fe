/*
 * Runs on the UI thread for each API message the contact-matching screen receives. It first
 * dismisses any loading dialog and then, for what codes 1 and 2, shows the matching toast and
 * refreshes the buttons.
 */
package com.selsator.pangker.activity.bind;

import android.os.Message;

import com.selsator.pangker.activity.R;

final class AddressMatchMessageRunnable implements Runnable {
	private final Message message;
	final AddressMatchActivity activity;
	
	AddressMatchMessageRunnable(AddressMatchActivity activity, Message message) {
		this.activity = activity;
		this.message = message;
	}
	
	@Override
	public void run() {
		// The loading dialog exists only after an unbind was confirmed, hence the null check; it
		// is dismissed for any message code.
		if(activity.progressDialog != null) {
			activity.progressDialog.dismiss();
		}
		// 1: bound successfully
		if(message.what == 1) {
			activity.showToast(R.string.phonenumber_bind_sucess_message);
			activity.updateButtonVisibility();
		}
		// 2: unbound successfully
		if(message.what == 2) {
			activity.showToast(R.string.phonenumber_unbind_sucess_message);
			activity.updateButtonVisibility();
		}
	}
}
