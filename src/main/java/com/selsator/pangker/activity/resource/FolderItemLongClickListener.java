/*
 * Opens the action menu for a long-pressed app row in view mode. The row's item is stored as the
 * screen's current entry, so the menu actions can use it.
 */
package com.selsator.pangker.activity.resource;

import android.view.View;
import android.widget.AdapterView;

import com.selsator.pangker.activity.resource.ResLocalActivity.ResLocalModel;
import com.selsator.pangker.entity.DirInfo;

final class FolderItemLongClickListener implements AdapterView.OnItemLongClickListener {
    final ResLocalManagerActivity activity;
	
	FolderItemLongClickListener(ResLocalManagerActivity activity) {
		this.activity = activity;
	}

	@Override
	public final boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
		if(activity.appMode == ResLocalModel.seeStatu)
		{
			activity.currentDir = (DirInfo) parent.getAdapter().getItem(position);
			activity.showActionMenu();
		}
		// True is returned in both modes, so a long press never also fires the item click.
		return true;
	}
}
