/*
 * Handles a pick in the directory dialog: it reads the tapped DirInfo, closes the dialog and
 * passes that directory's id to requestSaveRes().
 */
package com.selsator.pangker.activity.resource;

import android.view.View;
import android.widget.AdapterView;

import com.selsator.pangker.entity.DirInfo;

/**
 * 显示搜索结果的dir列表
 * 
 */
final class SearchDirItemClickListener implements AdapterView.OnItemClickListener {
	final ResSearchActivity activity;

	SearchDirItemClickListener(ResSearchActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onItemClick(AdapterView<?> parent, View v, int position, long id) {
		DirInfo dirInfo = (DirInfo) parent.getItemAtPosition(position);
		activity.dirDialog.dismiss();
		activity.requestSaveRes(dirInfo.getDirId());
	}
}
