/*
 * Handles a tap on a menu row by posting a MenuItemSelectRunnable to the adapter's handler. The
 * selection change therefore runs in a later message on that thread rather than inside the click
 * callback.
 */
package com.selsator.pangker.ui.dialog;

import android.view.View;
import android.widget.EditText;

final class MenuItemClickListener implements View.OnClickListener {
	final MenuItemAdapter adapter;
	EditText editText;
	int position;

	public MenuItemClickListener(MenuItemAdapter adapter, int position, EditText editText) {
		super();
		this.adapter = adapter;
		this.position = position;
		this.editText = editText;
	}

	@Override
	public void onClick(View v) {
		adapter.handler.post(new MenuItemSelectRunnable(this));
	}
}
