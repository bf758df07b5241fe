/*
 * Handles a click on a menu row built without an inner action layout. An enabled row passes its
 * tag to the menu's item listener. The menu closes only when the item at the stored position is
 * not checked.
 */
package com.selsator.pangker.ui;

import android.view.View;

final class ActionItemAutoDismissListener implements View.OnClickListener {
	final ActionMenu popup;
	private final boolean clickable;
	private final int position;
	private final int itemId;

	ActionItemAutoDismissListener(ActionMenu popup, boolean clickable,int position, int itemId) {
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

		if (!popup.getAction(position).isChecked()) {
			popup.dismissed = true;
			popup.dismiss();
		}
	}
}
