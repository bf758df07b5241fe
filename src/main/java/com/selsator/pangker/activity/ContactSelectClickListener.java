/*
 * Handles the finish button of the contact picker. With at least one selected contact it hands off
 * to onSelectOver; otherwise it asks for a selection.
 */
package com.selsator.pangker.activity;

import android.view.View;

final class ContactSelectClickListener implements View.OnClickListener {
	final ContactSelectActivity activity;

	ContactSelectClickListener(ContactSelectActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		if (v == activity.selectOverButton) {
			// A null list and an empty list are treated the same.
			if (activity.selectedAdapter.getItems() != null && activity.selectedAdapter.getItems().size() > 0) {
				// 设定选择的人员
				activity.onSelectOver();
			} else {
				activity.showToast("请选择联系人!");
			}
		}
	}
}
