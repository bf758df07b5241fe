/*
 * Handles taps on the picture album grid. In edit mode a tap toggles that album's checkbox and
 * updates the picture edit bar: delete is enabled only while something is checked, its label shows
 * the checked count, and select-all switches to its invert label once every album is checked.
 * Outside edit mode the tap hands the album and its position to the screen.
 */
package com.selsator.pangker.activity.resource;

import android.view.View;
import android.widget.AdapterView;

import com.selsator.pangker.activity.resource.ResLocalActivity.ResLocalModel;
import com.selsator.pangker.adapter.AlbumDirViewHolder;
import com.selsator.pangker.entity.DirInfo;

final class DirItemClickListener implements android.widget.AdapterView.OnItemClickListener {
	
	final ResLocalManagerActivity activity;

	DirItemClickListener(ResLocalManagerActivity resLocalManagerActivity) {
		this.activity = resLocalManagerActivity;
	}

	@Override
	public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		if (activity.picMode == ResLocalModel.Edit) {
			AlbumDirViewHolder holder = (AlbumDirViewHolder) view.getTag();
			holder.checkBox.toggle();
			activity.picAdapter.setChecked(position, holder.checkBox.isChecked());
			// The count is read from the adapter after the toggle, so it already includes this
			// tap; with 2 of 3 albums checked the label becomes 删除(2) and select-all stays 全选.
			int idx = activity.picAdapter.getCheckedCount();
			if (idx <= 0) {
				activity.picHandler.confirmButton.setEnabled(false);
			} else {
				activity.picHandler.confirmButton.setEnabled(true);
			}
			// Only a full selection sets the handler's editing flag to true; any partial or empty
			// selection resets it to false.
			if (idx == activity.picAdapter.getCount()) {
				activity.picHandler.editing = true;
				activity.picHandler.selectAllButton.setText("反选");
			} else {
				activity.picHandler.editing = false;
				activity.picHandler.selectAllButton.setText("全选");
			}
			activity.picHandler.confirmButton.setText("删除(" + idx + ")");

		} else {
			DirInfo currentAlbum = (DirInfo) parent.getItemAtPosition(position);
			activity.onPicItemClick(currentAlbum, position);
		}
	}
}
