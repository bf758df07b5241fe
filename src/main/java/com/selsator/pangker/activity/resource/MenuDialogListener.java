/*
 * Handles a choice in the search activity's options dialog: item 257 switches the result type,
 * item 258 saves the selected item, and the dialog is dismissed after any item id.
 */
package com.selsator.pangker.activity.resource;

import com.selsator.pangker.ui.DialogClickListener;

final class MenuDialogListener implements DialogClickListener {
	final NetResSearchActivity activity;

	MenuDialogListener(NetResSearchActivity searchActivity) {
		activity = searchActivity;
	}

	@Override
	public final void onClick(int itemId) {
		switch (itemId) {
		case 257:
			// Types 12 and 13 swap with each other, while 11 and 14 switch to themselves; any
			// other resType2 leaves the type unchanged.
			switch (activity.resType2) {
			case 11:
				activity.switchResType(11);
				break;
			case 12:
				activity.switchResType(13);
				break;
			case 13:
				activity.switchResType(12);
				break;
			case 14:
				activity.switchResType(14);
				break;
			}
			break;
		case 258:
			activity.saveSelected();
			break;
		}
		activity.optionsDialog.dismiss();
	}
}
