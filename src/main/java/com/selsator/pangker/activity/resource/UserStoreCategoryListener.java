/*
 * Switches the store to the checked category. It sets resType for the four known radio ids and
 * leaves it unchanged for any other. It then takes the current directory from the group's tag
 * stored under the checked id.
 */
package com.selsator.pangker.activity.resource;

import android.widget.RadioGroup;

import com.selsator.pangker.activity.R;
import com.selsator.pangker.entity.DirInfo;

final class UserStoreCategoryListener implements RadioGroup.OnCheckedChangeListener {

	final ResUserStoreActivity activity;

	UserStoreCategoryListener(ResUserStoreActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		switch (checkedId) {
		case R.id.res_read:
			activity.resType = 11;
			break;
		case R.id.res_pic:
			activity.resType = 12;
			break;
		case R.id.res_music:
			activity.resType = 13;
			break;
		case R.id.res_app:
			activity.resType = 14;
			break;
		}
		activity.currentDir = (DirInfo) group.getTag(checkedId);
		activity.reset();
		activity.clearAdpaterDate();

		// With no tagged directory, the view is only reset and cleared. Otherwise both pagers
		// restart and the directory loads with its saved password and flag "1".
		if (activity.currentDir != null) {
			activity.listPager.reset();
			activity.gridPager.reset();
			activity.loadDirContent(activity.currentDir, activity.getSavedPassword(activity.currentDir.getDirId()), "1");
		}
	}

}
