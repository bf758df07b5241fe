/*
 * Copies the reason text of one box item to the clipboard when the copy entry of the adapter's
 * shared menu dialog is chosen, then closes that dialog.
 */
package com.selsator.pangker.adapter;

import android.app.Activity;
import android.text.ClipboardManager;

import com.selsator.pangker.ui.DialogClickListener;

final class CopyReasonListener implements DialogClickListener {
	final BoxResAdapter adapter;
	private final int position;

	CopyReasonListener(BoxResAdapter adapter, int position) {
		this.adapter = adapter;
		this.position = position;
	}

	/**
	 * The chosen index is not read; ReasonLongClickListener fills the menu with the adapter's
	 * menuItems, which hold one entry.
	 */
	@Override
	public void onClick(int index) {
		ClipboardManager clip = (ClipboardManager) adapter.activity.getSystemService(Activity.CLIPBOARD_SERVICE);
		// Reads the position of the row long pressed.
		clip.setText(adapter.getResInfo(position).getReason());
		adapter.menuDialog.dismiss();
	}
}
