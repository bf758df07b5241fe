/*
 * Opens the action menu for a long-pressed document in view mode. That document is remembered as
 * the screen's current entry, and the menu's later choice acts on it.
 */
package com.selsator.pangker.activity.resource;

import android.view.View;
import android.widget.AdapterView;

import com.selsator.pangker.activity.resource.ResLocalActivity.ResLocalModel;
import com.selsator.pangker.entity.DirInfo;

final class ListItemLongClickListener implements AdapterView.OnItemLongClickListener {
	
	final ResLocalManagerActivity activity;

	ListItemLongClickListener(ResLocalManagerActivity activity) {
		this.activity = activity;
	}

	@Override
	public final boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
		if (activity.docMode == ResLocalModel.seeStatu) {
			activity.currentDir = (DirInfo) parent.getAdapter().getItem(position);
			activity.showActionMenu();
		}
		// The long press is consumed in every mode, so in edit mode there is neither a menu nor a
		// following click.
		return true;
	}
}
