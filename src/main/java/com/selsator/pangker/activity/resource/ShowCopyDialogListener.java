/*
 * Description menu callback: item 1 copies a non-blank description to the clipboard and shows a
 * toast, and the dialog is dismissed for every item.
 */
package com.selsator.pangker.activity.resource;

import android.content.Context;
import android.text.ClipboardManager;

import com.selsator.pangker.ui.DialogClickListener;
import com.selsator.pangker.util.CommonUtil;

final class ShowCopyDialogListener implements DialogClickListener {
	final ResShowActivity activity;

	ShowCopyDialogListener(ResShowActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(int item) {
		// A blank description copies nothing and shows no toast.
		if (item == 1 && !CommonUtil.isBlank(activity.getResDescription())) {
			ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
			clipboard.setText(activity.getResDescription());
			activity.showToast("复制成功");
		}
		activity.descDialog.dismiss();
	}

}
