/*
 * Opens the action menu for a long-pressed picture album, but only in view mode. It first stores
 * the album and its position on the screen, so the menu's later choice acts on them.
 */
package com.selsator.pangker.activity.resource;

import android.view.View;
import android.widget.AdapterView;

import com.selsator.pangker.activity.resource.ResLocalActivity.ResLocalModel;
import com.selsator.pangker.entity.DirInfo;

final class DirItemLongClickListener implements AdapterView.OnItemLongClickListener {

	final ResLocalManagerActivity activity;

	DirItemLongClickListener(ResLocalManagerActivity activity) {
		this.activity = activity;
	}

	@Override
	public final boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
		if(activity.picMode == ResLocalModel.seeStatu)
		{
			activity.picIndex = position;
			activity.currentDir = (DirInfo) parent.getItemAtPosition(position);
			activity.showActionMenu();
		}
		// Returning true consumes the long press in every mode, so no ordinary click follows it,
		// even in edit mode where nothing else happens.
		return true;
	}
}
