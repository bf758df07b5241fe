/*
 * Mirrors each tick in a multi-choice dialog into the activity's labelChecked array, indexed by
 * item position.
 */
package com.selsator.pangker.activity;

import android.content.DialogInterface;

final class MultiChoiceListener implements DialogInterface.OnMultiChoiceClickListener {
	final UserInfoEditActivity activity;

	MultiChoiceListener(UserInfoEditActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which, boolean isChecked) {
		// Negative positions are skipped; which must stay below the length of labelChecked.
		if (which >= 0)
			activity.labelChecked[which] = isChecked;
	}

}
