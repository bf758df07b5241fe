package com.selsator.pangker.activity.chat;

import com.selsator.pangker.ui.DialogClickListener;

final class TipsDialogListener implements DialogClickListener {
	final MsgTipsActivity activity;

	TipsDialogListener(MsgTipsActivity activity) {
		this.activity = activity;
	}

	/**
	 * 1 runs deleteSelectedTip and 2 asks to clear everything. The dialog is always dismissed
	 * afterwards, whatever the choice.
	 */
	@Override
	public final void onClick(int which) {
		switch (which) {
			case 1:{
				activity.deleteSelectedTip();
				break;
			}
			case 2:{
				activity.confirmClearAll();
				break;
			}
			default:{
				break;
			}
		}
		activity.actionDialog.dismiss();
	}
}
