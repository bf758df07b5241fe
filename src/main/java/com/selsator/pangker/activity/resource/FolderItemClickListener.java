/*
 * Handles taps on the app list. In edit mode a tap toggles the row's checkbox and updates the edit
 * bar held in the screen's appHandler: delete is enabled once at least one row is checked, its
 * label counts the checked rows, and allSelected and the select-all label follow whether every row
 * is checked. In view mode the tap opens the app entry.
 */
package com.selsator.pangker.activity.resource;

import android.view.View;
import android.widget.AdapterView;

import com.selsator.pangker.activity.resource.ResLocalActivity.ResLocalModel;
import com.selsator.pangker.adapter.SelectDocHolder;
import com.selsator.pangker.entity.DirInfo;

final class FolderItemClickListener implements AdapterView.OnItemClickListener {
	
	final ResLocalManagerActivity activity;

	FolderItemClickListener(ResLocalManagerActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		if (activity.appMode == ResLocalModel.Edit) {
			SelectDocHolder holder = (SelectDocHolder) view.getTag();
			holder.checkBox.toggle();
			activity.appAdapter.setChecked(position, holder.checkBox.isChecked());
			int idx = activity.appAdapter.getCheckedCount();
			if (idx == 0) {
				activity.appHandler.confirmButton.setEnabled(false);
			} else {
				activity.appHandler.confirmButton.setEnabled(true);
			}
			// Because allSelected is kept current here, the next select-all press clears every row
			// when all of them were checked one at a time; with 4 of 4 checked the label becomes
			// 反选.
			if (idx == activity.appAdapter.getCount()) {
				activity.appHandler.allSelected = true;
				activity.appHandler.selectAllButton.setText("反选");
			} else {
				activity.appHandler.allSelected = false;
				activity.appHandler.selectAllButton.setText("全选");
			}
			activity.appHandler.confirmButton.setText("删除(" + idx + ")");
		} else {
			activity.onAppItemClick((DirInfo) parent.getItemAtPosition(position));
		}

	}
}
