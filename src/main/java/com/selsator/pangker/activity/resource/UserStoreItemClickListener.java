/*
 * Opens a tapped directory with its position minus one, e.g. position 1 gives index 0. Taps are
 * ignored while resType is 12, the value set for res_pic, and a null item is skipped.
 */
package com.selsator.pangker.activity.resource;

import android.view.View;
import android.widget.AdapterView;

import com.selsator.pangker.entity.DirInfo;

final class UserStoreItemClickListener implements AdapterView.OnItemClickListener {

	final ResUserStoreActivity activity;

	UserStoreItemClickListener(ResUserStoreActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// 图片类型不响应条目点击
		if (activity.resType != 12) {
			DirInfo currentDir = (DirInfo) parent.getItemAtPosition(position);
			if (currentDir != null) {
				activity.onDirItemClick(currentDir, position - 1);
			}
		}
	}
}
