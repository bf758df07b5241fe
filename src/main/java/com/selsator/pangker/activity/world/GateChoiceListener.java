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
		// The picked position goes to access$2600 as a string, like the submit path.
		WorldGateActivity.access$2600(activity, String.valueOf(position));
		activity.optionDialog.dismiss();
	}
}
