/*
 * A Runnable that toasts how many new relatives' updates a RelativesDynamic holds and then resets
 * that count to 0, so the same updates are not reported twice.
 */
package com.selsator.pangker.activity.contact;

import com.selsator.pangker.entity.RelativesDynamic;

/**
 * 亲友有新动态时提示一次，然后清零计数。
 */
final class ContactsFriendsDynamicTask implements Runnable {
	final ContactsFriendsActivity activity;
	private final RelativesDynamic dynamic;

	ContactsFriendsDynamicTask(ContactsFriendsActivity activity, RelativesDynamic dynamic) {
		this.activity = activity;
		this.dynamic = dynamic;
	}

	@Override
	public void run() {
		// Skipped when the activity is no longer attached; the count is then kept for a later run.
		if (activity.getActivity() == null) {
			return;
		}
		activity.showToastText("亲友有" + dynamic.getChangedTimes() + "条新动态");
		dynamic.setChangedTimes(0);
	}
}
