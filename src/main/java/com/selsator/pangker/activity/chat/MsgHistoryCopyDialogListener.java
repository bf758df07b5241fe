/*
 * Acts on the choice made in the copy menu that opens after a long press in the history list.
 */
package com.selsator.pangker.activity.chat;

import android.content.Context;
import android.text.ClipboardManager;

import com.selsator.pangker.ui.DialogClickListener;

final class MsgHistoryCopyDialogListener implements DialogClickListener {

	final MsgHistoryActivity activity;

	MsgHistoryCopyDialogListener(MsgHistoryActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(int which) {
		switch (which) {
		// Choice 0 copies the content of the message that the long-press listener stored in
		// selectedMessage.
		case 0:
			ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
			clipboard.setText(activity.selectedMessage.getContent());
			break;
		}
		// The menu is dismissed for every choice, including those that do nothing.
		activity.copyMenuDialog.dismiss();
	}
}
