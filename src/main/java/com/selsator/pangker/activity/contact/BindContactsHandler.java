/*
 * Routes messages posted to the contact-binding screen back to it. A message whose what equals 1
 * makes the activity show its contacts, and any other code is ignored.
 */
package com.selsator.pangker.activity.contact;

import android.os.Handler;
import android.os.Message;

final class BindContactsHandler extends Handler {
	final BindContactsActivity activity;

	BindContactsHandler(BindContactsActivity bindcontactsactivity) {
		super();
		activity = bindcontactsactivity;
	}

	@Override
	public final void handleMessage(Message message) {
		switch (message.what) {
		case 1:
			activity.showContacts();
			break;
		}
	}
}
