/*
 * Handles the group share context menu, acting on the share that the long-press handler stored in
 * activity.groupShare.
 */
package com.selsator.pangker.activity.chatmeetting;

import android.text.ClipboardManager;

import com.selsator.pangker.ui.DialogClickListener;

final class GroupShareMenuClickListener implements DialogClickListener {
	final GroupShareActivity activity;

	GroupShareMenuClickListener(GroupShareActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(int position) {
		// Position 1 closes the context dialog, copies the current share's reason text to the
		// clipboard and shows a toast.
		if (position == 1) {
			activity.contextDialog.dismiss();
			((ClipboardManager) activity.getSystemService("clipboard")).setText(activity.groupShare.getShareReason());
			activity.showToast("已成功复制到剪切板！");
		} else if (position == 2) {
			// Position 2 closes each of the three dialogs that exists, then deletes the current
			// share; other positions do nothing.
			if (activity.menuDialog != null) {
				activity.menuDialog.dismiss();
			}
			if (activity.shareDialog != null) {
				activity.shareDialog.dismiss();
			}
			if (activity.contextDialog != null) {
				activity.contextDialog.dismiss();
			}
			GroupShareActivity.deleteGroupShare(activity, activity.groupShare);
		}
	}
}
