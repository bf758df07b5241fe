/*
 * Handles the operation dialog for the speak selected in ResSpeakActivity: item 1 copies its
 * content to the clipboard and item 2 deletes it. The dialog is dismissed for every item id,
 * including unknown ones.
 */
package com.selsator.pangker.activity.resource;

import android.content.Context;
import android.text.ClipboardManager;

import com.selsator.pangker.ui.DialogClickListener;

final class SpeakCopyMenuListener implements DialogClickListener {
	
	final ResSpeakActivity activity;
	SpeakCopyMenuListener(ResSpeakActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(int cmdId) {
		if(cmdId == 1) {
			ClipboardManager systemService = (ClipboardManager) activity
					.getSystemService(Context.CLIPBOARD_SERVICE);
			// selectedSpeak must already be set, which the item long-click and select listeners do
			// before showing the dialog.
			systemService.setText(activity.selectedSpeak.getContent());
		} else if(cmdId == 2) {
			activity.deleteSelectedSpeak();
		}
		activity.operationDialog.dismiss();
	}
}
