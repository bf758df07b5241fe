/*
 * Receives the remark text from the input dialog. Blank input only shows a warning toast; any
 * other text is trimmed and passed to ContactsFriendsActivity.updateRemark.
 */
package com.selsator.pangker.activity.contact;

import com.selsator.pangker.activity.R;
import com.selsator.pangker.ui.dialog.InputListener;
import com.selsator.pangker.util.CommonUtil;

/**
 * 备注名输入完成：非空时提交。
 */
final class ContactsFriendsRemarkListener implements InputListener {
	final ContactsFriendsActivity activity;

	ContactsFriendsRemarkListener(ContactsFriendsActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSubmit(String text) {
		if (CommonUtil.isBlank(text)) {
			activity.showToast(R.string.units_remark_cannot_null);
			return;
		}
		// Trimming means input such as "  Tom " is saved as "Tom".
		ContactsFriendsActivity.updateRemark(activity, text.trim());
	}
}
