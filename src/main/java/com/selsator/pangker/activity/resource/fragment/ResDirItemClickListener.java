/*
 * When a directory is picked in ResFragment's directory dialog, closes that dialog and saves
 * selectedRes into the picked directory through loadDirResources, whose reply comes back under
 * request code 21.
 */
package com.selsator.pangker.activity.resource.fragment;

import android.view.View;
import android.widget.AdapterView;

import com.selsator.pangker.entity.DirInfo;

final class ResDirItemClickListener implements
		android.widget.AdapterView.OnItemClickListener {

	final ResFragment owner;

	ResDirItemClickListener(ResFragment resfragment) {
		owner = resfragment;
	}

	@Override
	public final void onItemClick(AdapterView<?> adapterview, View view,
			int position, long id) {
		DirInfo dirInfo = (DirInfo) adapterview.getItemAtPosition(position);
		owner.dirDialog.dismiss();
		owner.loadDirResources(dirInfo.getDirId());
	}
}
