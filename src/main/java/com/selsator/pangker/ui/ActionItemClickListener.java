/*
 * Handles a click on a menu row that has an inner action layout. An enabled row passes its tag to
 * the menu's item listener. The menu always closes, with the dismissed flag set first.
 */
package com.selsator.pangker.ui;

import android.view.View;

final class ActionItemClickListener implements View.OnClickListener {
	final ActionMenu popup;
	private final boolean clickable;
	private final int position;
	private final int itemId;

	ActionItemClickListener(ActionMenu popup,boolean clickable,int position, int itemId) {
		this.popup = popup;
		this.clickable = clickable;
		this.position = position;
		this.itemId = itemId;
	}

	@Override
	public final void onClick(View v) {

		if (popup.itemClickListener != null && clickable) {
			popup.itemClickListener.onItemClick(itemId);
		}
		popup.dismissed = true;
		popup.dismiss();
	}
}
