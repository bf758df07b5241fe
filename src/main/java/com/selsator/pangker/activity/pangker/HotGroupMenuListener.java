package com.selsator.pangker.activity.pangker;

import com.selsator.pangker.ui.DialogClickListener;

/**
 * Menu ids 19 and 20 mean retransmit and favourite; the dialog is dismissed whatever was chosen.
 */
final class HotGroupMenuListener implements DialogClickListener {
	private HotGroupActivity activity;
	
	HotGroupMenuListener(HotGroupActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void onClick(int buttonId) {
		switch (buttonId) {
		case 19:
			HotGroupActivity.retransmitGroup(activity);
			break;
		case 20:
			activity.favoriteGroup();
			break;
		default:
			break;
		}
		activity.resourceDialog.dismiss();
	}
	
}
