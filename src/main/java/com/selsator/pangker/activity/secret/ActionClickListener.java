package com.selsator.pangker.activity.secret;

import android.view.View;

final class ActionClickListener implements View.OnClickListener {
	private final boolean notify;
	final SecretListController adapter;
	private final int index;
	private final int position;

	ActionClickListener(SecretListController secretListController, boolean notify, int position, int index) {
		adapter = secretListController;
		this.notify = notify;
		this.position = position;
		this.index = index;
	}

	@Override
	public void onClick(View v) {
		// The listener is told only when notify is set, and the menu then closes. A disabled item
		// resets every entry and redraws the menu, whether or not a listener exists.
		if (adapter.listener != null) {
			if (notify) {
				adapter.listener.onMenuSelected(index);
			}
		}
		if (!adapter.getItem(position).isEnabled()) {
			adapter.resetAll();
			adapter.refresh();
		} else {
			SecretListController.markDismissed(adapter);
			adapter.dismiss();
		}
	}
}
