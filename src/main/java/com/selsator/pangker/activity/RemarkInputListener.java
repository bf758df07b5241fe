/*
 * Saves a remark typed on the user-menu screen through UserInfoMenuActivity.saveRemark.
 */
package com.selsator.pangker.activity;

import com.selsator.pangker.ui.dialog.InputListener;
import com.selsator.pangker.util.CommonUtil;

final class RemarkInputListener implements InputListener {
	final UserInfoMenuClickListener parent;

	RemarkInputListener(UserInfoMenuClickListener clickListener) {
		this.parent = clickListener;
	}

	@Override
	public void onSubmit(String remark) {
		// Nothing is saved for null or blank input, so the previous remark stays.
		if (remark != null && !CommonUtil.isBlank(remark)) {
			UserInfoMenuActivity.saveRemark(parent.activity, remark);
		}
	}
}
