/*
 * Toggles a tapped relative's checkbox, mirrors the new state into the contact adapter and the
 * selected list, then refreshes the selection buttons.
 */
package com.selsator.pangker.activity.pangker;

import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;

import com.selsator.pangker.adapter.UserViewHolder2;
import com.selsator.pangker.entity.UserItem;

final class RelativesManagerItemCheckListener implements OnItemClickListener {
	private RelativesManagerActivity activity;
	
	RelativesManagerItemCheckListener(RelativesManagerActivity activity) {
		super();
		this.activity = activity;
	}

	public void onItemClick(AdapterView<?> arg0, View view, int position,
			long arg3) {
		UserViewHolder2 holder2 = (UserViewHolder2) view.getTag();
		holder2.checkBox.toggle();
		// Rows are one ahead of the relatives list, so row 1 maps to relative 0. The application's
		// relatives list must be in the same order as the adapter.
		activity.contactAdapter.setChecked(position - 1, holder2.checkBox.isChecked());
		activity.selectedAdapter.updateItem((UserItem) activity.mApplication.getRelatives()
				.get(position - 1), holder2.checkBox.isChecked());
		activity.updateSelectionButtons();
	}
	
}
