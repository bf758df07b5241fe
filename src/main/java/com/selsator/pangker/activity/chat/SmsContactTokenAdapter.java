/*
 * Wraps the given LocalContacts array for the token view and reports filtering as disabled.
 */
package com.selsator.pangker.activity.chat;

import android.content.Context;

import com.selsator.pangker.entity.LocalContacts;
import com.selsator.pangker.ui.token.TokenAdapter;

final class SmsContactTokenAdapter extends TokenAdapter<LocalContacts> {

	final SmsActivity activity;

	SmsContactTokenAdapter(SmsActivity activity, Context context, LocalContacts[] objects) {
		super(context, objects);
		this.activity = activity;
	}

	@Override
	protected boolean isFilterEnabled() {
		return false;
	}
}
