/*
 * Handles taps on the document list. In edit mode a tap toggles the row's checkbox and then counts
 * the adapter's selected entries. That count enables delete, labels it, and sets the select-all
 * label and the docHandler's editing flag according to whether every row is selected. In view mode
 * the tapped entry becomes the screen's current entry and is opened.
 */
package com.selsator.pangker.activity.resource;

import android.view.View;
import android.widget.AdapterView;

import com.selsator.pangker.activity.resource.ResLocalActivity.ResLocalModel;
import com.selsator.pangker.adapter.LocalMusicViewHolder;
import com.selsator.pangker.entity.DirInfo;

final class ListItemClickListener implements AdapterView.OnItemClickListener {
	
	final ResLocalManagerActivity activity;

	ListItemClickListener(ResLocalManagerActivity resLocalManagerActivity) {
		this.activity = resLocalManagerActivity;
	}

	@Override
	public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		if (activity.docMode == ResLocalModel.Edit) {
			LocalMusicViewHolder holder = (LocalMusicViewHolder) view.getTag();
			holder.checkBox.toggle();
			activity.docAdapter.setChecked(position, holder.checkBox.isChecked());
			// The count comes from the selected-entries list after this toggle; checking the third
			// of three rows gives 3, which equals getCount and switches the label to 反选.
			int idx = activity.docAdapter.getSelectedDirs().size();
			if (idx == 0) {
				activity.docHandler.confirmButton.setEnabled(false);
			} else {
				activity.docHandler.confirmButton.setEnabled(true);
			}

			if (idx == activity.docAdapter.getCount()) {
				activity.docHandler.editing = true;
				activity.docHandler.selectAllButton.setText("反选");
			} else {
				activity.docHandler.editing = false;
				activity.docHandler.selectAllButton.setText("全选");
			}
			activity.docHandler.confirmButton.setText("删除(" + idx + ")");
		} else
		// 查看模式
		{
			// The entry is stored in currentDir before it is passed on, so it is still the
			// screen's current entry after the call.
			activity.currentDir = (DirInfo) parent.getAdapter().getItem(position);
			activity.onDocItemClick(activity.currentDir);
		}
	}
}
