package com.selsator.pangker.activity.world;

import com.selsator.pangker.ui.DialogClickListener;

final class GateChoiceListener implements DialogClickListener {
		final WorldGateActivity activity;

	GateChoiceListener(WorldGateActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public final void onClick(int position) {
		// The picked role goes to enter as a string, like the submit path.
		activity.enter(String.valueOf(position));
		activity.optionDialog.dismiss();
	}
}
