/*
 * Removes a tapped entry from the selected list and toggles the same user in the contact adapter,
 * using the id that the removal returns.
 */
package com.selsator.pangker.activity.pangker;

import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;

import com.selsator.pangker.util.CommonUtil;

final class RelativesManagerItemRemoveListener implements OnItemClickListener {
	private RelativesManagerActivity activity;
	
	RelativesManagerItemRemoveListener(RelativesManagerActivity activity) {
		super();
		this.activity = activity;
	}

	public void onItemClick(AdapterView<?> adapterView, View view,
			int position, long id) {
		String removeId = activity.selectedAdapter.removeItem(position);
		// When the returned id is blank, neither the contact adapter nor the buttons are updated.
		if (!CommonUtil.isBlank(removeId)) {
			activity.contactAdapter.toggleUser(removeId);
			activity.updateSelectionButtons();
		}
	}
	
}
