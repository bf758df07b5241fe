/*
 * Menu callback for a share: item 0 calls unshareShare(), and the menu dialog is dismissed for
 * every item.
 */
package com.selsator.pangker.activity.resource;

import com.selsator.pangker.ui.DialogClickListener;

final class ShareDialogClickListener implements DialogClickListener {
	final ResShareActivity activity;

	ShareDialogClickListener(ResShareActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(int item) {
		if (item == 0) {
			activity.unshareShare();
		}
		activity.moreDialog.dismiss();
	}
}
