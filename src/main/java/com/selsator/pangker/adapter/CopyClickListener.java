/*
 * Handles a choice in the adapter's text action dialog: item 1 copies the captured text to the
 * system clipboard, and any choice then dismisses the adapter's shared dialog.
 */
package com.selsator.pangker.adapter;

import android.content.Context;
import android.text.ClipboardManager;

import com.selsator.pangker.ui.DialogClickListener;

final class CopyClickListener implements DialogClickListener {
	private final WorldNewsAdapter adapter;
	private final String text;

	CopyClickListener(WorldNewsAdapter adapter, String text) {
		this.adapter = adapter;
		this.text = text;
	}

	@Override
	public void onClick(int which) {
		if (which == 1) {
			ClipboardManager clipboardManager = (ClipboardManager) adapter.activity
					.getSystemService(Context.CLIPBOARD_SERVICE);
			clipboardManager.setText(text);
		}
		adapter.actionDialog.dismiss();
	}
}
