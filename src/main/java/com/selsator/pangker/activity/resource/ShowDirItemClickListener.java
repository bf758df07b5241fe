/*
 * Handles a pick in the directory dialog: the dialog closes and the tapped DirInfo's id goes to
 * addFavorite().
 */
package com.selsator.pangker.activity.resource;

import android.view.View;
import android.widget.AdapterView;

import com.selsator.pangker.entity.DirInfo;

/**
 * 目录列表的点击事件
 * 
 */
final class ShowDirItemClickListener implements AdapterView.OnItemClickListener {
	final ResShowActivity activity;

	ShowDirItemClickListener(ResShowActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onItemClick(AdapterView<?> parent, View v, int position, long id) {
		DirInfo dirInfo = (DirInfo) parent.getItemAtPosition(position);
		activity.dirDialog.dismiss();
		activity.addFavorite(dirInfo.getDirId());
	}
}
