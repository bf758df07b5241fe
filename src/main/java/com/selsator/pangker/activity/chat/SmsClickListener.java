/*
 * Dispatches clicks by view id: the share button sends the invitation, and the add-contacts button
 * opens BindContactsActivity for a result.
 */
package com.selsator.pangker.activity.chat;

import android.content.Intent;
import android.view.View;

import com.selsator.pangker.activity.R;
import com.selsator.pangker.activity.contact.BindContactsActivity;

final class SmsClickListener implements View.OnClickListener {

	final SmsActivity activity;

	SmsClickListener(SmsActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		if (view.getId() == R.id.btn_share) {
			activity.sendInvitation();
		}
		if (view.getId() == R.id.btnAdd_contacts) {
			Intent intent = new Intent(activity, BindContactsActivity.class);
			intent.putExtra("fromType", 2);

			// The picked contacts come back through the activity's onActivityResult with request
			// code 2, along with the fromType value of 2 sent in the intent.
			activity.startActivityForResult(intent, 2);
		}
	}
}
