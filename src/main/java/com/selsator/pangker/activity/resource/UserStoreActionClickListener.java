/*
 * Forwards a click to onDirItemClick with the index and DirInfo stored on the view under the
 * tag_index and tag_shareinfo keys. Both tags must be set when the row is bound.
 */
package com.selsator.pangker.activity.resource;

import android.view.View;

import com.selsator.pangker.activity.R;
import com.selsator.pangker.entity.DirInfo;

final class UserStoreActionClickListener implements View.OnClickListener {

	final ResUserStoreActivity activity;

	UserStoreActionClickListener(ResUserStoreActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		Integer index = (Integer) v.getTag(R.id.tag_index);
		DirInfo currentDir = (DirInfo) v.getTag(R.id.tag_shareinfo);
		activity.onDirItemClick(currentDir, index);
	}
}
